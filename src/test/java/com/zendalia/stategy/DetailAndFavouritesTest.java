/*
 * Robolectric tests of DetailActivity, the favourites page and the CollectManager store. Detail
 * pages are opened the way the lists open them, through DetailActivity.start from a throwaway
 * activity. The WebView shadow records URLs and history but loads nothing, so each test drives a
 * load by calling the WebViewClient directly and reads the page state from the visibility of the
 * loading, error, web and save views. Favourites tests put rows straight into the store singleton
 * and read the inner RefreshListView of the PullToRefreshListView. setUp resets the app's statics;
 * tearDown closes the store and stops the server only where a test started one.
 */
package com.zendalia.stategy;

import static com.zendalia.stategy.AppTestSupport.resetApp;
import static com.zendalia.stategy.AppTestSupport.settle;
import static com.zendalia.stategy.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.game.SSGame.gl.wx.R;
import com.zendalia.stategy.db.CollectManager;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.mode.HomepagInfo;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.zendalia.stategy.ui.activity.DetailActivity;
import com.zendalia.stategy.ui.activity.MainActivity;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.stategy.ui.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The article detail page and the favourites, then the store's rules. */
@RunWith(RobolectricTestRunner.class)
public class DetailAndFavouritesTest {

	/**
	 * Prefix of the detail URL the app builds; tests match its start and leave the rest of the
	 * query open.
	 */
	private static final String DETAIL = "http://data.strategy.example/apk/detail/article?detail_id=";
	private StubServer server;

	@Before
	public void setUp() {
		resetApp();
	}

	@After
	public void tearDown() {
		// close() does not end the singleton: storeRules shows the store still answers after it.
		store().close();
		// Only some tests start the server; the rest run with none.
		if (server != null) {
			server.stop();
		}
	}

