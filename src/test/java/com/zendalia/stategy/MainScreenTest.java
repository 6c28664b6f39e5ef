/*
 * Drives MainActivity end to end: its tab pager and the click counters, double-back to exit, the
 * home page fed by a stub server, the title-bar game button and the about dialog. Each test starts
 * a fresh stub server and stops it afterwards. Helpers put the game config and the network state
 * in place before the activity is built, because the title button reads them when the screen is
 * set up. Pages are found by the pager's fragment tags, and server reports are read back through
 * records() and waitUntil. The game download tests reach a separate local HttpServer through the
 * HTTP proxy system properties.
 */
package com.zendalia.stategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.game.SSGame.gl.wx.R;
import com.sun.net.httpserver.HttpServer;
import com.zendalia.stategy.common.AppConfig;
import com.zendalia.stategy.content.ApkDownloadHelper;
import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.mode.HomepagInfo;
import com.zendalia.stategy.ui.activity.BaseActivity;
import com.zendalia.stategy.ui.activity.DetailActivity;
import com.zendalia.stategy.ui.activity.MainActivity;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.zendalia.stategy.ui.fragment.AssistFragment;
import com.zendalia.stategy.ui.fragment.GameRecommendFragment;
import com.zendalia.stategy.ui.fragment.HomeFragment;
import com.zendalia.stategy.ui.fragment.MeFragment;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.stategy.ui.view.dialog.AboutDialog;
import com.zendalia.stategy.ui.view.dialog.WifeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import stubserver.StubServer;

