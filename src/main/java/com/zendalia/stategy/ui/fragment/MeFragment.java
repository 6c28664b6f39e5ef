/*
 * Builds the personal page with six rows and routes their taps in onClick. Three rows open
 * ReplacFragmentActivity at a page chosen by the "postion" extra. Each of these is guarded by its
 * own flag, which a task on the shared timer clears one second later, and the recommend row also
 * adds to a counter in preferences. The share row builds a share dialog. The update row starts a
 * manual check through UpdateManager, which is handed this fragment, and showUpdate builds the
 * resulting dialog.
 */
package com.zendalia.stategy.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendalia.stategy.common.AppConfig;
import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.DeviceInfoProvider;
import com.zendalia.stategy.common.PrefsUtils;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.updata.AppUpdateManager;
import com.zendalia.stategy.content.updata.HjAppUpdateInfo;
import com.zendalia.stategy.content.updata.UpdateManager;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.ui.activity.BaseActivity;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.zendalia.stategy.ui.share.ShareDialog;
import com.zendalia.stategy.ui.view.CustomScrollView;
import com.zendalia.stategy.ui.view.dialog.AboutDialog;
import com.zendalia.stategy.ui.view.dialog.UpdataDialog;
import com.tencent.game.SSGame.gl.wx.R;

import java.util.Timer;

public class MeFragment extends BaseFragment implements OnClickListener {
	private CustomScrollView scrollView;
	private RelativeLayout gameRecommendItem;
	private RelativeLayout collectItem;
	private RelativeLayout feedbackItem;
	private RelativeLayout shareItem;
	private RelativeLayout checkUpdateItem;
	private RelativeLayout aboutItem;

	private ShareDialog shareDialog;
	public static final String STRATE_KEY = "strate_key";
	/** 同步 当前页面更新标识 */
	private boolean updating = false;
	/** One timer for the fragment's life, however often its view is built; stopped in onDestroy. */
	private final Timer timer = new Timer();

	// 统计系统
	private SharedPreferences timeSettings;
	private SharedPreferences statistics;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		scrollView = (CustomScrollView) View.inflate(getActivity(),
				R.layout.fragment_me_layout, null);
		initViews();

		//统计系统初始化
		timeSettings = getActivity().getSharedPreferences("hj_Strategy_Statistics_time_setting" , Context.MODE_PRIVATE);
		// statistics holds the click counters, while timeSettings supplies the share URL; both are
		// opened in private mode.
		statistics = getActivity().getSharedPreferences("hj_Strategy_Statistics", Context.MODE_PRIVATE);

