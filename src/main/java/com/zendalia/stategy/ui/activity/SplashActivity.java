/*
 * Splash screen that starts the background article, config and event syncs, shows either a stored
 * or the bundled splash image, and moves on to MainActivity after four seconds. SplashHandler
 * handles that delayed message, and every path that leaves early removes it so MainActivity is not
 * started a second time. A stored image can also be tapped to open its configured link in
 * DetailActivity.
 */
package com.zendalia.stategy.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.zendalia.stategy.common.PrefsUtils;
import com.zendalia.stategy.content.article.ArticleSyncListener;
import com.zendalia.stategy.content.article.ArticleSyncRequest;
import com.zendalia.stategy.content.task.event.EventSyncListener;
import com.zendalia.stategy.content.task.event.EventSyncRequest;
import com.zendalia.stategy.content.startup.StartProcessor;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.game.SSGame.gl.wx.R;

public class SplashActivity extends BaseActivity implements OnClickListener {

	/**
	 * Created together with the activity on the main thread, so its messages are handled there.
	 */
	private Handler handler = new SplashHandler(this);
	private ImageView splashImage;
	private Button skipButton;

	@Override
	protected void initData() {
		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		initSplashView();
		startArticleSync();
		startConfigSync();
		startEventSync();
	}

	private void initSplashView() {
		splashImage = findViewById(R.id.iv_splash);
		skipButton = findViewById(R.id.btn_splash_skip);
		skipButton.setOnClickListener(this);
		// is_splash chooses the stored image in the app's files directory. Only that image is
		// clickable, and only then is the skip button visible.
		boolean isSplash = PrefsUtils.getBoolean(this, "is_splash", false);
		if (isSplash) {
			String splashOut = "file://" + getFilesDir() + "/splash.png";
			ImageLoader.getInstance().displayImage(splashOut, splashImage);
			splashImage.setOnClickListener(this);
			skipButton.setVisibility(View.VISIBLE);
		} else {
			splashImage.setImageResource(R.drawable.splash_icon);
			skipButton.setVisibility(View.GONE);
		}
		// Message 0, delivered after 4000 ms, makes SplashHandler open MainActivity and finish.
		handler.sendEmptyMessageDelayed(0, 4000);
	}

	public void startArticleSync() {
		ArticleSyncListener listener = new ArticleSyncListener(MyApplication.getContext());
		ArticleSyncRequest request = new ArticleSyncRequest(MyApplication.getContext(), listener);
		request.setListener(listener);
		request.execute();
	}

	public void startEventSync() {
		EventSyncListener listener = new EventSyncListener(MyApplication.getContext());
		EventSyncRequest request = new EventSyncRequest(MyApplication.getContext(), listener);
		request.setListener(listener);
		request.execute();
	}

	public void startConfigSync() {
		new StartProcessor(MyApplication.getContext()).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_splash:
				openSplashLink();
				break;
			case R.id.btn_splash_skip:
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				// Removing the pending message keeps SplashHandler from starting MainActivity
				// again after this activity has finished.
				handler.removeCallbacksAndMessages(null);
				finish();
				break;
			default:
				break;
		}
	}
	
	private void openSplashLink(){
		String splashTitle = PrefsUtils.getString(MyApplication.getContext(), "open_splash_title", "");
		String splashLink = PrefsUtils.getString(MyApplication.getContext(), "open_splash_click", "");
		// With no stored link the tap does nothing, and the four-second timer keeps running.
		if(!TextUtils.isEmpty(splashLink)){
			HjSaveArticleInfo artInfo = new HjSaveArticleInfo();
			Intent intent = new Intent(this, DetailActivity.class);
			artInfo.setArticleName(splashTitle);
			artInfo.setArticle_url(splashLink);
			artInfo.setFrom("106");// 来自106开屏页文章
			artInfo.setIs_url("1");
			// The article info travels under the "info" extra for DetailActivity to read.
			intent.putExtra("info", artInfo);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			handler.removeCallbacksAndMessages(null);
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back cancels the pending switch to MainActivity and closes the splash without
			// opening anything.
			handler.removeCallbacksAndMessages(null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
