/*
 * Drives the detail page's loading, content and error views from WebView events, sharing state
 * through DetailActivity fields. A navigation records currentUrl and shows the loading view, and
 * an error sets loadFailed. onPageFinished shows the content only while that flag is clear.
 */
package com.zendalia.stategy.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 这个类用于文章详情页
 */
class DetailWebViewClient extends WebViewClient {

	final DetailActivity detailActivity;

	DetailWebViewClient(final DetailActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		detailActivity.showSaveLayout = false;
		detailActivity.currentUrl = url;
		detailActivity.loadingView.setVisibility(View.VISIBLE);
		detailActivity.webView.setVisibility(View.GONE);
		// Returning false lets the WebView load the URL itself; the recorded URL is the one the
		// retry button reloads.
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!detailActivity.loadFailed) {
			// With no back history this is the first page, so only then is the save layout
			// enabled.
			if (!detailActivity.webView.canGoBack()) {
				detailActivity.showSaveLayout = true;
			}
			detailActivity.showContent();
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// The flag is set here so that the onPageFinished that follows an error leaves the error
		// view in place.
		detailActivity.showError();
		detailActivity.loadFailed = true;
		detailActivity.logger.error("onReceivedError");
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
