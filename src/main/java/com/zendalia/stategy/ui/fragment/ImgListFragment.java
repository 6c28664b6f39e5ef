/*
 * Paged image grid for one category, 12 items per page, with its URL built from the apk_type_id
 * and tag arguments and the current page. Views are built only when apk_type_id is non-empty.
 * Pull-down restarts at page 1 and pull-up advances while hasMore holds, both through reload.
 * fillData clears on page 1, appends otherwise and updates hasMore from each response.
 */
package com.zendalia.stategy.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.google.gson.Gson;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.mode.HomepagInfo;
import com.zendalia.stategy.mode.ImgListBean;
import com.zendalia.stategy.ui.adapter.ImageListAdapter;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshGridView;
import com.tencent.game.SSGame.gl.wx.R;

import java.util.ArrayList;

public class ImgListFragment extends AbsNetFragment<ImgListBean> implements
		PullToRefreshBase.OnRefreshListener<GridView> {

	private View rootView;
	private PullToRefreshGridView pullGrid;
	private GridView gridView;
	private ImageListAdapter adapter;
	private HomepagInfo.HjItemInfo item;
	ArrayList<ImgListBean.ImgItme> images;
	private String tag;
	private String apkTypeId;
	private static final int PAGE_SIZE = 12;
	private int page = 1;
	/**
	 * Set from each non-null response and checked before advancing a page.
	 */
	private boolean hasMore = false;

	@Override
	protected ImgListBean parse(String jsonStr) {
		return parseBean(jsonStr);
	}

	@Override
	protected void bindData(ImgListBean data) {
		fillData(data);
	}

	@Override
	protected View createContentView() {
		rootView = View.inflate(getActivity(), R.layout.imglist_fragment_layout,
				null);
		// The arguments bundle is read without a null check, so it must be set before the view is
		// created.
		Bundle bundle = getArguments();
		item = (HomepagInfo.HjItemInfo) bundle.getSerializable("32");
		tag = bundle.getString("tag");
		apkTypeId = bundle.getString("apk_type_id");
		if (!TextUtils.isEmpty(apkTypeId)) {
			initViews();
		}
		return rootView;
	}

	private void initViews() {
		pullGrid = rootView
				.findViewById(R.id.img_gridview);
		pullGrid.setOnRefreshListener(this);
		pullGrid.setMode(PullToRefreshBase.Mode.BOTH);
		gridView = pullGrid.getRefreshableView();
		images = new ArrayList<ImgListBean.ImgItme>();
		adapter = new ImageListAdapter(getActivity(), images);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ImgListItemClickListener(this));
	}

	@Override
	protected String getUrl() {
		return String.format(ApiUrls.ARTICLE_LIST_URL, apkTypeId, tag,
				page, PAGE_SIZE);
	}

	protected ImgListBean parseBean(String jsonStr) {
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, ImgListBean.class);
	}

	protected void fillData(ImgListBean bean) {
		if (bean != null) {
			// has_more arrives as a string: "0" turns the footer off, "2" keeps it on; a
			// non-numeric value throws NumberFormatException.
			hasMore = Integer.parseInt(bean.getHas_more()) > 0;
			if (!hasMore) {
				pullGrid.setFooterEnabled(false);
			}
			if (page == 1) {
				images.clear();
			}
			if ((bean.getList() == null) || (bean.getList().size() == 0)) {
				// The adapter is still notified so a page-1 clear shows before the empty state.
				adapter.notifyDataSetChanged();
				setEmptyState(true);
				pullGrid.onRefreshComplete();
			} else {
				images.addAll(bean.getList());
				adapter.notifyDataSetChanged();
				pullGrid.onRefreshComplete();
			}
		} else {
			pullGrid.onRefreshComplete();
		}
	}

	@Override
	public void setEmptyState(boolean isDataEmpty) {
		super.setEmptyState(isDataEmpty);
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			if (refreshView.isFooterEnabled()) {
				if (hasMore) {
					// Advancing page before reload makes getUrl ask for the next page, and
					// fillData then appends since page is above 1.
					page++;
					reload();
				}

			} else {
				// A disabled footer still completes the refresh.
				pullGrid.onRefreshComplete();
			}

		} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			if (refreshView.isHeaderEnabled()) {
				if (!hasMore) {
					// Turns back on a footer that a last page disabled, then restarts at page 1 so
					// fillData clears the grid.
					pullGrid.setFooterEnabled(true);
				}
				page = 1;
				reload();
			} else {
				// A disabled header still completes the refresh.
				pullGrid.onRefreshComplete();
			}
		}
	}
}