/** The main screen: its tabs, the home page, the title-bar game button and the about dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * The package used as the game, installed or faked in the tests that need it.
	 */
	private static final String GAME = "com.example.speedracer";
	private static final String GAME_URL = "http://data.strategy.example/download/" + GAME + ".apk";
	/**
	 * Hot article titles the home list must show, in row order.
	 */
	private static final String[] HOT = { "百万分路线实录", "周末双倍金币活动", "连续超车的节奏", "宠物技能一览", "金币怎么来最快" };

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void tabsShowTheirPagesAndCountClicksInBothSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.rb_recommend_tab).getVisibility());
		assertEquals(4, pager(main).getAdapter().getCount());
		assertTrue(shownPage(main) instanceof HomeFragment);
		assertTrue(clickTab(main, R.id.rb_recommend_tab) instanceof GameRecommendFragment);
		assertTrue(clickTab(main, R.id.rb_assist_tab) instanceof AssistFragment);
		assertTrue(clickTab(main, R.id.rb_me_tab) instanceof MeFragment);
		// When the recommend tab is present, the me page (index 3) hides its own recommend entry.
		assertEquals(View.GONE, pageView(main, 3, R.id.rl_game_recommend).getVisibility());
		assertTrue(clickTab(main, R.id.rb_home_tab) instanceof HomeFragment);
		// The click counts live in this settings file.
		SharedPreferences stats = main.getSharedPreferences("hj_Strategy_Statistics", Context.MODE_PRIVATE);
		assertEquals(2, stats.getInt("hj_Strategy_Statistics_homepage_count", 0));
		assertEquals(1, stats.getInt("hj_Strategy_Statistics_recommend_count", 0));
		assertEquals(1, stats.getInt("hj_Strategy_Statistics_tool_count", 0));
		assertEquals(1, stats.getInt("hj_Strategy_Statistics_my_count", 0));

		// With the recommend tab turned off before the activity is built, the pager has only three
		// pages and the me page moves to index 2.
		AppTestSupport.resetApp();
		AppConfig.recommendTabEnabled = false;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, main.findViewById(R.id.rb_recommend_tab).getVisibility());
		assertEquals(3, pager(main).getAdapter().getCount());
		assertTrue(clickTab(main, R.id.rb_assist_tab) instanceof AssistFragment);
		assertTrue(clickTab(main, R.id.rb_me_tab) instanceof MeFragment);
		// The counts carry on from the first run: tool and my reach 2.
		assertEquals(2, stats.getInt("hj_Strategy_Statistics_tool_count", 0));
		assertEquals(2, stats.getInt("hj_Strategy_Statistics_my_count", 0));
		View entry = pageView(main, 2, R.id.rl_game_recommend);
		assertEquals(View.VISIBLE, entry.getVisibility());
		entry.performClick();
		Intent opened = started(main, ReplacFragmentActivity.class);
		// Opening the recommend page through the me page's entry also counts as a recommend visit.
		assertEquals(2, stats.getInt("hj_Strategy_Statistics_recommend_count", 0));
		ReplacFragmentActivity page = Robolectric.buildActivity(ReplacFragmentActivity.class, opened).setup().get();
		assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof GameRecommendFragment);
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		// A pause and resume before the presses must not break the two-press exit.
		screen.pause().resume(); // the user looked at another app and came back
		MainActivity main = screen.get();
		back(main);
		// The first press only shows the hint toast and keeps the activity running.
		assertEquals("双击退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
		screen.pause().stop().destroy();
		// Once destroyed, the activity is no longer tracked as open.
		assertFalse("no screen is kept once destroyed", BaseActivity.hasActivities());

		// After 2 s the first press is forgotten: the next one only shows the hint again.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		back(main);
		// 2.5 s is longer than the 2 s window, so the next press counts as a first press again.
		Thread.sleep(2500);
		// Resetting the toasts makes sure the hint checked next was shown by the second press.
		ShadowToast.reset();
		back(main);
		assertEquals("双击退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void homePageShowsTheServersDataAndOpensItsPages() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View root = main.getWindow().getDecorView();
		TextView first = hotTitle(root, R.id.layout_home_list_info_1);
		// The list loads in the background, so the test waits for the first title before checking
		// all five rows.
		AppTestSupport.waitUntil("the hot list", () -> HOT[0].contentEquals(first.getText()));
		int[] rows = { R.id.layout_home_list_info_1, R.id.layout_home_list_info_2, R.id.layout_home_list_info_3,
				R.id.layout_home_list_info_4, R.id.layout_home_list_info_5 };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(HOT[i], hotTitle(root, rows[i]).getText().toString());
		}

		((ViewGroup) root.findViewById(R.id.banner_pv)).getChildAt(0).performClick();
		// The first banner page opens article 115, with "100" as its from value.
		assertEquals("115", openedArticle(main, "100").getId());

		String[] types = { "新手入门", "赛车图鉴", "宠物攻略", "技巧进阶", "活动资讯", "高分心得", "版本更新" };
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7 };
		for (int i = 0; i < buttons.length; i++) {
			root.findViewById(buttons[i]).performClick();
			Intent category = started(main, ReplacFragmentActivity.class);
			assertEquals(FragmentFactory.PAGE_LIST_0 + i, category.getIntExtra(ReplacFragmentActivity.EXTRA_POSITION, 0));
			// The category item travels as a serializable extra keyed by the page position written
			// as a string.
			HomepagInfo.HjItemInfo item = (HomepagInfo.HjItemInfo) category.getSerializableExtra(String.valueOf(FragmentFactory.PAGE_LIST_0 + i));
			assertEquals(types[i], item.title);
			// The buttons map in order to type ids "1" to "7".
			assertEquals(String.valueOf(i + 1), item.apk_type_id);
		}

		root.findViewById(R.id.home_list_title_more).performClick();
		assertEquals(FragmentFactory.PAGE_LIST_MORE, started(main, ReplacFragmentActivity.class).getIntExtra(ReplacFragmentActivity.EXTRA_POSITION, 0));

		root.findViewById(R.id.layout_home_list_info_2).performClick();
		assertEquals("112", openedArticle(main, "102").getId());

		// Clearing the title makes sure the wait below sees the reload write it again, not the
		// text left from the first load.
		first.setText("");
		homeList(page(main, 0).getView()).onDownPullRefresh();
		AppTestSupport.waitUntil("the reloaded hot list", () -> HOT[0].contentEquals(first.getText()));

		// A reload with a new banner and fewer hot articles than rows: the banner's page shows the
		// new image, the rows stay, and each opens what it shows.
		server.answerNext("/apk/home/getlist", 200, "{\"error_code\":0,\"carousels\":[{\"detail_id\":\"121\","
				+ "\"image_url\":\"http://data.strategy.example/img/00ff00-640x280.png\"}],\"hot_article\":["
				+ "{\"detail_id\":\"121\",\"title\":\"赛道地图\"},{\"detail_id\":\"120\",\"title\":\"签到奖励表\"}]}");
		homeList(page(main, 0).getView()).onDownPullRefresh();
		ViewPager banner = (ViewPager) root.findViewById(R.id.banner_pv);
		AppTestSupport.waitUntil("the new banner image", () -> {
			for (int i = 0; i < banner.getChildCount(); i++) {
				ImageView shown = (ImageView) banner.getChildAt(i);
				// The page whose left edge equals the pager's scroll offset is the one on screen;
				// its top-left pixel must be opaque green (0xff00ff00) once the new image has
				// loaded.
				if (shown.getLeft() == banner.getScrollX() && shown.getDrawable() instanceof BitmapDrawable) {
					return ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0) == 0xff00ff00;
				}
			}
			return false;
		});
		// The reload brought only two hot articles, so the fifth row still shows its earlier
		// title.
		assertEquals(HOT[4], hotTitle(root, R.id.layout_home_list_info_5).getText().toString());
		root.findViewById(R.id.layout_home_list_info_5).performClick();
		// That row still opens its own article (102), not one from the reload.
		assertEquals("102", openedArticle(main, "102").getId());
	}

	@Test
	public void homePageShowsTheErrorPageWhileTheServerIsDownAndRetries() throws Exception {
		int port = server.port();
		// Stopping the server while the proxy points at its port makes every request of the new
		// activity fail.
		server.stop();
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(port));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View retry = pageView(main, 0, R.id.btn_contentpager);
		// The retry button's parent is the error layer, and it turns visible once the home load
		// fails.
		AppTestSupport.waitUntil("the error page", () -> ((View) retry.getParent()).getVisibility() == View.VISIBLE);

		// A new stub server is started and made the proxy, so the retry can succeed.
		server = StubServer.start().useAsProxy();
		retry.performClick();
		TextView first = hotTitle(main.getWindow().getDecorView(), R.id.layout_home_list_info_1);
		AppTestSupport.waitUntil("the hot list", () -> HOT[0].contentEquals(first.getText()));
		// After a successful reload the error layer becomes INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, ((View) retry.getParent()).getVisibility());
	}

	@Test
	public void homeButtonOpensADetailOrAListByItsKind() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = homeList(page(main, 0).getView()).getRefreshableView();
		// The home list wraps its adapter in a HeaderViewListAdapter, so the HomeAdapter has to be
		// unwrapped before its click handler can be called.
		HomeFragment.HomeAdapter adapter = (HomeFragment.HomeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		HomepagInfo.HjItemInfo item = new HomepagInfo.HjItemInfo();
		item.detail_id = "103";
		// Kind 0 opens the article with detail_id 103 directly.
		item.is_list = 0;
		adapter.OnGrideButtongClick(item);
		assertEquals("103", openedArticle(main, "104").getId());
		item.is_list = 1;
		item.apk_type_id = "1";
		adapter.OnGrideButtongClick(item); // a list without tags opens nothing
		// Kind 2 is not handled either; the assertNull below shows that neither of the last two
		// calls started anything.
		item.is_list = 2;
		adapter.OnGrideButtongClick(item);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void gameButtonStartsTheInstalledGame() {
		configureGame(GAME_URL);
		PackageInfo game = new PackageInfo();
		game.packageName = GAME;
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.installPackage(game);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = GAME;
		launcher.activityInfo.name = GAME + ".Race";
		// The launcher entry makes the game's launch intent resolve to its Race activity, which is
		// what the button must start.
		packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(GAME), launcher);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView button = (TextView) main.findViewById(R.id.title_right_btn);
		// The button shows the start label because the configured package is installed.
		assertEquals("启动游戏", button.getText().toString());
		button.performClick();
		assertEquals(GAME + ".Race", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The start is reported to the server as an operateplay record with operate_type "start".
		assertEquals("start", operatePlay().get("operate_type"));
	}

	@Test
	public void gameButtonDownloadsTheGameWhenNotInstalled() {
		configureGame(GAME_URL);
		// On Wi-Fi the download starts at once, without the dialog that mobile data brings up.
		network(ConnectivityManager.TYPE_WIFI);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView button = (TextView) main.findViewById(R.id.title_right_btn);
		assertEquals("下载游戏", button.getText().toString());
		button.performClick();
		// The label flips to the start label once the file is complete.
		AppTestSupport.waitUntil("the download", () -> "启动游戏".contentEquals(button.getText()));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "zendalia/wanka/download"), apk.getParentFile());
		// The stub serves 65536 bytes for the game file, and the whole file must have arrived.
		assertEquals(65536, apk.length());
		assertEquals("download", operatePlay().get("operate_type"));
	}

	@Test
	public void tapsDuringTheGameDownloadAskAndOnlyCancelDropsThePartialFile() throws Exception {
		// The game file comes in two halves; the second waits for a permit.
		Semaphore secondHalf = new Semaphore(0);
		// A local server on an ephemeral loopback port serves the game file in two halves.
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A cached pool lets a new exchange run while an earlier one is still blocked on the
		// semaphore.
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.createContext("/download/", ex -> {
			byte[] half = new byte[32768];
			// The declared length is the full 65536 bytes, so the client keeps waiting after the
			// first half.
			ex.sendResponseHeaders(200, 2 * half.length);
			ex.getResponseBody().write(half);
			ex.getResponseBody().flush();
			secondHalf.acquireUninterruptibly();
			ex.getResponseBody().write(half);
			ex.close();
		});
		slow.start();
		try {
			// With http.proxyPort set to this server's port, the game URL's request reaches this
			// handler through the proxy.
			System.setProperty("http.proxyPort", String.valueOf(slow.getAddress().getPort()));
			configureGame(GAME_URL);
			network(ConnectivityManager.TYPE_WIFI);
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			TextView button = (TextView) main.findViewById(R.id.title_right_btn);
			View progress = main.findViewById(R.id.pb_main_progress2);
			// The file the download is written to for that game name, checked on disk during the
			// download.
			File apk = new ApkDownloadHelper(main).getApkFile("天天飞车");

			// a tap on the progress, then cancel: the download stops and its partial file goes
			button.performClick();
			// The download is held after exactly the first half and the progress bar is showing.
			AppTestSupport.waitUntil("the first half", () -> apk.length() == 32768 && progress.isShown());
			progress.performClick();
			assertTrue(apk.exists());
			// Cancel in the dialog stops the download, deletes the partial file and resets the
			// label.
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_wife_dialog_no).performClick();
			assertFalse(apk.exists());
			assertEquals("下载游戏", button.getText().toString());

			// a tap on the button, then continue: the download goes on into the same file
			button.performClick();
			AppTestSupport.waitUntil("the first half again", () -> apk.length() == 32768 && progress.isShown());
			button.performClick();
			// Tapping the button also asks first, and the partial file stays while the dialog is
			// open.
			assertTrue(apk.exists());
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_wife_dialog_yes).performClick();
			// Two permits free both the handler of the cancelled download and the one now running.
			secondHalf.release(2);
			AppTestSupport.waitUntil("the whole download", () -> "启动游戏".contentEquals(button.getText()));
			assertEquals(apk.getPath(), shadowOf(main).getNextStartedActivity().getData().getPath());
			assertEquals(65536, apk.length());
		} finally {
			// Releasing again makes sure no handler stays blocked when a step above fails, so the
			// server can stop; stop(0) does not wait.
			secondHalf.release(2);
			slow.stop(0);
		}
	}

	@Test
	public void gameButtonIsHiddenWithoutConfigAndNeedsANetwork() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no game configured, the whole title-right area is GONE.
		assertEquals(View.GONE, main.findViewById(R.id.fl_title_right).getVisibility());

		configureGame(GAME_URL);
		// -1 clears the active network, so the tap shows the network toast and sends no
		// operateplay report.
		network(-1);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.title_right_btn).performClick();
		assertEquals("网络连接异常，请检查网络", ShadowToast.getTextOfLatestToast());
		assertTrue(server.records("operateplay").isEmpty());
	}

	@Test
	public void gameDownloadOnMobileDataAsksFirstAndAFailedOneResetsTheButton() {
		configureGame("http://data.strategy.example/download/missing.apk");
		network(ConnectivityManager.TYPE_MOBILE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView button = (TextView) main.findViewById(R.id.title_right_btn);
		button.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// On mobile data the tap brings up this confirmation dialog before downloading.
		assertTrue(dialog instanceof WifeDialog);
		dialog.findViewById(R.id.btn_wife_dialog_yes).performClick();
		assertFalse(dialog.isShowing());
		// The missing file makes the download fail, which shows this toast.
		AppTestSupport.waitUntil("the failure", () -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("下载游戏", button.getText().toString());
		// After the failure the button reads the download label again and the progress bar is
		// hidden.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.pb_main_progress2).getVisibility());
	}

	@Test
	public void aboutDialogShowsTheVersionAndCloses() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		clickTab(main, R.id.rb_me_tab);
		// The about entry is on the me page at index 3, because the recommend tab is on by
		// default.
		pageView(main, 3, R.id.rl_about).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog);
		assertTrue(about.isShowing());
		assertEquals("当前版本：2.0.3", ((TextView) about.findViewById(R.id.tv_is_hint)).getText().toString());
		about.findViewById(R.id.iv_dilog_close).performClick();
		assertFalse(about.isShowing());
	}

	/** What StartProcessor stores from the start-up config. */
	private static void configureGame(String url) {
		// Written straight into the settings the title button reads: the game's package and its
		// download URL.
		RuntimeEnvironment.getApplication().getSharedPreferences("hj_Strategy_Statistics_time_setting", Context.MODE_PRIVATE).edit()
				.putString("hj_Strategy_Statistics_time_setting_game_package", GAME)
				.putString("hj_Strategy_Statistics_time_setting_game_url", url).commit();
	}

	/** The active network of the given type, or none for -1. */
	private static void network(int type) {
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A connected NetworkInfo of the given type, or none at all for a negative type.
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	private Map<String, String> operatePlay() {
		// The report is sent in the background, so this waits for the first record and returns its
		// parameters.
		AppTestSupport.waitUntil("the operateplay report", () -> !server.records("operateplay").isEmpty());
		return server.records("operateplay").get(0);
	}

	private static void back(MainActivity main) {
		// A down event followed by an up event, as a real key press sends them.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static ViewPager pager(MainActivity main) {
		return (ViewPager) main.findViewById(R.id.vp_main);
	}

	/** The page the tab pager shows at index (FragmentPagerAdapter's tag). */
	private static Fragment page(MainActivity main, int index) {
		// Returns null for a page the pager has not created yet.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + index);
	}

	private static Fragment shownPage(MainActivity main) {
		return page(main, pager(main).getCurrentItem());
	}

	private static View pageView(MainActivity main, int index, int id) {
		return page(main, index).getView().findViewById(id);
	}

	private static Fragment clickTab(MainActivity main, int tab) {
		((RadioButton) main.findViewById(tab)).setChecked(true);
		return shownPage(main);
	}

	private static Intent started(MainActivity main, Class<?> activity) {
		// Takes the next started intent off the queue, so each call checks only one start.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static HjSaveArticleInfo openedArticle(MainActivity main, String from) {
		// Also checks the from value, which each entry point passes along with the article.
		HjSaveArticleInfo info = started(main, DetailActivity.class).getParcelableExtra(DetailActivity.EXTRA_INFO);
		assertEquals(from, info.getFrom());
		return info;
	}

	private static TextView hotTitle(View root, int row) {
		return (TextView) root.findViewById(row).findViewById(R.id.tv_home_list_info_title);
	}

	/**
	 * Depth-first search for the pull-to-refresh list inside a page's view; returns null when the
	 * tree has none.
	 */
	private static PullToRefreshListView homeList(View view) {
		if (view instanceof PullToRefreshListView) {
			return (PullToRefreshListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				PullToRefreshListView found = homeList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