	/** The detail URL of an article, its page shown, saved to favourites, back. */
	@Test
	public void detailLoadsArticleSavesItAndGoesBack() throws Exception {
		// A server is started because the fetch below needs a real answer for the detail URL.
		server = AppTestSupport.startServer();
		DetailActivity detail = openDetail("101", "第一次上路：操作全解", "101", "0", null);
		WebView web = detail.findViewById(R.id.detail_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The query carries detail_id, then from, then apk_id=27, before further parameters.
		assertTrue(url, url.startsWith(DETAIL + "101&from=101&apk_id=27&"));
		// Fetching the same URL proves the stub serves the article there, since the WebView itself
		// loads nothing.
		assertTrue(fetch(url).contains("<h1>第一次上路：操作全解</h1>"));
		// Until the load ends, loading is shown and the web view stays hidden.
		assertTrue(shown(detail, R.id.loading_view) && !shown(detail, R.id.detail_webview));

		// The test ends the load itself by calling the client.
		client(web).onPageFinished(web, url);
		assertTrue(shown(detail, R.id.detail_webview) && shown(detail, R.id.save_layout));
		assertFalse(shown(detail, R.id.loading_view) || shown(detail, R.id.error_view));

		TextView save = detail.findViewById(R.id.save_button);
		save.performClick();
		// After saving, the button shows the saved text and stops taking clicks, so an article can
		// be saved only once from the page.
		assertEquals("已收藏", save.getText().toString());
		assertFalse(save.isClickable());
		// Index 0 with size 10 covers the store's only row.
		ArrayList<HjSaveArticleInfo> saved = store().getArticles(0, 10);
		assertEquals(1, saved.size());
		assertEquals("101", saved.get(0).getId());
		assertEquals("第一次上路：操作全解", saved.get(0).getArticleName());

		// onKeyDown returns false for the volume key, leaving it to the system, and the page stays
		// open.
		assertFalse("a volume key is left to the system",
				detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(detail.isFinishing());
		detail.findViewById(R.id.back_btn).performClick();
		// The back button finishes the activity.
		assertTrue(detail.isFinishing());
	}

	/** A load error shows the error page; retry shows loading, and the retried load's end shows the page. */
	@Test
	public void loadErrorShowsErrorPageAndRetryReloads() {
		// No server: the outcome of the load is set by the client calls that follow.
		DetailActivity detail = openDetail("102", "弯道漂移", "101", "0", null);
		WebView web = detail.findViewById(R.id.detail_webview);
		String url = shadowOf(web).getLastLoadedUrl();
		WebViewClient client = client(web);
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no network", url);
		client.onPageFinished(web, url); // a failed load still ends: the error page stays
		assertTrue(shown(detail, R.id.error_view));
		assertFalse(shown(detail, R.id.detail_webview) || shown(detail, R.id.save_layout) || shown(detail, R.id.loading_view));

		// The error view's retry button reloads the same URL and shows loading again.
		detail.findViewById(R.id.btn_contentpager).performClick();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(shown(detail, R.id.loading_view) && !shown(detail, R.id.error_view));
		client.onPageFinished(web, url);
		assertTrue(shown(detail, R.id.detail_webview) && shown(detail, R.id.save_layout));
	}

	/** A link followed inside the page hides saving, retry reloads the link, back steps back in the page first. */
	@Test
	public void linkInPageHidesSavingAndBackStepsBackFirst() {
		DetailActivity detail = openDetail("103", "氮气时机", "101", "0", null);
		WebView web = detail.findViewById(R.id.detail_webview);
		WebViewClient client = client(web);
		// With the article here and the link below both in the shadow's history, back has an entry
		// to step to.
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		String link = "http://data.strategy.example/other.html";
		// false leaves the link to the WebView, yet the page switches to loading at once.
		assertFalse(client.shouldOverrideUrlLoading(web, link)); // the WebView loads it itself
		assertTrue(shown(detail, R.id.loading_view) && !shown(detail, R.id.detail_webview));
		shadowOf(web).pushEntryToHistory(link);
		// A failed load of the link; the retry that follows must reload the link, not the article.
		client.onReceivedError(web, WebViewClient.ERROR_TIMEOUT, "timeout", link);
		detail.findViewById(R.id.btn_contentpager).performClick();
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		client.onPageFinished(web, link);
		// The save bar stays hidden for any page other than the article itself.
		assertTrue(shown(detail, R.id.detail_webview) && !shown(detail, R.id.save_layout));

		// With history, back calls goBack once, returns true and keeps the activity open.
		assertTrue(detail.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(detail.isFinishing());
	}

	/** is_url "1" loads the article's own URL without saving; "106" (splash) goes back to the main screen. */
	@Test
	public void urlArticleAndSplashArticle() {
		// is_url "1" with a URL: that URL is loaded as it is, without the detail query.
		DetailActivity page = openDetail("104", "活动页", "104", "1", "http://data.strategy.example/event.html");
		WebView web = page.findViewById(R.id.detail_webview);
		assertEquals("http://data.strategy.example/event.html", shadowOf(web).getLastLoadedUrl());
		client(web).onPageFinished(web, "http://data.strategy.example/event.html");
		assertTrue(shown(page, R.id.detail_webview) && !shown(page, R.id.save_layout));

		DetailActivity splash = openDetail("105", "开屏文章", "106", "0", null);
		// With from "106", back starts MainActivity and finishes the page.
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** An article saved before opens with the saved text and no save click; one without name and id is refused. */
	@Test
	public void alreadySavedAndSaveRefused() {
		// Saved before opening, so the button starts in its saved state without a click.
		store().collect(article("106", "赛车改装"));
		DetailActivity detail = openDetail("106", "赛车改装", "101", "0", null);
		TextView save = detail.findViewById(R.id.save_button);
		assertEquals("已收藏", save.getText().toString());
		assertFalse(save.isClickable());

		// Null id and title: the click shows the failure toast, and the store keeps its single
		// row.
		DetailActivity nameless = openDetail(null, null, "101", "0", null);
		nameless.findViewById(R.id.save_button).performClick();
		assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());
		assertEquals(1, store().getCount());
	}

	/** A saved article in the favourites opened from the Me page, reopened, cancelled. */
	@Test
	public void favouritesListReopenAndCancel() throws Exception {
		server = AppTestSupport.startServer();
		store().collect(article("101", "第一次上路：操作全解"));
		// getCtime is in milliseconds; the row formats this same value.
		long savedAt = store().getArticles(0, 1).get(0).getCtime();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.rb_me_tab)).setChecked(true);
		// Idling lets the tab switch build the Me page before the click on its favourites entry.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.rl_collect).performClick();
		// The favourites page is built from the very intent the click started.
		ReplacFragmentActivity page = Robolectric.buildActivity(ReplacFragmentActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = listOf(page);
		// More than 2 rows means the header and footer rows plus at least one article.
		waitUntil("the favourites list", () -> list.getAdapter().getCount() > 2);
		// Position 0 of the articles; row() shifts it past the header row.
		View row = row(list, 0);
		assertEquals("第一次上路：操作全解", ((TextView) row.findViewById(R.id.tv_collect_title)).getText().toString());
		// The same pattern and the default time zone as the row's own text.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(savedAt)),
				((TextView) row.findViewById(R.id.tv_collect_time)).getText().toString());
		assertEquals("我的收藏", ((TextView) page.findViewById(R.id.title_center)).getText().toString());

		row.findViewById(R.id.ll_collect_layout).performClick();
		Intent reopen = shadowOf(page).getNextStartedActivity();
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, reopen).setup().get();
		WebView web = detail.findViewById(R.id.detail_webview);
		// Reopened with from 103, not the from 101 stored with the article.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(DETAIL + "101&from=103&"));

		row.findViewById(R.id.tv_collect_cancel).performClick();
		// Looper time is advanced 600 ms first, so delayed work started by the click can run
		// before the count is polled.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		// A count of 2 is only the header and footer rows: no article is left.
		waitUntil("the cancel", () -> list.getAdapter().getCount() == 2);
		assertFalse(store().isCollected("101"));
		// With no article left, the list is swapped for the no-article page.
		assertTrue(shown(page, R.id.ll_collect_no_article) && !shown(page, R.id.lv_collect_list));
	}

