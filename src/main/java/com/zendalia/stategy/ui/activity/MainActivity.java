/*
 * Home screen with a tabbed pager and a title-bar game button. A tab change moves the pager
 * without animation, counts the visit in SharedPreferences and refreshes the matching fragment.
 * The title button either launches the installed game or downloads its APK. The download state
 * lives in downloading and downloadHandler, which the listener and callback classes in this
 * package read and write. A first back press shows an exit hint and arms a two-second timer, and a
 * second press within that window exits.
 */
package com.zendalia.stategy.ui.activity;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.AppConfig;
import com.zendalia.stategy.common.AppHelper;
import com.zendalia.stategy.content.ApkDownloadHelper;
import com.zendalia.stategy.content.task.statistics.StatisticsReporter;
import com.zendalia.stategy.content.updata.UpdateManager;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.ui.adapter.TabPagerAdapter;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.zendalia.stategy.ui.fragment.AbsNetFragment;
import com.zendalia.stategy.ui.fragment.MeFragment;
import com.zendalia.stategy.ui.view.NoScorllViewPager;
import com.zendalia.stategy.ui.view.dialog.WifeDialog;
import com.zendalia.stategy.ui.view.hodler.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.game.SSGame.gl.wx.R;

import java.io.File;
import java.util.Timer;

public class MainActivity extends BaseActivity {

	/**
	 * Tab titles handed to the pager adapter; which string array is used depends on
	 * AppConfig.recommendTabEnabled.
	 */
	private String[] tabTitles;
	private NoScorllViewPager viewPager;
	/**
	 * Per-tab visit counters, written through statsEditor from TabCheckedListener.
	 */
	private SharedPreferences statsPrefs;
	private Editor statsEditor;
	/**
	 * Holds the game package name and download URL that initListeners reads.
	 */
	private SharedPreferences settingPrefs;
	/**
	 * Declared as a constant so it can serve as a case label in onKeyDown.
	 */
	public static final int BACK_KEY_CODE = KeyEvent.KEYCODE_BACK;
	public static final String UPDATE_INFO_KEY = "update_info";
	/**
	 * True from the first back press until BackPressResetTask clears it 2000 ms later.
	 */
	boolean backPressed;
	/**
	 * An empty gamePackage or gameUrl hides the title bar's right button.
	 */
	String gamePackage , gameUrl ;
	/**
	 * Result of the last package check in initListeners. MainPlayButtonListener launches the game
	 * when it is true and downloads otherwise.
	 */
	boolean gameInstalled = false;
	/**
	 * Set by DownloadCallback.onStart and cleared on failure, success or cancel. Together with
	 * downloadHandler it decides whether a tap starts a download or opens the dialog.
	 */
	public boolean downloading = false;
	/**
	 * Handle of the latest download, used by DownloadCancelListener to cancel it; it is kept after
	 * the download ends.
	 */
	HttpHandler<File> downloadHandler;
	/** One timer for the back-press resets, stopped with the activity. */
	private final Timer timer = new Timer();
	public static final int MAX_TAB_COUNT = 6;

	@Override
	protected void initData() {
		// requestWindowFeature must run before setContentView, or Android throws because the
		// window content already exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		UpdateManager updateManager = UpdateManager.getInstance(this);
		// The MeFragment is handed over before checkUpdateAuto, so the update manager already
		// holds it when the automatic check runs.
		updateManager.setMeFragment(getMeFragment());
		updateManager.checkUpdateAuto();
		statsPrefs = getSharedPreferences("hj_Strategy_Statistics", MODE_PRIVATE);
		settingPrefs = getSharedPreferences("hj_Strategy_Statistics_time_setting",MODE_PRIVATE);
		// One editor is kept for the activity's lifetime and reused by every tab change.
		statsEditor = statsPrefs.edit();
	}

