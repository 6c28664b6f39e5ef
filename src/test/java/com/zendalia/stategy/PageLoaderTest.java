/*
 * Drives the paged list screens in Robolectric and checks which view shows after each reply:
 * loading, error, empty or content. For replies the stub never gives, answer() starts a second
 * loopback HttpServer and points the http.proxyHost and http.proxyPort system properties at it.
 * From then on the app's requests go there. That handler reads the volatile code and body fields
 * on every request and records each URI in asked. Tests change body between taps so the next reply
 * differs. tearDown stops that server before handing the proxy back through useAsProxy and
 * stopping the stub.
 */
package com.zendalia.stategy;

import static com.zendalia.stategy.ListPagesTest.NO_MORE;
import static com.zendalia.stategy.ListPagesTest.listIn;
import static com.zendalia.stategy.ListPagesTest.open;
import static com.zendalia.stategy.ListPagesTest.pullUp;
import static com.zendalia.stategy.ListPagesTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.tencent.game.SSGame.gl.wx.R;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The page loader's states (loading, content, error, empty) and the has_more rules of the paged lists. */
@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {

	/**
	 * The exact texts each state shows; tests find them with texts(page), so they must match the
	 * app's strings.
	 */
	static final String LOADING = "正在加载...";
	static final String ERROR = "加载失败，请检查网络后重试";
	static final String EMPTY = "暂无内容";

	private StubServer server;
	/** Answers, as the proxy, what the stub never sends (an HTTP error, a bad body); keeps the URLs asked. */
	private HttpServer other;
	/**
	 * Volatile because the HttpServer handler thread reads code and body while the test thread
	 * writes them.
	 */
	private volatile int code;
	private volatile String body;
	/**
	 * The handler thread appends while the test thread reads size and entries, hence a
	 * copy-on-write list.
	 */
	private final List<String> asked = new CopyOnWriteArrayList<String>();

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		// Only tests that called answer() have started this server.
		if (other != null) {
			other.stop(0);
		}
		server.useAsProxy().stop();
	}

	@Test
	public void errorPageRetriesUntilTheServerIsBack() throws IOException {
		// With the stub stopped, only the proxy set by answer() can reply.
		server.stop();
		answer(500, "server busy");
		Activity page = open(moreList());
		AppTestSupport.waitUntil("error page on HTTP 500", () -> texts(page).contains(ERROR));
		assertFalse(texts(page).contains(LOADING));
		// Still status 500, now with an empty body, to check the error page without a body.
		body = "";
		page.findViewById(R.id.btn_contentpager).performClick();
		AppTestSupport.waitUntil("error page on HTTP 500 without a body", () -> texts(page).contains(ERROR));
		// Both the first load and the retry reached the proxy.
		assertEquals(2, asked.size());

		other.stop(0); // nothing answers at the proxy address now
		page.findViewById(R.id.btn_contentpager).performClick();
		// The retry shows the loading view at once, before the failed connection is reported.
		assertTrue(texts(page).contains(LOADING));
		assertFalse(texts(page).contains(ERROR));
		AppTestSupport.waitUntil("error page with the server stopped", () -> texts(page).contains(ERROR));

		// A fresh stub takes over as proxy, so the next retry gets real content.
		server = StubServer.start().useAsProxy();
		page.findViewById(R.id.btn_contentpager).performClick();
		AppTestSupport.waitUntil("content", () -> texts(page).contains("赛道地图"));
		assertFalse(texts(page).contains(ERROR));
		assertFalse(texts(page).contains(LOADING));
	}

	@Test
	public void unparseableReplyIsDropped() throws IOException {
		// Status 200 with a body that is not JSON.
		answer(200, "<html>not json</html>");
		Activity page = open(moreList());
		AppTestSupport.waitUntil("loading ends", () -> !texts(page).contains(LOADING));
		assertFalse(texts(page).contains(ERROR));
		assertFalse(texts(page).contains(EMPTY));
		assertEquals(2, listIn(page).getAdapter().getCount()); // only the pull header and footer
		// The failed parse does not trigger a second request.
		assertEquals(1, asked.size());
	}

	@Test
	public void emptyCategoryShowsEmptyPageWhoseButtonRetries() {
		Activity page = open(category(1, "{title:'空分类', apk_type_id:'99', tags:[], list_style:2, is_list:1}"));
		AppTestSupport.waitUntil("empty page", () -> texts(page).contains(EMPTY));
		// The empty page's button reloads, and the loading view replaces the empty view right
		// away.
		page.findViewById(R.id.btn_contentpager_empty).performClick();
		assertTrue(texts(page).contains(LOADING));
		assertFalse(texts(page).contains(EMPTY));
		AppTestSupport.waitUntil("empty page again", () -> texts(page).contains(EMPTY));
	}

	@Test
	public void hasMoreDecidesWhetherPullingUpLoadsTheNextPage() throws IOException {
		// no apk_type_id or tag: the server lists all 21 articles, 10 a page
		Activity page = open(category(1, "{title:'全部', apk_type_id:'', tags:[], list_style:2, is_list:1}"));
		ListView list = listIn(page);
		// Ten articles plus the pull header and footer rows.
		AppTestSupport.waitUntil("page 1", () -> list.getAdapter().getCount() == 10 + 2);
		pullUp(list);
		AppTestSupport.waitUntil("page 2", () -> list.getAdapter().getCount() == 20 + 2);
		pullUp(list);
		// Page 3 holds only the 21st article.
		AppTestSupport.waitUntil("page 3, the last", () -> list.getAdapter().getCount() == 21 + 2);
		pullUp(list);
		// After the last page, a pull only shows a toast and loads no rows.
		assertEquals(NO_MORE, ShadowToast.getTextOfLatestToast());
		assertEquals(21 + 2, list.getAdapter().getCount());

		// the image list reads has_more as a string
		answer(200, "{\"has_more\":\"1\",\"list\":[{\"detail_id\":\"105\",\"title\":\"闪电\"}]}");
		// The proxy now serves the image list, so body decides has_more.
		Activity images = open(category(2, "{title:'赛车图鉴', apk_type_id:'2', tags:[], list_style:1, is_list:1}"));
		PullToRefreshGridView pull = (PullToRefreshGridView) images.findViewById(R.id.img_gridview);
		GridView grid = pull.getRefreshableView();
		AppTestSupport.waitUntil("image page 1", () -> grid.getCount() == 1);
		// A has_more of "0" on page 2 means no page 3 may be asked for.
		body = "{\"has_more\":\"0\",\"list\":[{\"detail_id\":\"106\",\"title\":\"猎豹\"}]}";
		pullUpGrid(pull, grid);
		AppTestSupport.waitUntil("image page 2", () -> grid.getCount() == 2);
		// The second request must ask for page 2 with 12 a page; the message shows the URL when it
		// fails.
		assertTrue(asked.get(1), asked.get(1).contains("apk_type_id=2&tag=&page=2&limit=12&"));
		pullUpGrid(pull, grid);
		AppTestSupport.settle(300);
		// The third pull sent nothing, because page 2 said "0".
		assertEquals(2, asked.size());
		assertEquals(2, grid.getCount());
	}

	private static void pullUpGrid(PullToRefreshGridView pull, GridView grid) {
		// Runs main-looper work due in the next 100 ms, then reports the grid at rest, which the
		// pull view takes as the cue to load more.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		pull.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static Intent moreList() {
		// Selects the "more" list screen through the position extra alone.
		return new Intent().putExtra(ReplacFragmentActivity.EXTRA_POSITION, FragmentFactory.PAGE_LIST_MORE);
	}

	/** A category as home button n opens it (HomeFragment.openFragmentActivity); each button's page is cached. */
	private static Intent category(int button, String json) {
		HjItemInfo item = new Gson().fromJson(json, HjItemInfo.class);
		// Button 1 maps to PAGE_LIST_0 and button 2 to PAGE_LIST_0 + 1.
		int position = button + FragmentFactory.PAGE_LIST_0 - 1;
		// The item goes under the position written as text, the key the screen reads it back from.
		return new Intent().putExtra(ReplacFragmentActivity.EXTRA_POSITION, position).putExtra("" + position, item);
	}

	/**
	 * Each call sets the next reply, but the server is created only once, so later calls only
	 * change code and body.
	 */
	private void answer(int status, String text) throws IOException {
		code = status;
		body = text;
		if (other == null) {
			// Port 0 lets the system pick a free port, which is read back below through
			// getAddress().
			other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			other.createContext("/", ex -> {
				asked.add(ex.getRequestURI().toString());
				// Read per request, so a new body takes effect on the next request; the length
				// counts UTF-8 bytes, not characters.
				byte[] b = body.getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(code, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			});
			other.start();
		}
		// Set on every call, so the proxy also points here again after a test stopped or replaced
		// it.
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
	}
}