	/** Pages of 10: pull up adds the next page, then "no more"; none saved shows the empty page. */
	@Test
	public void favouritesPagesOfTenAndEmptyPage() {
		// Nothing saved: the empty page must appear while the list stays hidden.
		ActivityController<ReplacFragmentActivity> empty = openFavourites();
		waitUntil("the empty page", () -> shown(empty.get(), R.id.ll_collect_no_article));
		assertFalse(shown(empty.get(), R.id.lv_collect_list));
		empty.get().onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Backed out and torn down, so the second page starts without the first one alive.
		empty.pause().stop().destroy();

		// 15 rows, a0 to a14; newest first, so page one runs from 收藏14 down to 收藏5.
		for (int i = 0; i < 15; i++) {
			store().collect(article("a" + i, "收藏" + i));
		}
		ReplacFragmentActivity page = openFavourites().get();
		ListView list = listOf(page);
		PullToRefreshListView pull = page.findViewById(R.id.lv_collect_list);
		// 12 = 10 articles + header + footer.
		waitUntil("the first page", () -> list.getAdapter().getCount() == 12); // header and footer rows
		// Adapter position 1 is the first article after the header: the newest, 收藏14.
		assertEquals("收藏14", title(list, 1));
		assertTrue(pull.isFooterEnabled());

		pullUp(list);
		// 17 = 15 articles + header + footer: the second page added the last 5.
		assertEquals(17, list.getAdapter().getCount());
		// Position 15 is the fifteenth article, the oldest, 收藏0.
		assertEquals("收藏0", title(list, 15));
		// A pull that adds nothing shows the no-more toast, turns the footer off and leaves the
		// count at 17.
		pullUp(list);
		assertEquals("没有更多数据了!", ShadowToast.getTextOfLatestToast());
		assertFalse(pull.isFooterEnabled());
		assertEquals(17, list.getAdapter().getCount());
	}

