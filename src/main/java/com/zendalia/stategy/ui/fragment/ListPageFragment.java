/*
 * Builds a category page from a serialized HjItemInfo in its arguments. onCreateView inflates the
 * layout, injects the pager and tab views, reads the item, then hands it to HomepagePagerAdapter.
 * Each page is served by a fragment from that adapter, and selecting a page tells that fragment to
 * update its view. ListInfo results are kept per page position in infos and reached through
 * getInfo and putInfo of InfoPageListener.
 */
package com.zendalia.stategy.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zendalia.stategy.common.AppHelper;
import com.zendalia.stategy.listener.InfoPageListener;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.zendalia.stategy.mode.ListInfo;
import com.zendalia.stategy.ui.adapter.HomepagePagerAdapter;
import com.zendalia.stategy.ui.view.PagerTab;
import com.zendalia.stategy.ui.view.RefreshListView;
import com.zendalia.stategy.ui.view.hodler.TitleBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.game.SSGame.gl.wx.R;

import java.util.ArrayList;

/**
 * 首页列表页面Fragment
 *
 * Homepage category page. It holds a ViewPager with one tab per tag of the HjItemInfo it was
 * given, and caches a ListInfo per page position.
 */
public class ListPageFragment extends BaseFragment implements
		OnPageChangeListener, InfoPageListener {

	public static final String TAGS_KEY = "tags";
	ArrayList<RefreshListView> listViews;
	private View rootView;
	@ViewInject(R.id.vp_list_content)
	private ViewPager viewPager;
	@ViewInject(R.id.pt_lv_list_info)
	private PagerTab pagerTab;
	private HjItemInfo item;
	private HomepagePagerAdapter adapter;
	/**
	 * Keyed by page position. A later put for the same position replaces the earlier one, and
	 * pages never stored read as null.
	 */
	private SparseArray<ListInfo> infos = new SparseArray<ListInfo>();

	@Override
	public Object getInfo(int position) {
		return getListInfo(position);
	}

	@Override
	public void putInfo(int position, Object info) {
		putListInfo(position, (ListInfo) info);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = AppHelper.inflate(R.layout.fragment_list_page_layout);
		// Injection has to come before setupPager, which uses viewPager and pagerTab.
		// loadArguments must also run before it, since setupPager needs item.
		ViewUtils.inject(this, rootView);
		loadArguments();
		setupPager();
		return rootView;
	}

	private void loadArguments() {
		Bundle args = getArguments();
		// Example: postion 2 reads the item stored under the key "2"; without postion the key is
		// "0", and a missing key leaves item null.
		int position = args.getInt("postion", 0);
		item = (HjItemInfo) args
				.getSerializable("" + position);
	}

	@Override
	protected void onResumeLoad() {
		TitleBar titleBar = new TitleBar(getActivity());
		// item comes from the arguments and may be null, in which case setupPager skips the pager
		// and the title stays empty.
		if (item != null) {
			titleBar.setTitle(item.title);
		}
		titleBar.setBackBtnEnable(new ListPageBackClickListener(this));
	}

	private void setupPager() {
		if (item != null) {
			adapter = new HomepagePagerAdapter(item,
					getFragmentManager());
			viewPager.setAdapter(adapter);
			// tabs are only shown when there is more than one tag
			if (item.tags == null || item.tags.size() == 1
					|| item.tags.size() == 0) {
				pagerTab.setVisibility(View.GONE);
				// The cast holds only while the pager's parent is a RelativeLayout. A zero top
				// margin lets the pager take the space of the hidden tab strip.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager
						.getLayoutParams();
				lp.topMargin = 0;
			} else {
				pagerTab.setVisibility(View.VISIBLE);
				pagerTab.setOnPageChangeListener(this);
				pagerTab.setViewPager(viewPager);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		((AbsNetFragment) adapter.getItem(position))
				.updateView();
	}

	public void putListInfo(int position, ListInfo info) {
		infos.put(position, info);
	}

	public ListInfo getListInfo(int position) {
		return infos.get(position);
	}

}
