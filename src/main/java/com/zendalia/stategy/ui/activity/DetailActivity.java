/*
 * Shows one article in a WebView, using the HjSaveArticleInfo passed as a parcelable extra,
 * usually built by the static start method from an HjItemInfo. When is_url is "1" and an article
 * URL exists, that URL is loaded as is. Otherwise an API URL is built from the article id and the
 * source value, and a save button backed by CollectManager is offered. showError and showContent
 * switch between the error, loading and web views. The back key and back button first step back
 * through web history. Then they leave, going to MainActivity when the source is 106.
 */
package com.zendalia.stategy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.stategy.db.CollectManager;
import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.DeviceInfoProvider;
import com.zendalia.stategy.common.Logger;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.zendalia.stategy.ui.view.hodler.TitleBar;
import com.tencent.game.SSGame.gl.wx.R;

/**
 * @purpose 全局的详情页面
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Key shared by start, which writes the extra, and onCreate, which reads it.
	 */
	public static final String EXTRA_INFO = "info";
	WebView webView;
	String currentUrl;
	private String url;
	Logger logger;
	private HjSaveArticleInfo articleInfo;
	private static final String TAG = "DetailActivity";
	private Button retryButton; // 内容加载失败的显示的界面
	private TextView saveButton; // 收藏按钮
	private LinearLayout saveLayout; // 收藏界面
	View loadingView; // 加载界面
	View errorView; // 错误界面
	boolean loadFailed = false;
	private String from;
	private boolean isUrl = false;// 标志是否为url文章

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail_activity_layout);
		logger = Logger.getLogger("DetailActivity");
		Intent intent = getIntent();
		articleInfo = intent.getParcelableExtra(EXTRA_INFO);
		logger.debug(articleInfo.toString());
		if (articleInfo == null)
			finish();
		from = articleInfo.getFrom();
		// isUrl becomes true only when both fields are present and is_url parses to 1. "0" builds
		// an API URL instead, and a non-numeric value throws NumberFormatException.
		if (articleInfo.getIs_url() != null
				&& articleInfo.getArticle_url() != null) {
			if (Integer.parseInt(articleInfo.getIs_url()) == 1) {
				isUrl = true;
			}
		}
		if (isUrl) {
			url = articleInfo.getArticle_url();
		} else {
			url = buildUrl();
		}
		// currentUrl starts equal to the URL being loaded.
		currentUrl = url;

		loadingView = findViewById(R.id.loading_view);
		errorView = findViewById(R.id.error_view);
		retryButton = findViewById(R.id.btn_contentpager);
		webView = findViewById(R.id.detail_webview);
		saveButton = findViewById(R.id.save_button);
		saveLayout = findViewById(R.id.save_layout);
		// 设置按钮的点击事件
		retryButton.setOnClickListener(new DetailRetryListener(this));
		saveButton.setOnClickListener(this);
		if (isUrl) {
			saveLayout.setVisibility(View.GONE);// 如果是url文章，就不显示收藏布局
		} else {
			// 判断用户是否已经收藏过改帖！！！
			boolean isSaved = CollectManager.getInstance(MyApplication.getContext())
					.isCollected(articleInfo.getId());
			// An article that is already collected starts with a disabled button showing the saved
			// text, so it cannot be collected twice.
			if (isSaved) {
				// 如果已经收藏 Button置灰 提示用户 已收藏
				saveButton.setClickable(false);
				saveButton.setBackgroundResource(R.drawable.button);
				saveButton.setText(AndroidUtils
						.getString(R.string.detail_page_has_saved));
			}

		}

		// 设置标题
		initTitleBar();
		// 一个初始化webView的方法
		initWebView();
		// The client is attached after the settings are applied and before the first load, so the
		// client sees that load.
		webView.setWebViewClient(new DetailWebViewClient(this));
		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// resumeTimers undoes the pauseTimers call in onPause. WebView timers are process-wide, so
		// both calls affect every WebView in the app.
		if (webView != null) {
			webView.resumeTimers();
			webView.onResume();
		}
	}

	/**
	 * 构建接口对应的url
	 */
	private String buildUrl() {
		// The format string receives the article id first and then the source value, and the
		// result is passed through buildApkUrl.
		String fromurl = String.format(ApiUrls.ARTICLE_DETAIL_URL,
				articleInfo.getId(), from);
		return DeviceInfoProvider.getInstance(MyApplication.getContext())
				.buildApkUrl(fromurl);
	}

	/**
	 * When false, showContent hides the save layout. When true, the layout is shown only for
	 * articles that are not URL articles.
	 */
	boolean showSaveLayout = true;

	/**
	 * The save layout is hidden with the page, so nothing can be collected while the error view is
	 * up.
	 */
	final void showError() {
		errorView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		webView.setVisibility(View.GONE);
		saveLayout.setVisibility(View.GONE);
	}

	final void showContent() {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
		if (!showSaveLayout) {
			saveLayout.setVisibility(View.GONE);
		} else {
			// URL articles never get the save layout back here, which matches onCreate hiding it
			// for them.
			if (!isUrl) {
				saveLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initWebView() {
		webView.setDrawingCacheEnabled(true);
		WebSettings settings = webView.getSettings();
		// Pages are loaded with JavaScript on, an app cache under the activity's cache directory
		// in "webViewCache", and UTF-8 as the default text encoding.
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(this.getCacheDir().getAbsolutePath()
				+ "/webViewCache");
		settings.setDefaultTextEncodingName("UTF-8");
	}

	// 设置标题栏
	private void initTitleBar() {
		TitleBar titleBar = new TitleBar(this);
		// TextUtils.isEmpty treats null and "" alike, so a missing page name falls back to the
		// article name.
		titleBar.setTitle(TextUtils.isEmpty(articleInfo.getPageName()) ? articleInfo.getArticleName() : articleInfo.getPageName());
		titleBar.setBackBtnEnable(this);
		titleBar.setHintRightBtn();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// 判断类型并返回
			if (Integer.parseInt(articleInfo.getFrom()) == 106) {// 来源为106时返回主页
				Intent intent = new Intent(DetailActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			} else {
				// Passing a null event is allowed because onKeyDown reads only the key code. This
				// makes the button unwind web history the same way the hardware back key does.
				onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
			break;
		case R.id.save_button:
			// The save is refused only when both name and id are null; either one alone is enough
			// to collect.
			if (articleInfo.getArticleName() == null
					&& articleInfo.getId() == null) {
				ToastUtils.show(MyApplication.getContext(),
						AndroidUtils.getString(R.string.save_article_failed));
			} else {
				saveButton.setText(getString(R.string.detail_page_has_saved)); // 已收藏
																				// 文字提示
				CollectManager.getInstance(MyApplication.getContext()).collect(articleInfo);
				saveButton.setBackgroundResource(R.drawable.button_bg_selector);
				saveButton.setClickable(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys, such as volume, keep their default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Web history is unwound first. The activity is left only when the page has no earlier
		// entry.
		if (webView.canGoBack()) {
			// 判断webview是否可以向后退
			webView.goBack();
		} else {
			// getFrom must hold a number; the same 106 rule as the back button decides whether
			// MainActivity is opened before finishing.
			if (Integer.parseInt(articleInfo.getFrom()) == 106) {// 来源为106时返回主页
				Intent intent = new Intent(DetailActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			} else {
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		}
		// The back key is always consumed, so it never reaches the default handling.
		return true;
	}

	/**
	 * 跳转并将传入的{@code HjItemInfo}转为{@link HjSaveArticleInfo}
	 * 
	 * @param a
	 * @param info
	 * @param from
	 */
	public static void start(Activity a, HjItemInfo info, String from) {
		// A null item does nothing and starts no activity.
		if (info != null) {
			HjSaveArticleInfo articleInfo = new HjSaveArticleInfo();
			articleInfo.setPageName(info.title);
			// The title fills both the page name and the article name, so the title bar and the
			// saved record show the same text.
			articleInfo.setArticleName(info.title);
			articleInfo.setId(info.detail_id);
			articleInfo.setArticle_url(info.url);
			articleInfo.setIs_url(info.is_url);
			articleInfo.setCtime(info.ctime);
			// The source is stored as a string, and later back handling parses it as an integer.
			articleInfo.setFrom(from);
			Intent intent = new Intent(a, DetailActivity.class);
			intent.putExtra(DetailActivity.EXTRA_INFO, articleInfo);
			a.startActivity(intent);
			a.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			webView.pauseTimers();
			webView.onPause();
			// Passing true also deletes the cache files on disk, so every pause drops everything
			// that was cached.
			webView.clearCache(true);
		}
	}

}