	/** The store: saving an id again replaces it, newest first, pages from 0, close() then reopens. */
	@Test
	public void storeRules() {
		CollectManager store = store();
		// The saved time must fall between this moment and the check below.
		long before = System.currentTimeMillis();
		store.collect(article("1", "旧标题"));
		store.collect(article("2", "第二篇"));
		// Saving id 1 again replaces its row: the count stays 2 and the new title becomes the
		// newest.
		store.collect(article("1", "新标题"));
		assertEquals(2, store.getCount());
		ArrayList<HjSaveArticleInfo> first = store.getArticles(0, 1);
		assertEquals("新标题", first.get(0).getArticleName());
		assertTrue(first.get(0).getCtime() >= before && first.get(0).getCtime() <= System.currentTimeMillis());
		// With size 1, index 1 gives the older row and index 2 an empty list.
		assertEquals("2", store.getArticles(1, 1).get(0).getId());
		assertTrue(store.getArticles(2, 1).isEmpty());

		// After close() the same instance still answers queries and deletes.
		store.close();
		assertTrue(store.isCollected("2"));
		store.delete("2");
		assertFalse(store.isCollected("2"));
		assertEquals(1, store.getCount());
	}

	private static CollectManager store() {
		// The singleton that resetApp clears, built on the app's context.
		return CollectManager.getInstance(MyApplication.getContext());
	}

	private static HjSaveArticleInfo article(String id, String name) {
		HjSaveArticleInfo info = new HjSaveArticleInfo();
		info.setId(id);
		info.setArticleName(name);
		info.setPageName(name);
		info.setFrom("101");
		info.setIs_url("0");
		return info;
	}

	/** Opens the detail page the way the lists do, through DetailActivity.start. */
	private static DetailActivity openDetail(String id, String title, String from, String isUrl, String url) {
		// A bare Activity plays the list, so the intent start sends can be read from its shadow.
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		HjItemInfo item = new HomepagInfo.HjItemInfo();
		item.detail_id = id;
		item.title = title;
		item.is_url = isUrl;
		item.url = url;
		DetailActivity.start(list, item, from);
		// The started intent is null if start launched nothing; setup brings the page to resumed
		// and visible.
		return Robolectric.buildActivity(DetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/** The intent the Me page's favourites entry sends. */
	private static ActivityController<ReplacFragmentActivity> openFavourites() {
		// EXTRA_POSITION picks the page from FragmentFactory; PAGE_COLLECT opens the favourites.
		Intent intent = new Intent(MyApplication.getContext(), ReplacFragmentActivity.class)
				.putExtra(ReplacFragmentActivity.EXTRA_POSITION, FragmentFactory.PAGE_COLLECT);
		return Robolectric.buildActivity(ReplacFragmentActivity.class, intent).setup();
	}

	private static ListView listOf(Activity page) {
		// findViewById finds the container; the ListView is its inner RefreshListView.
		return ((PullToRefreshListView) page.findViewById(R.id.lv_collect_list)).getRefreshableView();
	}

	/** Scrolls to the bottom and stops there, as the list reports it; the refresh ends after its delays. */
	private static void pullUp(ListView list) {
		RefreshListView refresh = (RefreshListView) list;
		int count = list.getAdapter().getCount();
		// Tells the list the last 5 rows are on screen, e.g. 7 to 11 of 12, so the idle state that
		// follows triggers load-more as a real scroll would.
		refresh.onScroll(list, count - 5, 5, count);
		refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Advances looper time so delayed steps posted up to 2.1 s later run.
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
	}

	private static View row(ListView list, int position) {
		// A tall exact layout, 4000 px, makes the list create child views for many rows at once.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// Child index = adapter position + header rows - first visible position; e.g. position 0
		// with one header at the top is child 1.
		View row = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		assertNotNull(row);
		return row;
	}

	private static String title(ListView list, int adapterPosition) {
		// Reads the adapter's item directly, so the position here counts the header row.
		return ((HjSaveArticleInfo) list.getAdapter().getItem(adapterPosition)).getArticleName();
	}

	private static WebViewClient client(WebView web) {
		return shadowOf(web).getWebViewClient();
	}

	private static boolean shown(Activity activity, int id) {
		// Only VISIBLE counts: INVISIBLE and GONE both read as hidden, and a missing id throws a
		// NullPointerException.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String fetch(String url) throws Exception {
		// A real HTTP request, which needs the stub server running; only the test that starts one
		// calls it.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
