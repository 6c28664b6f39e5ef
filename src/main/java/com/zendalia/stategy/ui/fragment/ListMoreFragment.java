/*
 * Lists articles twenty per page in a pull-to-refresh list. getUrl formats pageIndex into the
 * request, parseBean maps the JSON with Gson, and showBean clears items on page 1 and appends on
 * later pages. onRefresh moves pageIndex forward or back to 1. onItemClick turns the tapped row
 * into an HjSaveArticleInfo and opens DetailActivity with a fade.
 */
package com.zendalia.stategy.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.global.MyApplication;
import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.mode.ListMoreFragmentBean;
import com.zendalia.stategy.mode.ListMoreInfo;
import com.zendalia.stategy.ui.activity.BaseActivity;
import com.zendalia.stategy.ui.activity.DetailActivity;
import com.zendalia.stategy.ui.adapter.ListMoreAdapter;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.Mode;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.stategy.ui.view.hodler.TitleBar;
import com.tencent.game.SSGame.gl.wx.R;

import java.util.ArrayList;

public class ListMoreFragment extends AbsNetFragment implements OnItemClickListener, OnRefreshListener<ListView> {

	private PullToRefreshListView listView;
	/**
	 * Created lazily and kept across view rebuilds, so the adapter always wraps this same list.
	 */
	private ArrayList<ListMoreInfo> items;
	private ListMoreAdapter adapter;
	private int pageIndex = 1;
	
	@Override
	protected Object parse(String jsonStr) {
		return parseBean(jsonStr);
	}

	@Override
	protected void bindData(Object obj) {
		ListMoreFragmentBean bean = (ListMoreFragmentBean) obj;
		showBean(bean);
	}

	@Override
	protected View createContentView() {
		// Inflated against BaseActivity.getCurrent() rather than the fragment's own activity.
		View view = View.inflate(BaseActivity.getCurrent(), R.layout.list_more_fragment_layout, null);
		listView = view.findViewById(R.id.lv_list_more_fragment);
		// items and adapter are created only once, so a rebuilt view gets the existing adapter
		// with the rows already loaded.
		if(items == null){
			items = new ArrayList<ListMoreInfo>();
		}
		if(adapter == null){
			adapter = new ListMoreAdapter(BaseActivity.getCurrent(), items);
		}
		listView.setAdapter(adapter);
		listView.setMode(Mode.BOTH);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		return view;
	}

	@Override
	protected void onResumeLoad() {
		// A new TitleBar is built on each resume to set the title and the back handler.
		TitleBar titleBar = new TitleBar(getActivity());
		titleBar.setTitle("天天飞车" + AndroidUtils.getString(R.string.listmore_title));
		titleBar.setBackBtnEnable(new ListMoreTitleBarClickListener(this, titleBar));
	}

	@Override
	protected String getUrl() {
		// Example: pageIndex 2 formats the values 2 and 20 into the URL.
		return String.format(ApiUrls.ARTICLE_PAGE_URL, pageIndex, 20);
	}

	@Override
	protected boolean isShouldLoad() {
		return true;
	}

	protected ListMoreFragmentBean parseBean(String jsonStr) {
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, ListMoreFragmentBean.class);
	}

	protected void showBean(ListMoreFragmentBean bean) {
		if(bean != null){
			ArrayList<ListMoreInfo> list = bean.getList();
			// has_more of 0 or less turns the footer off; only a pull from the top turns it back
			// on.
			if(bean.getHas_more() <= 0){
				listView.setFooterEnabled(false);
			}
			if(pageIndex == 1){
				items.clear();
			}
			// An empty page sets the empty state but still falls through to end the refresh
			// below; the adapter learns of the items cleared for page 1.
			if(list == null || list.isEmpty()){
				adapter.notifyDataSetChanged();
				setEmptyState(true);
			}else{
				items.addAll(list);
				adapter.notifyDataSetChanged();
			}
			listView.onRefreshComplete();
		}else{
			listView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list header takes position 0, so entry n of items is at position n + 1.
		ListMoreInfo info = items.get(position - 1);
		HjSaveArticleInfo articleInfo = new HjSaveArticleInfo();
		// Only title, detail id and ctime are copied from the row into the article passed to the
		// detail screen.
		articleInfo.setArticleName(info.getTitle());
		articleInfo.setId(info.getDetail_id());
		articleInfo.setCtime(info.getCtime());
		articleInfo.setFrom("105");
		Intent intent = new Intent(getActivity(), DetailActivity.class);
		intent.putExtra("info", articleInfo);
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if(refreshView.getCurrentMode() == Mode.PULL_FROM_END){
			if(refreshView.isFooterEnabled()){
				pageIndex++;
				reload();
			}else {
				// Here the no-more-data toast appears at once and the refresh ends right away,
				// with no delay.
				ToastUtils.show(MyApplication.getContext(), "没有更多数据了!");
				listView.onRefreshComplete();
			}
		}else if(refreshView.getCurrentMode() == Mode.PULL_FROM_START){
			if(refreshView.isHeaderEnabled()){
				// A pull from the top restarts at page 1 and re-enables the footer so paging can
				// resume.
				pageIndex = 1;
				listView.setFooterEnabled(true);
				reload();
			}else {
				listView.onRefreshComplete();
			}
		}
	}

}
