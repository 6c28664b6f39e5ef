/*
 * Paged list of recommended games, 20 per page, with pulls in both directions handled by
 * GameRecommendRefreshListener. AppConfig.recommendTabEnabled decides two things: when it is off,
 * the fragment loads on creation and builds its own title bar in createContentView and on every
 * resume; when it is on, it does neither. fillData starts over on page 1 and appends on later
 * pages.
 */
package com.zendalia.stategy.ui.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.AppConfig;
import com.zendalia.stategy.mode.GameInfoBean;
import com.zendalia.stategy.mode.GameRecommendBean;
import com.zendalia.stategy.ui.adapter.RecommendAdapter;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.stategy.ui.view.hodler.TitleBar;
import com.tencent.game.SSGame.gl.wx.R;

import java.util.ArrayList;

public class GameRecommendFragment extends AbsNetFragment<GameRecommendBean>{
	
	PullToRefreshListView listView;
	private RecommendAdapter adapter;
	private ArrayList<GameInfoBean> games;
	private View rootView;
	/**
	 * One-based; getUrl sends it and fillData treats 1 as a fresh list.
	 */
	int page = 1;

	@Override
	protected GameRecommendBean parse(String jsonStr) {
		return parseBean(jsonStr);
	}

	@Override
	protected void bindData(GameRecommendBean data) {
		fillData(data);
	}

	@Override
	protected View createContentView() {
		rootView = View.inflate(getActivity(), R.layout.fragment_game_recommend_list, null);
		initViews();
		if(!AppConfig.recommendTabEnabled){
			initTitleBar();
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(!AppConfig.recommendTabEnabled){
			initTitleBar();
		}
	}
	
	private void initTitleBar(){
		TitleBar titleBar = new TitleBar(getActivity());
		titleBar.setTitle(getActivity().getString(R.string.me_game_recommend));
		titleBar.setBackBtnEnable(new GameRecommendTitleBarClickListener(this,titleBar));
	}

	@Override
	protected boolean isShouldLoad() {
		// With the tab enabled, loading waits for an explicit updateView or reload call.
		return !AppConfig.recommendTabEnabled;
	}
	
	private void initViews(){
		listView = rootView.findViewById(R.id.lv_game_recommend_item);
		games = new ArrayList<GameInfoBean>();
		adapter = new RecommendAdapter(games);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setSelector(android.R.color.transparent);
		listView.setOnRefreshListener(new GameRecommendRefreshListener(this));
	}
	@Override
	protected String getUrl() {
		// For page 2 the URL is formatted with 2 and the page size 20.
		return String.format(ApiUrls.RECGAME_LIST_URL, page, 20);
	}
	
	protected GameRecommendBean parseBean(String jsonStr){
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, GameRecommendBean.class);
	}

	protected void fillData(GameRecommendBean bean){
		if(bean != null){
			ArrayList<GameInfoBean> list = bean.getList();
			// has_more at or below zero turns the footer off, ending pull-up loading.
			if(bean.getHas_more() <= 0){
				listView.setFooterEnabled(false);
			}
			if(page == 1){
				games.clear();
				adapter.notifyDataSetChanged();
				// Page 1 empties the list and also clears RecommendAdapter's static viewCache
				// before new rows are added.
				RecommendAdapter.viewCache.clear();
			}
			if((list != null) && (!list.isEmpty())){
				games.addAll(list);
				adapter.notifyDataSetChanged();
			}else{
				// An empty page also sets the empty state, even when earlier pages are shown.
				setEmptyState(true);
			}
			// Refresh is completed on both paths, including a null bean.
			listView.onRefreshComplete();
		}else{
           listView.onRefreshComplete();
		}
	}
}
