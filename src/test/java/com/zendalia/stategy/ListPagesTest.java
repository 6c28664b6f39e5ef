/*
 * Drives the list pages opened from the home screen (the category pages, the "more" list and the
 * assist tab) against a stub server that is started fresh for each test. The pages are started
 * directly from intents with ReplacFragmentActivity, or found through the home buttons. Each test
 * waits for the loaded text to show up, then simulates pull-ups, taps and item clicks. The static
 * helpers walk the decor view tree to find lists and collect visible texts, and MainScreenTest
 * reuses some of them.
 */
package com.zendalia.stategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.game.SSGame.gl.wx.R;
import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.ui.activity.DetailActivity;
import com.zendalia.stategy.ui.activity.MainActivity;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshGridView;
import com.zendalia.stategy.ui.view.RefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The category page, the "more" list and the assist tab, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {

	/**
	 * The toast a pull-up shows once the server has no further page.
	 */
	static final String NO_MORE = "没有更多数据了!";
	private StubServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void categoryPageFromHomeButton() {
		Activity page = open(homeButton(R.id.button1));
		// Waits for an article title, since the list loads in the background after the page opens.
		AppTestSupport.waitUntil("first tag's list", () -> texts(page).contains("金币怎么来最快"));
		List<String> shown = texts(page);
		// title, one tab per tag, then the first tag's articles newest first
		assertEquals(List.of("新手入门", "新手", "操作"), shown.subList(0, 3));
		// The newer article comes first in the list.
		assertTrue(shown.indexOf("金币怎么来最快") < shown.indexOf("第一次上路：操作全解"));
		// An article from the second tag, which must not show until its tab is chosen.
		assertFalse(shown.contains("漂移与氮气的配合"));

		ListView list = listIn(page);
		// The first tag's articles fit on a single page, so the very first pull-up already finds
		// nothing more.
		pullUp(list);
		assertEquals(NO_MORE, ShadowToast.getTextOfLatestToast());

		list.performItemClick(null, 1, 1); // row 0 is the pull header
		HjSaveArticleInfo info = detailOf(shadowOf(page).getNextStartedActivity());
		assertEquals("102", info.getId());
		assertEquals("金币怎么来最快", info.getArticleName());

		viewWithText(page, "操作").performClick(); // the second tag's tab
		// Choosing the tab loads that tag's list in place of the first one.
		AppTestSupport.waitUntil("second tag's list", () -> texts(page).contains("漂移与氮气的配合"));
	}

	@Test
	public void imageGridPageForListStyle1() {
		Activity page = open(homeButton(R.id.button2));
		AppTestSupport.waitUntil("images", () -> texts(page).contains("闪电"));
		List<String> shown = texts(page);
		// The page title, one tab per tag, then the first tag's image captions.
		assertEquals(List.of("赛车图鉴", "A级", "S级", "猎豹", "闪电"), shown.subList(0, 5));
		// PullToRefreshGridView wraps the real GridView, which is the one that holds the items.
		GridView grid = ((PullToRefreshGridView) page.findViewById(R.id.img_gridview)).getRefreshableView();
		assertEquals(2, grid.getCount());
		// Position 1 is the second image ("闪电"); this grid has no header row, so it needs no
		// offset.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		HjSaveArticleInfo info = detailOf(shadowOf(page).getNextStartedActivity());
		assertEquals("105", info.getId());
		assertEquals("闪电", info.getArticleName());
	}

	@Test
	public void moreListPagesAndOpensDetail() {
		// opened as the home list's "more" title opens it (ListTitleClickListener)
		Activity page = open(new Intent().putExtra(ReplacFragmentActivity.EXTRA_POSITION, FragmentFactory.PAGE_LIST_MORE));
		ListView list = listIn(page);
		// The adapter's count includes the list's two extra rows, so 22 means 20 articles on the
		// first page.
		AppTestSupport.waitUntil("first page", () -> list.getAdapter().getCount() == 20 + 2);
		assertTrue(texts(page).contains("赛道地图"));

		pullUp(list);
		// The second page adds only one article (21 + 2), and the pull-up after it gets the
		// no-more toast.
		AppTestSupport.waitUntil("second page", () -> list.getAdapter().getCount() == 21 + 2);
		pullUp(list);
		assertEquals(NO_MORE, ShadowToast.getTextOfLatestToast());

		// With the header at row 0, position 21 is the 21st article, the one that came on the
		// second page.
		list.performItemClick(null, 21, 21);
		HjSaveArticleInfo info = detailOf(shadowOf(page).getNextStartedActivity());
		assertEquals("101", info.getId());
		assertEquals("105", info.getFrom());
	}

	@Test
	public void assistTabOpensListsAndDetails() {
		// setup() runs the activity through create, start and resume, so the tabs and their
		// fragments exist.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.rb_assist_tab)).setChecked(true);
		GridView grid = (GridView) main.findViewById(R.id.gv_assist);
		// Waits until the grid holds all 11 cells (headers, items and spacers) of both sections.
		AppTestSupport.waitUntil("tools and databases", () -> grid.getCount() == 11);
		// Positions 0 and 6 are the two section headers; the cell three positions on from each
		// must begin at or below the bottom of that header's icon.
		for (int header : new int[] { 0, 6 }) {
			View icon = grid.getChildAt(header).findViewById(R.id.iv_assist_item_title);
			assertTrue("the items start below the header icon",
					grid.getChildAt(header + 3).getTop() >= grid.getChildAt(header).getTop() + icon.getBottom());
		}
		// tools: 成就查询 (a list), 签到奖励表 (an article); databases: 车辆数据 (a list), 赛道地图 (an article)
		grid.getChildAt(4).findViewById(R.id.iv_gridview_item).performClick();
		assertEquals("120", detailOf(shadowOf(main).getNextStartedActivity()).getId());
		// the spacer after the two tools, drawn into that item's view as the grid recycles it, opens nothing
		grid.getAdapter().getView(5, grid.getChildAt(4), grid).findViewById(R.id.iv_gridview_item).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());

		// Position 9 is the database list "车辆数据", which opens a list page rather than a detail.
		grid.getChildAt(9).findViewById(R.id.iv_gridview_item).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ReplacFragmentActivity.class.getName(), next.getComponent().getClassName());
		Activity page = open(next);
		AppTestSupport.waitUntil("database list", () -> texts(page).contains("改装花费表"));
		assertEquals("车辆数据", texts(page).get(0));
	}

	/** Clicks a home button once the home data is in and returns the page it starts. */
	private static Intent homeButton(int id) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View button = main.findViewById(id);
		// A one-element array lets the lambda store the started intent, since the local it writes
		// to must be effectively final.
		Intent[] next = new Intent[1];
		// A click before the home data is loaded starts nothing, so the wait clicks again on every
		// check until an activity is started.
		AppTestSupport.waitUntil("home buttons", () -> {
			button.performClick();
			return (next[0] = shadowOf(main).getNextStartedActivity()) != null;
		});
		return next[0];
	}

	/**
	 * Builds and fully sets up a list page from an intent with the page's position extra.
	 */
	static Activity open(Intent intent) {
		return Robolectric.buildActivity(ReplacFragmentActivity.class, intent).setup().get();
	}

	/**
	 * Fails unless the intent starts DetailActivity, then returns the article it carries.
	 */
	static HjSaveArticleInfo detailOf(Intent intent) {
		assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
		return intent.getParcelableExtra(DetailActivity.EXTRA_INFO);
	}

	/** The (first) pull list on the screen. */
	static ListView listIn(Activity activity) {
		// A null return here means the screen has no RefreshListView, and the caller then fails
		// when it uses the list.
		return find(activity.getWindow().getDecorView(), RefreshListView.class);
	}

	/**
	 * Depth-first, parent before children, so the first match in layout order wins; returns null
	 * when nothing in the tree matches.
	 */
	private static <V> V find(View view, Class<V> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first shown view with this text. */
	static View viewWithText(Activity activity, String text) {
		ArrayList<View> views = new ArrayList<View>();
		// The search starts at the decor view, so the whole window is covered, including views off
		// the visible area.
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		// Throws IndexOutOfBoundsException when no view has the text, which fails the test.
		return views.get(0);
	}

	/** Scrolls the list to its end and lets it come to rest, as a pull up does, then runs what it posted. */
	static void pullUp(ListView list) {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the last load's footer hides after a second
		// Selecting the last row puts the list's end on screen, which is where a pull-up starts
		// the next load.
		list.setSelection(list.getCount() - 1);
		// Gives the list time to lay out at its new position before the scroll state is reported.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		((RefreshListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Runs the load or the no-more toast that the listener posted.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** The texts on the screen, in order, of the views shown. */
	static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden or gone view is skipped along with all of its children, so tabs and pages that
		// are not shown add no text.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews are left out, so indexes in the result count only views that show text.
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
