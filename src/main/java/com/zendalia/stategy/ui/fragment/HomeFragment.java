/*
 * Home page drawn from one HomepagInfo response as a fixed three-row list: banner, button grid and
 * hot articles. The pull-to-refresh list is built once, a load is attempted on each onCreateView,
 * and pull-down calls reload. fillData swaps in the new HomepagInfo and notifies the adapter,
 * whose row holders are created lazily and refilled on every getView. Their clicks open
 * DetailActivity or, for list-type buttons, ReplacFragmentActivity.
 */
package com.zendalia.stategy.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.mode.HomepagInfo;
import com.zendalia.stategy.ui.activity.DetailActivity;
import com.zendalia.stategy.ui.activity.ReplacFragmentActivity;
import com.zendalia.stategy.ui.factory.FragmentFactory;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView;
import com.zendalia.stategy.ui.view.hodler.BannerViewHolder;
import com.zendalia.stategy.ui.view.hodler.GrideButtongViewHodler;
import com.zendalia.stategy.ui.view.hodler.ListInfoViewHolder;

public class HomeFragment extends AbsNetFragment<HomepagInfo> implements PullToRefreshBase.OnRefreshListener<ListView>{
    
	private PullToRefreshListView listView;
	private ListView list;
	/**
	 * Initialized non-null so getView can read its fields before the first response arrives.
	 */
	private HomepagInfo  homepage = new HomepagInfo();
	private HomeAdapter adapter;

	@Override
	protected HomepagInfo parse(String jsonStr) {
        return  parseBean(jsonStr);
	}

	@Override
	protected void bindData(HomepagInfo data) {
		fillData(data);
	}

	@Override
	protected View createContentView() {
		// Set up only on the first call; later calls return the same list.
		if(listView == null){
		    listView = new PullToRefreshListView(getActivity()); 
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            listView.setOnRefreshListener(this);
            adapter = new HomeAdapter();
            list = listView.getRefreshableView();
            list.setDividerHeight(0);
            list.setSelector(android.R.color.transparent);
            listView.setAdapter(adapter);
		}
		return listView;
	}

	@Override
	protected String getUrl() {
		// With no arguments the URL passes through unchanged as long as it holds no format
		// specifiers.
		return String.format(ApiUrls.HOME_LIST_URL);
	}
	
	protected HomepagInfo parseBean(String jsonStr){
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, HomepagInfo.class);
	}
	
	protected void fillData(HomepagInfo homepag){
		// A null response is ignored, leaving the old homepage and not completing the refresh.
		if(homepag!= null){
			this.homepage = homepag;
	        adapter.notifyDataSetChanged();
	        listView.onRefreshComplete();
		}
	}
	@Override
	public boolean isAutoRefresh() {
		return false;
	}

	@Override
	protected boolean isShouldLoad() {
		return true;
	}

	public class HomeAdapter extends BaseAdapter implements ListAdapter, BannerViewHolder.OnBannerViewClickListener, GrideButtongViewHodler.OnGrideButtongClickListener, ListInfoViewHolder.OnListInfoViewClickListener{
		private BannerViewHolder bannerHolder;
		private GrideButtongViewHodler gridHolder;
		private ListInfoViewHolder listHolder;
		@Override
		public int getCount() {
			// Always three rows, one per section, whatever the data.
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Positions outside 0 to 2 would give null, which getCount keeps from happening.
			View item = null;
			switch (position) {
			case 0:
				 if(bannerHolder == null){
					 bannerHolder = new BannerViewHolder(this);
				 }
				item = bannerHolder.setData(homepage.carousels);
				break;
			case 1:
				if(gridHolder == null){
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
					gridHolder = new GrideButtongViewHodler(this,params);
				}
				item = gridHolder.setData(homepage.buttons);
				break;
			case 2:
				if(listHolder == null){
					listHolder = new ListInfoViewHolder(this);
				}
				item = listHolder.setData(homepage.hot_article);
				break;

			default:
				break;
			}
			return item;
		}
		@Override
		public void OnBannerViewClick(HomepagInfo.HjItemInfo carouselInfo) {
			// The third argument tags the source: 100 for the banner, 104 for a grid button, 102
			// for the hot list.
			DetailActivity.start(getActivity(), carouselInfo, "100");
		}
		@Override
		public void OnGrideButtongClick(HomepagInfo.HjItemInfo item) {
			// is_list 0 opens the detail page and 1 opens a fragment activity; other values do
			// nothing.
			if(item.is_list==0){
				DetailActivity.start(getActivity(), item,"104");	
			}else if(item.is_list==1){
				openFragmentActivity(item);
			}
		}
		@Override
		public void OnListInfoViewClick(int position , HomepagInfo.HjItemInfo itemInfo) {
			DetailActivity.start(getActivity(), itemInfo,"102");
		}
		
		private void openFragmentActivity(HomepagInfo.HjItemInfo item){
			Intent intent = new Intent(getActivity(), ReplacFragmentActivity.class);
			// Returns without navigating if the item, its apk_type_id or its tags is null.
			if(item == null || item.apk_type_id==null || item.tags==null){
				return;
			}
			// Maps type_position 1 to FragmentFactory.PAGE_LIST_0 and each higher value to the
			// following index; the item is then stored under that index as a string key.
			int pos = item.type_position + FragmentFactory.PAGE_LIST_0 - 1; 
			intent.putExtra("postion", pos);
			intent.putExtra(pos+"", item);
			startActivity(intent);
			getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
			// Only reloads while the header is enabled.
			if(listView.isHeaderEnabled()){
				reload();
			}
		}
	}
}