	@Override
	protected void initViews() {
		RadioButton tabRecommend = findViewById(R.id.rb_recommend_tab);
		// With the recommend tab, one title array is used and its radio button is shown. Otherwise
		// the other array is used and the button is removed from the layout.
		if (AppConfig.recommendTabEnabled) {
			tabTitles = AndroidUtils.getStringArray(R.array.home_tab_items);
			tabRecommend.setVisibility(View.VISIBLE);
		} else {
			tabTitles = AndroidUtils.getStringArray(R.array.home_tab_items_three);
			tabRecommend.setVisibility(View.GONE);
		}
		viewPager = findViewById(R.id.vp_main);
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles);
		viewPager.setAdapter(adapter);
		// Keeps up to three pages on each side of the current one alive, so switching tabs does
		// not destroy and recreate their fragments.
		viewPager.setOffscreenPageLimit(3);
		RadioGroup group = findViewById(R.id.rg_group);
		// The listener is attached before the home button is checked, so that first check goes
		// through it. As a result, startup already counts a home visit and shows page 0.
		group.setOnCheckedChangeListener(new TabCheckedListener(AppConfig.recommendTabEnabled));
		((RadioButton)findViewById(R.id.rb_home_tab)).setChecked(true);
	}

	@Override
	protected void initListeners() {
		// Rebuilt on every call. Because onResume calls this method, the title bar re-reads the
		// stored game settings each time the activity resumes.
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle(AndroidUtils.getString(R.string.app_name));
		titleBar.setGameIconEnable();
		gamePackage = settingPrefs.getString("hj_Strategy_Statistics_time_setting_game_package", "");
		gameUrl = settingPrefs.getString("hj_Strategy_Statistics_time_setting_game_url", AndroidUtils.getString(R.string.default_game_load_url));
		// For example, a stored package that is installed gets the start text and sets
		// gameInstalled to true. If getPackageInfo throws NameNotFoundException, the button gets
		// the download text and the flag becomes false.
		if(!TextUtils.isEmpty(gamePackage) && !TextUtils.isEmpty(gameUrl)){
			String text="";
			PackageManager packageManager = getPackageManager();
			// When getPackageManager returns null, text stays empty and gameInstalled keeps its
			// previous value.
			if(packageManager!=null){
				try{
					PackageInfo packageInfo = packageManager.getPackageInfo(gamePackage, 0);
					if(packageInfo!=null){
						text = AndroidUtils.getString(R.string.title_right_start_text);
						gameInstalled = true;
					}
				}catch(NameNotFoundException e){
					text = AndroidUtils.getString(R.string.title_right_download_text);
					gameInstalled = false;
				}
			}
			titleBar.setRightBtnEnable(text, new MainPlayButtonListener(this));
		}else{
			titleBar.setHintRightButton();
		}
	}

	private MeFragment getMeFragment() {
		// The factory index used for the Me fragment depends on AppConfig.recommendTabEnabled.
		int index = AppConfig.recommendTabEnabled ? FragmentFactory.PAGE_ME : FragmentFactory.PAGE_ASSIST;
		return (MeFragment) FragmentFactory.getFragment(index);
	}
	
	/**
	 * Reports whether the game was already installed. MainPlayButtonListener calls it after a
	 * launch or after a direct Wi-Fi download.
	 */
	void reportStatistics(boolean gameInstalled){
			new StatisticsReporter(MyApplication.getContext(), gameInstalled).execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
			case BACK_KEY_CODE:
				// A first press sets the flag, shows the hint and schedules BackPressResetTask to
				// clear the flag after 2000 ms. A second press before then calls exitApp.
				if (!backPressed) {
					backPressed = true;
					AppHelper.showExitHint("双击退出");
					timer.schedule(new BackPressResetTask(this), 2000);
				} else {
					exitApp();
				}
				break;
			default:
				// Every other key keeps the default handling and its return value.
				handled = super.onKeyDown(keyCode, event);
				break;
		}
		return handled;
	}

	/**
	 * Maps each radio button to a pager position, bumps that tab's visit counter and refreshes the
	 * fragment if it is an AbsNetFragment.
	 */
	private class TabCheckedListener implements OnCheckedChangeListener {
		
		private boolean recommendTabEnabled;

		public TabCheckedListener(boolean recommendTabEnabled){
			this.recommendTabEnabled = recommendTabEnabled;
		}
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The factory index always ends up one above the chosen pager position. Home goes 0 to
			// 1 and recommend 1 to 2. Assist goes 2 to 3, or 1 to 2 without the recommend tab. Me
			// goes 3 to 4, or 2 to 3 without it. An unknown id goes from -1 to 0.
			int index = 2;
			switch (checkedId) {
				case R.id.rb_home_tab:
					// Each counter is read, incremented and committed synchronously, so a stored
					// count of 4 is 5 on disk before the page changes.
					statsEditor.putInt("hj_Strategy_Statistics_homepage_count", statsPrefs.getInt("hj_Strategy_Statistics_homepage_count", 0) + 1);
					statsEditor.commit();
					// Passing false switches pages without the scroll animation.
					viewPager.setCurrentItem(0, false);
					index = 0;
					break;
				case R.id.rb_recommend_tab:
					statsEditor.putInt("hj_Strategy_Statistics_recommend_count", statsPrefs.getInt("hj_Strategy_Statistics_recommend_count", 0) + 1);
					statsEditor.commit();
					viewPager.setCurrentItem(1, false);
					index = 1;
					break;
				case R.id.rb_assist_tab:
					if(recommendTabEnabled){
						viewPager.setCurrentItem(2, false);
					}else{
						viewPager.setCurrentItem(1, false);
						index = 1;
					}
					statsEditor.putInt("hj_Strategy_Statistics_tool_count", statsPrefs.getInt("hj_Strategy_Statistics_tool_count", 0) + 1);
					statsEditor.commit();
					break;
				case R.id.rb_me_tab:
					if(recommendTabEnabled){
						index = 3;
						viewPager.setCurrentItem(3, false);
					}else{
						viewPager.setCurrentItem(2, false);
					}
					statsEditor.putInt("hj_Strategy_Statistics_my_count", statsPrefs.getInt("hj_Strategy_Statistics_my_count", 0) + 1);
					statsEditor.commit();
					break;
				default:
					index = -1;
					break;
			}
			index++;
			Fragment fragment = FragmentFactory.getFragment(index);
			if(fragment instanceof AbsNetFragment){
				AbsNetFragment absNetFragment = (AbsNetFragment) fragment;
				absNetFragment.updateView();
			}
		}
	}

	/**
	 * Starts a download unless one is running, in which case it opens the continue-or-cancel
	 * dialog instead. The progress bar's tap listener is replaced on every call so that it refers
	 * to the current APK file.
	 */
	public void downloadGame(String downloadUrl, String gameName, TextView titleView, ProgressBar progressBar) {
		HttpUtils http = new HttpUtils("Mozilla/5.0 (Windows NT 6.1; rv:6.0.2) Gecko/20100101 Firefox/6.0.2");
		// Responses are cached for ten seconds, and requests time out after three seconds.
		http.configCurrentHttpCacheExpiry(10 * 1000);
		http.configTimeout(3 * 1000);
		ApkDownloadHelper downloadedFileHelper = new ApkDownloadHelper(this);
		File apkFile = downloadedFileHelper.getApkFile(gameName);
		progressBar.setOnClickListener(new DownloadCancelClickListener(this, titleView, progressBar, apkFile));
		// A new download starts when none is flagged as running or none was ever started. Because
		// the callbacks clear downloading, a finished or failed download does not block another
		// attempt.
		if (!downloading || downloadHandler==null) {
			downloadHandler = http.download(
					downloadUrl,
					apkFile.getAbsolutePath(),
					true,// 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
					true,// 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
					new DownloadCallback(this, titleView, progressBar, apkFile, downloadedFileHelper));
		} else {
			showDownloadDialog(titleView, progressBar, apkFile);
		}
	}
	
	/**
	 * initListeners runs on every resume, so an install that finished outside the app changes the
	 * button to its start text on return.
	 */
	@Override
	protected void onResume() {
		initListeners();
		super.onResume();
	}

	/**
	 * Shown when the device is online but not on Wi-Fi. Confirming starts the download, and
	 * cancelling only closes the dialog.
	 */
	public void showWifiDialog(final String downloadUrl, final String gameName, final TextView titleView,
			final ProgressBar progressBar) {
		final WifeDialog wifeDialog = new WifeDialog(this);
		wifeDialog.setConfrim(new WifiConfirmListener(this, downloadUrl, gameName, titleView, progressBar, wifeDialog));
		wifeDialog.setCancel(new DismissDialogListener(this, wifeDialog));
		wifeDialog.show();
	}

	/**
	 * Continue only closes the dialog and leaves the download running; cancel stops it through
	 * DownloadCancelListener.
	 */
	final void showDownloadDialog(final TextView titleView, final ProgressBar progressBar, final File apkFile) {
		final WifeDialog downloadDialog = new WifeDialog(this);
		downloadDialog.setTitle(AndroidUtils.getString(R.string.download_hint));
		downloadDialog.setMessage(AndroidUtils.getString(R.string.download_message));
		downloadDialog.setConfrim(new ConfirmDismissListener(this, downloadDialog));
		downloadDialog.setCancel(new DownloadCancelListener(this, titleView, progressBar, downloadDialog, apkFile));
		downloadDialog.show();
	}
	
	@Override
	protected void onDestroy() {
		// Both the memory and disk image caches are emptied when the home screen is destroyed.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		FragmentFactory.fragmentCache.clear();
		// The shared fragment cache is emptied and then dropped; clear has to come first because
		// it works on the existing map.
		FragmentFactory.fragmentCache=null;
		// Stops the timer thread along with any pending BackPressResetTask.
		timer.cancel();
		super.onDestroy();
	}

}
