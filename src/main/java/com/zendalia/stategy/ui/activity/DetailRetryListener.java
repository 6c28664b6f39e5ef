/*
 * Retry action for the detail page's error view: it reloads the last recorded URL and puts the
 * screen back into its loading state.
 */
package com.zendalia.stategy.ui.activity;

import android.view.View;
import android.view.View.OnClickListener;

class DetailRetryListener implements OnClickListener{
	
	final DetailActivity detailActivity;
	
	DetailRetryListener(DetailActivity detailActivity) {
		this.detailActivity=detailActivity;
	}

	@Override
	public void onClick(View v) {
		// Does nothing until a URL has been recorded; currentUrl is set in
		// DetailWebViewClient.shouldOverrideUrlLoading.
		if(detailActivity.currentUrl!=null){
			detailActivity .webView.loadUrl(detailActivity.currentUrl);
			detailActivity.loadingView.setVisibility(View.VISIBLE);
			detailActivity.errorView.setVisibility(View.GONE);
			// Clearing the flag lets the next onPageFinished show the content instead of keeping
			// the error view.
			detailActivity.loadFailed = false;
		}
	}

	
	
}
