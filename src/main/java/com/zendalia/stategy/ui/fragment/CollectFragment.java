/*
 * Shows articles saved in the local CollectManager store as a list that loads more on pull-up, ten
 * rows per page. initViews resets paging, starts a CollectCountThread and builds the list and
 * adapter over a shared articles list. loadArticles fills the first page, and onRefresh appends
 * the next page until an empty one comes back.
 */
package com.zendalia.stategy.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.db.CollectManager;
import com.zendalia.stategy.mode.HjSaveArticleInfo;
import com.zendalia.stategy.ui.adapter.CollectAdapter;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.stategy.ui.view.hodler.TitleBar;
import com.tencent.game.SSGame.gl.wx.R;

import java.util.ArrayList;

public class CollectFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>{
	PullToRefreshListView listView;
	private LinearLayout emptyLayout;
	private ArrayList<HjSaveArticleInfo> articles;
	private CollectAdapter adapter;
	private View rootView;
	/**
	 * Zero-based: loadArticles fetches page 0 and each pull-up asks for the next number.
	 */
	private int page = 0;
	int collectCount;
	Handler handler = new CollectUpdateHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		initViews();
		return rootView;
	}
	
	private void initViews(){
		page = 0;
		new CollectCountThread(this).start();
		articles = new ArrayList<HjSaveArticleInfo>();
		rootView = View.inflate(getActivity(),
				R.layout.fragment_collect_list, null);
		listView = rootView.findViewById(R.id.lv_collect_list);
		// Only pull-up is enabled, so onRefresh handles just the PULL_FROM_END case.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		emptyLayout = rootView.findViewById(R.id.ll_collect_no_article);
		adapter = new CollectAdapter(getActivity(), articles,this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
	}
	
	final void loadArticles(){
		page = 0;
		// Pages are fetched 10 at a time, independent of collectCount.
		ArrayList<HjSaveArticleInfo> newsdata= CollectManager.getInstance(getActivity()).getArticles(page, 10);
        // collectCount is set by CollectUpdateHandler just before this runs; when the first page
        // already holds every collected article, the footer is disabled.
        boolean hasMore = newsdata.size() < collectCount;
		// For example, collectCount 7 with 7 rows returned turns the footer off, while 25 with 10
		// returned keeps it on.
		if(!hasMore){
			listView.setFooterEnabled(false);
		}
		// An empty first page hides the list and shows the empty layout.
		if(newsdata.size() == 0){
			showEmpty();
		}else{
			articles.addAll(newsdata);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void showEmpty(){
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}
	
	final void initTitleBar(){
		TitleBar titleBar = new TitleBar(getActivity());
		titleBar.setTitle(getActivity().getString(R.string.me_collect));
		titleBar.setBackBtnEnable(new CollectBackClickListener(this,titleBar));
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
			if(refreshView.isFooterEnabled()){
				// page is incremented before the query so the page after those already shown is
				// requested.
				page++;
				ArrayList<HjSaveArticleInfo> newdata = CollectManager.getInstance(getActivity()).getArticles(page, 10);
				if(newdata.size() == 0){
					// An empty page posts NoMoreDataRunnable to the main thread rather than
					// changing the list here.
					AndroidUtils.postToMainThread(new NoMoreDataRunnable(this));
				}else{
					articles.addAll(newdata);
					adapter.notifyDataSetChanged();
				}
				 // Both branches end with finishRefresh so the pull indicator is released even
				 // when the footer is off.
				 finishRefresh();
			}else{
				finishRefresh();
			}
			
		}
	}
	
	private void finishRefresh(){
		// FinishRefreshRunnable runs on the main thread after a 1000 ms delay.
		AndroidUtils.postToMainThreadDelayed(new FinishRefreshRunnable(this), 1000);
	}

}