		return scrollView;
	}

	@Override
	public void onDestroy() {
		// Cancelling stops the timer thread and drops any pending flag resets; a schedule call
		// after this throws IllegalStateException.
		timer.cancel();
		super.onDestroy();
	}

	private void initViews() {
		gameRecommendItem = scrollView
				.findViewById(R.id.rl_game_recommend);
		if (AppConfig.recommendTabEnabled) {
			gameRecommendItem.setVisibility(View.GONE);
		} else {
			gameRecommendItem.setVisibility(View.VISIBLE);
		}
		collectItem = scrollView.findViewById(R.id.rl_collect);
		feedbackItem = scrollView
				.findViewById(R.id.rl_feedback);
		shareItem = scrollView.findViewById(R.id.rl_shared);
		checkUpdateItem = scrollView
				.findViewById(R.id.rl_check_updata);
		aboutItem = scrollView.findViewById(R.id.rl_about);

		gameRecommendItem.setOnClickListener(this);
		collectItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		shareItem.setOnClickListener(this);
		checkUpdateItem.setOnClickListener(this);
		aboutItem.setOnClickListener(this);
	}

	/**
	 * 防止重复点击的标识
	 */
	boolean feedbackOpened = false;
	boolean collectOpened = false;
	boolean recommendOpened = false;

	@Override
	public void onClick(View v) {

		// One intent is built for every tap, though only the three page rows use it.
		Intent intent = new Intent(getActivity(),
				ReplacFragmentActivity.class);
		switch (v.getId()) {
		case R.id.rl_game_recommend:
			// The flag stops a second tap within one second from opening the page twice. The reset
			// task runs on the timer thread after 1000 ms.
			if (!recommendOpened) {
				recommendOpened = true;
				intent.putExtra("postion", FragmentFactory.PAGE_GAME_RECOMMEND_ALT);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
				SharedPreferences.Editor editor = statistics.edit();
				// Read, increment, commit: a stored 4 becomes 5, and a missing value starts at 0,
				// so the first tap stores 1. commit writes synchronously.
				int recommendCount = statistics.getInt("hj_Strategy_Statistics_recommend_count" , 0);
				recommendCount++;
				editor.putInt("hj_Strategy_Statistics_recommend_count" , recommendCount);
				editor.commit();
				timer.schedule(new MeFragmentRecommendFlagResetTask(this), 1000);
			}
			break;
		case R.id.rl_collect:
			if (!collectOpened) {
				collectOpened = true;
				intent.putExtra("postion", FragmentFactory.PAGE_COLLECT);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
				timer.schedule(new MeFragmentCollectFlagResetTask(this), 1000);
			}
			break;
		case R.id.rl_feedback:
			if (!feedbackOpened) {
				feedbackOpened = true;
				intent.putExtra("postion", FragmentFactory.PAGE_FEEDBACK);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
				timer.schedule(new MeFragmentFeedbackFlagResetTask(this), 1000);
			}
			break;
		case R.id.rl_shared:
			if (AndroidUtils.isNetworkAvailable()) {

				// Uses the stored URL if one was saved, otherwise the share_ui_url resource with
				// "?" appended. buildCuidUrl then produces the URL that is actually shared.
				String shareUrl= timeSettings.getString("hj_Strategy_Statistics_time_setting_share_url" , getActivity().getString(R.string.share_ui_url) + "?");

				// A new dialog is created on every tap and replaces the one held in the field.
				shareDialog = new ShareDialog(getActivity());
				String title = getString(R.string.share_ui_title)
						+ getString(R.string.app_name)
						+ getString(R.string.share_ui_context);
				shareDialog.setShareTitle(title);
				shareDialog.setShareImagePath(null);
				String shareUrlRealSite = DeviceInfoProvider.getInstance(
						getActivity()).buildCuidUrl(shareUrl);
				shareDialog.setShareUrl(shareUrlRealSite);
				shareDialog.setShareContent(title);
				shareDialog.initViews();
				shareDialog.show();
			} else {
				ToastUtils.show(getActivity(), getActivity()
						.getString(R.string.conect_exception));
			}
			break;
		case R.id.rl_check_updata:
			// While AppUpdateManager.isUpdating is set, a toast is shown. The local updating flag
			// silently drops repeat taps until setUpdating(false) clears it.
			if (!AppUpdateManager.isUpdating) {
				if (!updating) {
					updating = true;
					checkUpdate();
				}
			} else {
				ToastUtils.show(MyApplication.getContext(), "正在更新!");
			}
			break;
		case R.id.rl_about:
			showAbout();
			break;
		}

	}

	private void checkUpdate() {
		UpdateManager updateManager = UpdateManager
				.getInstance(getActivity());
		// The manager gets this fragment before the check starts, so it can call back into it.
		updateManager.setMeFragment(this);
		updateManager.checkUpdateManual();
	}

	/**
	 * Lets the update flow clear the flag set in onClick, so the row can be tapped again.
	 */
	public void setUpdating(boolean updating) {
		this.updating = updating;
	}

	private void showAbout() {
		new AboutDialog(getActivity()).show();
	}

	public void showUpdateDialog() {
		new UpdataDialog(getActivity(), false).show();
	}

	public void showUpdate(final HjAppUpdateInfo appInfo, boolean hasNewVersion) {
		final UpdataDialog updataDialog = new UpdataDialog(
				BaseActivity.getCurrent(), hasNewVersion);
		// is_compel_update defaults to -1. Only 1 switches the buttons to quit and update and
		// makes the dialog non-cancelable.
		final int isCompel = PrefsUtils.getInt(BaseActivity.getCurrent(),
				"is_compel_update", -1);

		// 如果为强制更新，则
		if (isCompel == 1) {
			updataDialog.setButtonTextNo("退出应用");
			updataDialog.setButtonTextYes("立即更新");
			updataDialog.setCancelable(false);
		}

		// The dialog is filled and shown only when hasNewVersion is true. Otherwise nothing is shown.
		if (hasNewVersion) {
			HjAppUpdateInfo.UpdateItem item = appInfo.getList();
			TextView textView = updataDialog.getmTextViewMessage();
			String newFeature = item.getNew_features();
			// With no feature text, a separate plain dialog built with hasNewVersion false is
			// shown, and this prepared dialog is not.
			if (TextUtils.isEmpty(newFeature)) {
				showUpdateDialog();
			} else {
				// Example: "A。B。" splits into two parts, since split drops trailing empty strings,
				// so "1.A" and "2.B" are appended on their own lines.
				String[] newFeatures = newFeature.split("。");
				for (int i = 0; i < newFeatures.length; i++) {
					textView.append((i + 1) + "." + newFeatures[i]
							+ "\n");
				}
				updataDialog.cancle(new MeFragmentUpdateDialogClickListener(
						this, isCompel, updataDialog));
				updataDialog
						.confirm(new MeFragmentUpdateDownloadClickListener(
								this, appInfo, updataDialog));
				updataDialog.show();
			}
		}
	}

}
