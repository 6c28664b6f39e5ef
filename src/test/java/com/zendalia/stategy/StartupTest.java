/*
 * Checks the app's start-up under Robolectric against a stub server. SplashActivity is built and
 * its main looper advanced in virtual time to check the delayed jump to MainActivity, the skip
 * button and the splash click. Effects are read from the server's records and from the two
 * preference files the start-up code writes. Some tests call StartProcessor and EventSyncListener
 * directly with hand-built replies from reply(), which exercises each reply shape without the
 * network. stopServer makes later requests fail at once by sending them through a proxy on the
 * closed port, and tearDown clears those proxy properties.
 */
package com.zendalia.stategy;

import static com.zendalia.stategy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.tencent.game.SSGame.gl.wx.R;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.PrefsUtils;
import com.zendalia.stategy.common.StrategyConstants;
import com.zendalia.stategy.content.startup.StartProcessor;
import com.zendalia.stategy.content.task.event.EventSyncListener;
import com.zendalia.stategy.content.task.event.EventSyncRequest;
import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.ui.activity.DetailActivity;
import com.zendalia.stategy.ui.activity.MainActivity;
import com.zendalia.stategy.ui.activity.SplashActivity;

import stubserver.StubServer;

/** The start: the splash, the start-up config and the activation and click-counter reports. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	/**
	 * Used to build the URLs expected in the stored config and in the detail link.
	 */
	private static final String HOST = ApiUrls.MAIN_HOST;
	/** The nine counters in the order of CLICK_CHANNEL_URL's parameters. */
	private static final String[] COUNTERS = { StrategyConstants.HOMEPAGE_COUNT_KEY, StrategyConstants.TOOL_COUNT_KEY,
			StrategyConstants.MY_COUNT_KEY, StrategyConstants.RECOMMEND_COUNT_KEY, StrategyConstants.QQ_COUNT_KEY,
			StrategyConstants.QZONE_COUNT_KEY, StrategyConstants.WX_COUNT_KEY, StrategyConstants.FRIEND_COUNT_KEY,
			StrategyConstants.WEIBO_COUNT_KEY };
	/**
	 * Matched to COUNTERS by index. Counter i is expected to be sent as PARAMS[i], for example
	 * HOMEPAGE_COUNT_KEY as home_tab.
	 */
	private static final String[] PARAMS = { "home_tab", "tool_tab", "mine_tab", "rec_tab", "share_qq",
			"share_qzone", "share_weixin", "share_friend", "share_weibo" };

	private StubServer server;
	private Context app;
	/**
	 * Holds the stored start-up config: interval, daily request limit, game package and URLs.
	 */
	private SharedPreferences timeSetting;
	/**
	 * Holds the click counters that are sent and then cleared.
	 */
	private SharedPreferences stats;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		timeSetting = app.getSharedPreferences(StrategyConstants.TIME_SETTING_KEY, Context.MODE_PRIVATE);
		stats = app.getSharedPreferences(StrategyConstants.STATISTICS_NAME_KEY, Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	// --------------------------------- the jobs -------------------------------------

	@Test
	public void splashRunsIntoMainSkipsAndOpensItsLink() {
		// On a first start no config has been stored yet, so the skip button starts hidden.
		SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.GONE, first.findViewById(R.id.btn_splash_skip).getVisibility());
		// At 3900 ms nothing has started. After 100 ms more MainActivity is started, so the delay
		// ends between 3900 and 4000 ms.
		ShadowLooper.idleMainLooper(3900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(first).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertStarted(MainActivity.class, first);

		// The first start's config configures the splash for the next start.
		waitUntil("splash configured", () -> PrefsUtils.getBoolean(app, "is_splash", false));
		// This second splash reads the config stored by the first start, so it now shows the skip
		// button and a clickable image.
		SplashActivity linked = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, linked.findViewById(R.id.btn_splash_skip).getVisibility());
		linked.findViewById(R.id.iv_splash).performClick();
		// The click builds an HjSaveArticleInfo from the stored link and title. Its from value
		// matches the link's from parameter, 106.
		HjSaveArticleInfo info = assertStarted(DetailActivity.class, linked).getParcelableExtra("info");
		assertEquals(HOST + "/apk/detail/article?detail_id=115&from=106", info.getArticle_url());
		assertEquals("新赛季开跑", info.getArticleName());
		assertEquals("106", info.getFrom());
		assertEquals("1", info.getIs_url());

		SplashActivity skipped = Robolectric.buildActivity(SplashActivity.class).setup().get();
		skipped.findViewById(R.id.btn_splash_skip).performClick();
		assertStarted(MainActivity.class, skipped);
	}

	@Test
	public void startupConfigIsStoredSplashDownloadedGameButtonShown() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash flag and the config keys can be written at different moments, so the wait
		// requires both.
		waitUntil("config stored and splash downloaded", () -> PrefsUtils.getBoolean(app, "is_splash", false)
				&& timeSetting.contains(StrategyConstants.TIME_SETTING_GAME_PACKAGE_KEY));
		assertEquals(1, server.records("openapk").size());
		// The interval is expected in milliseconds: 3600 × 1000 = 3,600,000.
		assertEquals(3600 * 1000L, timeSetting.getLong(StrategyConstants.TIME_SETTING_REQUEST_INTERVAL_KEY, 0));
		assertEquals(3, timeSetting.getInt(StrategyConstants.TIME_SETTING_MAX_REQUEST_KEY, 0));
		assertTrue(timeSetting.getBoolean(StrategyConstants.TIME_SETTING_REPORT_ERROR_LOG_KEY, false));
		assertEquals("com.example.speedracer", timeSetting.getString(StrategyConstants.TIME_SETTING_GAME_PACKAGE_KEY, null));
		assertEquals(HOST + "/download/com.example.speedracer.apk",
				timeSetting.getString(StrategyConstants.TIME_SETTING_GAME_URL_KEY, null));
		assertEquals(HOST + "/wap/?", timeSetting.getString(StrategyConstants.TIME_SETTING_SHARE_URL_KEY, null));
		assertTrue(timeSetting.getString(StrategyConstants.TIME_SETTING_ABOUT_KEY, "").startsWith("飞车攻略助手"));
		assertEquals(0, PrefsUtils.getInt(app, "is_compel_update", -1));
		assertEquals(HOST + "/img/ff7043-480x800.png", PrefsUtils.getString(app, "openapp_splash_url", null));
		assertEquals(HOST + "/apk/detail/article?detail_id=115&from=106",
				PrefsUtils.getString(app, "open_splash_click", null));
		assertEquals("新赛季开跑", PrefsUtils.getString(app, "open_splash_title", null));
		// The downloaded splash image must start with the PNG signature bytes 0x89 'P' 'N' 'G'.
		byte[] png = Files.readAllBytes(new File(app.getFilesDir(), "splash.png").toPath());
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(png, 4));

		// Advancing 4 s lets the splash start MainActivity. MainActivity is then built from that
		// exact intent.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, assertStarted(MainActivity.class, splash))
				.setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.fl_title_right).getVisibility());
		TextView gameButton = main.findViewById(R.id.title_right_btn);
		assertEquals(View.VISIBLE, gameButton.getVisibility());
		assertEquals(app.getString(R.string.title_right_download_text), gameButton.getText().toString());
	}

	@Test
	public void activationAndCountersReportedAndClearedOnceAccepted() {
		setCounters(1, 2, 3, 4, 5, 6, 7, 8, 9);
		// The assertions follow setup with no wait, so both reports are expected to be received by
		// the time setup returns.
		Robolectric.buildActivity(SplashActivity.class).setup();
		List<Map<String, String>> activate = server.records("activate");
		assertEquals(1, activate.size());
		assertEquals("27", activate.get(0).get("apk_id"));
		// The cuid sent must be the one stored under CUID_CACHE_KEY.
		assertEquals(PrefsUtils.getString(app, StrategyConstants.CUID_CACHE_KEY, null), activate.get(0).get("cuid"));
		List<Map<String, String>> clicks = server.records("clickchannel");
		assertEquals(1, clicks.size());
		// Counter i was set to i + 1, so PARAMS[i] must carry that value. The counter must then be
		// 0, and the -1 default tells a missing key apart from a cleared one.
		for (int i = 0; i < PARAMS.length; i++) {
			assertEquals(PARAMS[i], String.valueOf(i + 1), clicks.get(0).get(PARAMS[i]));
			assertEquals(COUNTERS[i], 0, stats.getInt(COUNTERS[i], -1));
		}
	}

	// --------------------------------- the rules -------------------------------------

	@Test
	public void splashLinkNeedsALinkAndLeavingCallsOffTheDelay() {
		// With the server stopped, no config reply can overwrite the splash preferences set by
		// hand below.
		stopServer(); // no config arrives to change the splash settings
		PrefsUtils.put(app, "is_splash", true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.findViewById(R.id.iv_splash).performClick();
		// is_splash is true but no open_splash_click is stored, so the click starts nothing and
		// the activity stays open.
		assertNull("no link: the click does nothing", shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		PrefsUtils.put(app, "open_splash_click", HOST + "/apk/detail/article?detail_id=115&from=106");
		splash.findViewById(R.id.iv_splash).performClick();
		assertStarted(DetailActivity.class, splash);

		SplashActivity skipped = Robolectric.buildActivity(SplashActivity.class).setup().get();
		skipped.findViewById(R.id.btn_splash_skip).performClick();
		assertStarted(MainActivity.class, skipped);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		// getNextStartedActivity already consumed the MainActivity intent. Any start after 4 s
		// would therefore come from a delay that leaving the splash did not cancel.
		assertNull("the delays were called off", shadowOf(skipped).getNextStartedActivity());
	}

	@Test
	public void startupConfigRepliesAndTheirRules() {
		StartProcessor processor = new StartProcessor(app);
		// Neither a body that is not JSON nor error_code 1 may store any config.
		processor.onSuccess(reply("not json"));
		processor.onSuccess(reply("{\"error_code\":1,\"game_package\":\"refused\"}"));
		assertFalse("bad or refused replies store nothing",
				timeSetting.contains(StrategyConstants.TIME_SETTING_GAME_PACKAGE_KEY));

		PrefsUtils.put(app, "is_splash", true);
		// A reply without a splash object clears is_splash and still stores the other fields.
		processor.onSuccess(reply("{\"error_code\":0,\"max_request_oneday\":5,\"compel_update\":1,\"game_package\":\"a\"}"));
		assertFalse("no splash in the reply", PrefsUtils.getBoolean(app, "is_splash", true));
		assertEquals(1, PrefsUtils.getInt(app, "is_compel_update", 0));
		assertEquals(5, timeSetting.getInt(StrategyConstants.TIME_SETTING_MAX_REQUEST_KEY, 0));

		// Within a day the quota is not refreshed; an empty icon turns the splash off but keeps its link.
		PrefsUtils.put(app, "is_splash", true);
		// Sent right after the first accepted reply, so the limit stays 5 rather than 9. The empty
		// icon clears is_splash while click_url "u" is still saved.
		processor.onSuccess(reply("{\"error_code\":0,\"max_request_oneday\":9,"
				+ "\"splash\":{\"icon\":\"\",\"click_url\":\"u\",\"title\":\"t\"}}"));
		assertEquals(5, timeSetting.getInt(StrategyConstants.TIME_SETTING_MAX_REQUEST_KEY, 0));
		assertFalse(PrefsUtils.getBoolean(app, "is_splash", true));
		assertEquals("u", PrefsUtils.getString(app, "open_splash_click", null));

		// An icon already downloaded is not fetched again.
		String icon = HOST + "/img/ff7043-480x800.png";
		PrefsUtils.put(app, "openapp_splash_url", icon);
		processor.onSuccess(reply("{\"error_code\":0,\"splash\":{\"icon\":\"" + icon + "\"}}"));
		// A download that should not start cannot be waited for, so the test pauses and then
		// checks that no file was written.
		AppTestSupport.settle(500);
		assertFalse(new File(app.getFilesDir(), "splash.png").exists());
		assertFalse(PrefsUtils.getBoolean(app, "is_splash", true));
	}

	@Test
	public void countersKeptWhenNotAcceptedAndClicksDuringTheSend() throws Exception {
		setCounters(1, 2, 3, 4, 5, 6, 7, 8, 9);
		// Both reports fail, so the counters set above must survive, with the weibo counter still
		// at 9.
		stopServer(); // the reports fail and the counters stay
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(9, stats.getInt(StrategyConstants.WEIBO_COUNT_KEY, 0));

		// A refused reply is handled like a failure, and the counters are kept.
		new EventSyncListener(app).onSuccess(reply("{\"error_code\":1}"));
		assertEquals("refused: kept", 9, stats.getInt(StrategyConstants.WEIBO_COUNT_KEY, 0));

		server = AppTestSupport.startServer();
		// The listener is created while the home counter is still 1. The counter is then set to 3,
		// which is 1 to be sent plus 2 clicks made during the send.
		EventSyncListener listener = new EventSyncListener(app);
		stats.edit().putInt(StrategyConstants.HOMEPAGE_COUNT_KEY, 1 + 2).commit();
		EventSyncRequest request = new EventSyncRequest(app, listener);
		request.setListener(listener);
		request.execute();
		// Checked straight after execute with no wait. The send is expected to finish within the
		// call and to carry the 1 held when the listener was made, not the 3 stored afterwards.
		assertEquals("1", server.records("clickchannel").get(0).get("home_tab"));
		// Only the 1 that was sent is subtracted, so 3 − 1 leaves 2 and the clicks made during the
		// send are kept.
		assertEquals("clicks made during the send are kept", 2, stats.getInt(StrategyConstants.HOMEPAGE_COUNT_KEY, -1));
		assertEquals(0, stats.getInt(StrategyConstants.WEIBO_COUNT_KEY, -1));
	}

	// --------------------------------- helpers -------------------------------------

	/** Stops the server but keeps the proxy pointing at its port, so requests are refused at once. */
	private void stopServer() {
		// The port is read while the server still runs, so the proxy can point at the now closed
		// port.
		int port = server.port();
		server.stop();
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private void setCounters(int... values) {
		SharedPreferences.Editor editor = stats.edit();
		// Values map to COUNTERS in order. Fewer than nine leave the rest untouched, and more than
		// nine throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < values.length; i++) {
			editor.putInt(COUNTERS[i], values[i]);
		}
		editor.commit();
	}

	private static Intent assertStarted(Class<?> target, Activity from) {
		// Each call takes the next started intent off the shadow's list, so repeated calls walk
		// through starts in order. If nothing was started, getComponent throws
		// NullPointerException.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(target.getName(), next.getComponent().getClassName());
		assertTrue(from.isFinishing());
		return next;
	}

	private static HttpResponse reply(String body) {
		// A 200 OK reply, so StartProcessor and the listeners see success and react only to the
		// body.
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		try {
			// The StringEntity constructor declares an encoding exception, which is turned into a
			// test failure here.
			response.setEntity(new StringEntity(body, "UTF-8"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return response;
	}
}
