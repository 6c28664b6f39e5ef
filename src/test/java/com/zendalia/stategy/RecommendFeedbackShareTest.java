/*
 * Runs the recommend, feedback and share screens in Robolectric against the stub server. Each test
 * checks what the screen shows and what the server received through server.records(name). setUp
 * clears RecommendAdapter.downloadingNames because that set is static and would carry a running
 * download into the next test. Network state is switched through the shadow ConnectivityManager,
 * and time is advanced with ShadowLooper, settle and waitUntil. The helpers open each screen the
 * way the app does and fake scrolls, drags and taps.
 */
package com.zendalia.stategy;

import static com.zendalia.stategy.AppTestSupport.settle;
import static com.zendalia.stategy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.game.SSGame.gl.wx.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.zendalia.stategy.common.AppConfig;
import com.zendalia.stategy.common.StrategyConstants;
import com.zendalia.stategy.ui.activity.MainActivity;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.adapter.RecommendAdapter;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.zendalia.stategy.ui.share.ShareDialog;
import com.zendalia.stategy.ui.view.RefreshListView;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The game recommend, feedback and share jobs, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFeedbackShareTest {

	/**
	 * The toast the screens show when there is no active network.
	 */
	private static final String NET_ERROR = "网络连接异常，请检查网络";
	private StubServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
		// Static state shared by every adapter instance, so it must be emptied before each test.
		RecommendAdapter.downloadingNames.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// ---------------------------------- 11. game recommend ----------------------------------

	@Test
	public void recommendListsPagesAndDownloadsAfterWifiDialog() {
		ListView list = openRecommend();
		BaseAdapter rows = rows(list);
		// Twenty games at two a row fill ten rows.
		assertEquals("a page of 20 games, two a row", 10, rows.getCount());
		View first = rows.getView(0, null, list);
		assertEquals("极速狂飙", text(first, R.id.tv_recommend_game_name));
		assertEquals("赛车 35.2M", text(first, R.id.tv_recommend_game_type));
		assertEquals("方块消消", text(first, R.id.tv_recommend_game_name2));

		pullUp(list);
		// Page 2 adds two rows.
		waitUntil("the second page", () -> rows(list).getCount() == 12);
		// Row 11's second slot is hidden, so the total number of games is odd.
		assertEquals(View.INVISIBLE, rows(list).getView(11, null, list).findViewById(R.id.rl_gameinfo2).getVisibility());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the list ends its refresh a second later
		pullUp(list);
		// A third pull only shows this toast and adds no rows.
		assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());
		settle(300);
		assertEquals(12, rows(list).getCount());

		// Robolectric's default network is mobile, not wifi: the wifi dialog asks first.
		first.findViewById(R.id.rl_gameinfo2).performClick();
		// The second game in row 0 is declined; the end of the test checks that its apk never
		// appeared.
		click(ShadowDialog.getLatestDialog(), R.id.btn_wife_dialog_no);
		first.findViewById(R.id.rl_gameinfo1).performClick();
		Dialog wifi = ShadowDialog.getLatestDialog();
		// The first game is accepted, so only it is downloaded.
		click(wifi, R.id.btn_wife_dialog_yes);
		assertFalse(wifi.isShowing());
		Application app = RuntimeEnvironment.getApplication();
		// Installation starts once the download finishes, as an activity started on the
		// application.
		waitUntil("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
		File apk = new File(new File(Environment.getExternalStorageDirectory(), StrategyConstants.DOWNLOAD_DIR),
				"com.example.game.rush.apk");
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// The whole file was written under the download directory.
		assertEquals(65536, apk.length());
		// After the download, the row shows its download label again.
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_recommend_download).getVisibility());
		waitUntil("the download report", () -> !server.records("downloadrecgame").isEmpty());
		settle(300);
		// After settling, there is still exactly one report, so the download was reported once.
		assertEquals(1, server.records("downloadrecgame").size());
		Map<String, String> record = server.records("downloadrecgame").get(0);
		assertEquals("极速狂飙", record.get("recgame_name"));
		assertEquals("com.example.game.rush", record.get("recgame_package"));
		assertFalse("the cancelled game was not fetched", new File(apk.getParentFile(), "方块消消.apk").exists());
	}

	@Test
	public void recommendDownloadRulesNetworkCancelAndRefresh() {
		ListView list = openRecommend();
		View row = rows(list).getView(1, null, list);
		String game = text(row, R.id.tv_recommend_game_name);
		Dialog before = ShadowDialog.getLatestDialog();

		// A null active network means offline: the click must only show a toast and open no
		// dialog.
		setNetwork(null);
		row.findViewById(R.id.rl_gameinfo1).performClick();
		assertEquals(NET_ERROR, ShadowToast.getTextOfLatestToast());
		// The same latest dialog as before proves no new dialog was created.
		assertSame(before, ShadowDialog.getLatestDialog());

		// On wifi the download starts at once; its row shows progress once onStart runs.
		setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		row.findViewById(R.id.rl_gameinfo1).performClick();
		assertSame(before, ShadowDialog.getLatestDialog());
		// Steps the main looper one task at a time, yielding while it is idle so the download
		// thread can post. It stops as soon as the game shows up in downloadingNames, or after 10
		// seconds, rather than draining the looper.
		long end = System.currentTimeMillis() + 10000;
		while (!RecommendAdapter.downloadingNames.contains(game) && System.currentTimeMillis() < end) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				Thread.yield();
			} else {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
		View close = row.findViewById(R.id.iv_recommend_close);
		// While a download runs, its row shows the close icon.
		assertEquals(View.VISIBLE, close.getVisibility());

		// No refresh while a download runs.
		pullDown(list);
		assertEquals("正在下载,请稍后刷新!", ShadowToast.getTextOfLatestToast());

		// The close icon asks; "yes" keeps the download, "no" cancels it.
		close.performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("下载提示", text(ask.getWindow().getDecorView(), R.id.tv_wife_dialog_title));
		// Here "yes" only closes the dialog and leaves the download running.
		click(ask, R.id.btn_wife_dialog_yes);
		assertFalse(ask.isShowing());
		close.performClick();
		click(ShadowDialog.getLatestDialog(), R.id.btn_wife_dialog_no);
		// "No" cancels the download: the name leaves the set, the close icon is hidden and the
		// download label is back.
		assertFalse(RecommendAdapter.downloadingNames.contains(game));
		assertEquals(View.GONE, close.getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_recommend_download).getVisibility());
		settle(500);
		// A cancelled download never reaches the installer.
		assertNull("no installer after a cancel", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Afterwards a refresh reloads page 1 in place of the list, its rows built anew.
		pullDown(list);
		// Waits until the adapter no longer returns the old row view, a sign that the list was
		// rebuilt.
		waitUntil("the reload", () -> rows(list).getView(1, null, list) != row);
		// Only page 1 is loaded again, so there are ten rows.
		assertEquals(10, rows(list).getCount());
	}

	// ---------------------------------- 13. feedback ----------------------------------

	@Test
	public void feedbackSubmissionReachesServer() {
		Activity activity = openFeedback();
		// The space and ampersand test that the form value is encoded and arrives as one field.
		submit(activity, "希望多出 赛车&图鉴", "12345", "13800000000");
		waitUntil("the success toast", () -> "提交成功,感谢您提出的宝贵意见".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> record = server.records("feedback").get(0);
		assertEquals("the text arrives whole", "希望多出 赛车&图鉴", record.get("content"));
		assertEquals("12345", record.get("qq"));
		assertEquals("13800000000", record.get("mobile"));
		// A successful submit closes the screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void feedbackRefusalsAndErrors() {
		Activity activity = openFeedback();
		// An empty suggestion or an empty QQ is refused with the same toast.
		submit(activity, "", "12345", "");
		assertEquals("意见或QQ不能为空", ShadowToast.getTextOfLatestToast());
		submit(activity, "建议", "", "");
		assertEquals("意见或QQ不能为空", ShadowToast.getTextOfLatestToast());
		// A QQ with a leading zero, or one of only four digits, is refused.
		submit(activity, "建议", "01234", "");
		assertEquals("请输入正确的QQ号码", ShadowToast.getTextOfLatestToast());
		submit(activity, "建议", "1234", "");
		assertEquals("请输入正确的QQ号码", ShadowToast.getTextOfLatestToast());
		// This 11-digit phone number is refused, while the one in the success test passes.
		submit(activity, "建议", "12345", "12345678901");
		assertEquals("请输入正确的手机号码或者为空", ShadowToast.getTextOfLatestToast());
		settle(500);
		// None of the refused submits sent a request.
		assertTrue("nothing was sent", server.records("feedback").isEmpty());

		// A server that does not answer: the request handler's own toast.
		String port = String.valueOf(server.port());
		server.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		submit(activity, "建议", "12345", "");
		// Five refusal toasts plus this one make six.
		waitUntil("the network toast", () -> ShadowToast.shownToastCount() == 6);
		assertEquals(NET_ERROR, ShadowToast.getTextOfLatestToast());
		// After a failure the screen stays open, so the input is kept.
		assertFalse(activity.isFinishing());
	}

	// ---------------------------------- 14. share ----------------------------------

	@Test
	public void shareHandsEachPlatformItsContentAndCountsIt() {
		MainActivity main = openMe();
		UMSocialService service = UMServiceFactory.getUMSocialService(ShareDialog.SHARE_SDK_ID);
		SharedPreferences counts = main.getSharedPreferences("hj_Strategy_Statistics", Context.MODE_PRIVATE);
		String title = "我正在看飞车攻略，快来一起看攻略吧！";
		// Matches keys by index: keys[i] is the part of the count key for platforms[i].
		SHARE_MEDIA[] platforms = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA };
		String[] keys = { "wx", "friend", "qq", "qzone", "weibo" };
		for (int i = 0; i < platforms.length; i++) {
			Dialog board = openShare(main);
			platform(board, i).performClick();
			assertEquals(platforms[i], service.getPostedPlatform());
			BaseShareContent media = service.getPostedMedia();
			// Sina is not checked here, because its link sits in the share text, as the check
			// after the loop shows.
			String url = platforms[i] == SHARE_MEDIA.SINA ? null : media.getTargetUrl();
			if (url != null) {
				assertTrue(url, url.matches("http://data\\.strategy\\.example/wap/\\?cuid=\\w+&channel_id=.*&game_id=36&apk_id=27"));
			}
			// QZONE is posted without a title; every other platform gets the title.
			assertEquals(platforms[i] == SHARE_MEDIA.QZONE ? null : title, media.getTitle());
			assertEquals(R.drawable.game_icon, media.getShareImage().getSource());
			String key = "hj_Strategy_Statistics_" + keys[i] + "_count";
			// The count is written only after the share completes, so it is still 0 before settle.
			assertEquals("not written before completion", 0, counts.getInt(key, 0));
			settle(100);
			assertFalse(board.isShowing());
			assertEquals(key, 1, counts.getInt(key, 0));
		}
		// After the loop, the last post is the Sina one.
		BaseShareContent sina = service.getPostedMedia();
		assertNull(sina.getTargetUrl());
		assertTrue(sina.getShareContent().matches(title + "\nhttp://data\\.strategy\\.example/wap/\\?cuid=.*&apk_id=27\n"));
	}

	@Test
	public void shareRulesStoredUrlAndOffline() {
		MainActivity main = openMe();
		// A stored share URL replaces the default base, and cuid is appended to it with "&".
		main.getSharedPreferences("hj_Strategy_Statistics_time_setting", Context.MODE_PRIVATE).edit()
				.putString("hj_Strategy_Statistics_time_setting_share_url", "http://data.strategy.example/wap/?s=1").commit();
		UMSocialService service = UMServiceFactory.getUMSocialService(ShareDialog.SHARE_SDK_ID);
		Dialog board = openShare(main);
		// Index 2 is QQ in the board's grid order.
		platform(board, 2).performClick();
		assertTrue(service.getPostedMedia().getTargetUrl().startsWith("http://data.strategy.example/wap/?s=1&cuid="));
		settle(100);

		// Offline with the board open: the platform only toasts, nothing is posted or counted.
		board = openShare(main);
		setNetwork(null);
		// The last posted media is kept so the next check can show that nothing new was posted.
		BaseShareContent posted = service.getPostedMedia();
		platform(board, 0).performClick();
		assertEquals(NET_ERROR, ShadowToast.getTextOfLatestToast());
		assertSame(posted, service.getPostedMedia());
		settle(100);
		// An offline tap leaves the board open.
		assertTrue(board.isShowing());
		assertEquals(0, main.getSharedPreferences("hj_Strategy_Statistics", Context.MODE_PRIVATE)
				.getInt("hj_Strategy_Statistics_wx_count", 0));

		// Offline, the share row opens no board.
		board.dismiss();
		main.findViewById(R.id.rl_shared).performClick();
		assertSame(board, ShadowDialog.getLatestDialog());
		assertEquals(NET_ERROR, ShadowToast.getTextOfLatestToast());
	}

	// ---------------------------------- helpers ----------------------------------

	/** The recommend page as the "me" row opens it when the recommend tab is off. */
	private ListView openRecommend() {
		// A static flag that keeps this value after the test; it is set before opening so the
		// screen is built as the "me" row opens it.
		AppConfig.recommendTabEnabled = false;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplacFragmentActivity.class)
				.putExtra(ReplacFragmentActivity.EXTRA_POSITION, FragmentFactory.PAGE_GAME_RECOMMEND_ALT);
		Activity activity = Robolectric.buildActivity(ReplacFragmentActivity.class, intent).setup().get();
		ListView list = ((com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView) activity
				.findViewById(R.id.lv_game_recommend_item)).getRefreshableView();
		// The page loads in the background, so this waits for at least one row.
		waitUntil("the games", () -> rows(list).getCount() > 0);
		return list;
	}

	private Activity openFeedback() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplacFragmentActivity.class)
				.putExtra(ReplacFragmentActivity.EXTRA_POSITION, FragmentFactory.PAGE_FEEDBACK);
		return Robolectric.buildActivity(ReplacFragmentActivity.class, intent).setup().get();
	}

	private MainActivity openMe() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.rb_me_tab)).setChecked(true);
		settle(300);
		return main;
	}

	private Dialog openShare(MainActivity main) {
		main.findViewById(R.id.rl_shared).performClick();
		Dialog board = ShadowDialog.getLatestDialog();
		assertTrue(board instanceof ShareDialog);
		// Running the looper lets the grid lay out its children, which platform() needs to find
		// them by index.
		ShadowLooper.idleMainLooper();
		return board;
	}

	private static View platform(Dialog board, int index) {
		GridView grid = (GridView) board.findViewById(R.id.share_custom_gridview);
		// Child index equals grid position because every platform cell is on screen.
		return grid.getChildAt(index).findViewById(R.id.share_linearlayout);
	}

	private static void submit(Activity activity, String suggest, String qq, String phone) {
		((TextView) activity.findViewById(R.id.ed_feedback_suggest)).setText(suggest);
		((TextView) activity.findViewById(R.id.ed_feedback_qq)).setText(qq);
		((TextView) activity.findViewById(R.id.ed_feedback_phone)).setText(phone);
		activity.findViewById(R.id.tv_feedback_submit).performClick();
	}

	private static BaseAdapter rows(ListView list) {
		// The list is wrapped by a header adapter; unwrapping counts only game rows, without
		// header or footer.
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	private static void setNetwork(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** Scrolled to the end and come to rest: the list asks for the next page. */
	private static void pullUp(ListView list) {
		RefreshListView view = (RefreshListView) list;
		// First visible 0 and visible count equal to the total means the last item is on screen.
		view.onScroll(view, 0, view.getCount(), view.getCount());
		view.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** A finger dragged down from the top and released. */
	private static void pullDown(ListView list) {
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Touches down at y 0, then moves and releases at y 1000, a 1000-pixel drag down from
			// the top.
			list.onTouchEvent(MotionEvent.obtain(0, 0, actions[i], 0, i == 0 ? 0 : 1000, 0));
		}
	}
}
