/*
 * Shows one tag's article list as a pull-to-refresh list that pages through the server ten items
 * at a time. createContentView reads the tag and apk type from the arguments and builds the list.
 * getUrl formats them with the current page into the request, parse turns the JSON into a ListInfo
 * with Gson, and bindData passes it to showList. pageIndex is shared by onRefresh and showList: a
 * pull from the top resets it to 1 so the next result replaces items, and a pull from the bottom
 * advances it so the result is appended.
 */
package com.zendalia.stategy.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.AppHelper;
import com.zendalia.stategy.common.DateUtils;
import com.zendalia.stategy.common.DisplayOptions;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.zendalia.stategy.mode.ListInfo;
import com.zendalia.stategy.ui.activity.DetailActivity;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.Mode;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.zendalia.stategy.ui.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.game.SSGame.gl.wx.R;

import java.util.ArrayList;

public class ListInfoFragment extends AbsNetFragment implements
		OnItemClickListener, OnRefreshListener<ListView> {

	PullToRefreshListView listView;
	private ListItemAdapter adapter;

	/**
	 * 1-based page number sent in the URL; showList clears items only when it is 1.
	 */
	private int pageIndex = 1;
	private static final int PAGE_SIZE = 10;

	ArrayList<HjItemInfo> items = new ArrayList<HjItemInfo>();
	/**
	 * list_style of the last response, -1 until one arrives. Rows fill in title and date only for
	 * style 2.
	 */
	private int listStyle = -1;
	private String tag;
	private String apkTypeId;
	/**
	 * Set from has_more, but onRefresh checks the footer's enabled state, not this flag.
	 */
	private boolean hasMore;

	@Override
	protected Object parse(String jsonStr) {
		return parseList(jsonStr);
	}

	@Override
	protected void bindData(Object obj) {
		ListInfo info = (ListInfo) obj;
		showList(info);
	}

	@Override
	protected View createContentView() {
		// tag and apkTypeId are set only here, so getUrl relies on this method having run first.
		tag = getArguments().getString("tag");
		apkTypeId = getArguments().getString("apk_type_id");
		listView = new PullToRefreshListView(getActivity());
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		adapter = new ListItemAdapter();
		// BOTH allows a pull from the top (first page) and from the bottom (next page); onRefresh
		// tells them apart by the current mode.
		listView.setMode(Mode.BOTH);
		listView.setAdapter(adapter);
		ListView refreshableView = listView.getRefreshableView();
		refreshableView.setDivider(AppHelper.getDrawable(R.color.lucency));
		refreshableView.setDividerHeight(AppHelper.dip2px(5));
		return listView;
	}

	@Override
	protected String getUrl() {
		// Example: pageIndex 3 gives the format the values apkTypeId, tag, 3 and 10, in that
		// order.
		return String.format(ApiUrls.ARTICLE_LIST_URL, apkTypeId, tag,
				pageIndex, PAGE_SIZE);
	}

	protected ListInfo parseList(String jsonStr) {
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, ListInfo.class);
	}

	protected void showList(ListInfo info) {
		if (info != null) {
			// Any positive has_more counts as more. At 0 or less the footer is disabled, and it
			// stays off until a pull from the top enables it again.
			hasMore = info.has_more > 0;
			if (!hasMore) {
				listView.setFooterEnabled(false);
			}
			listStyle = info.list_style;
			ArrayList<HjItemInfo> list = info.list;
			if (pageIndex == 1) {
				items.clear();
			}
			// An empty page still ends the refresh spinner and sets the empty state. The items
			// cleared for page 1 stay cleared, and the adapter is told so.
			if (list == null || list.size() == 0) {
				adapter.notifyDataSetChanged();
				setEmptyState(true);
				listView.onRefreshComplete();
				return;
			} else {
				items.addAll(list);
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}
		} else {
			listView.onRefreshComplete();
		}

	}

	private class ListItemAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public HjItemInfo getItemAt(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			// A new row is inflated and its holder injected once; recycled rows reuse the holder
			// stored in the view's tag.
			if (convertView == null) {
				convertView = AppHelper.inflate(R.layout.list_item);
				holder = new ItemViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			HjItemInfo item = getItemAt(position);
			DisplayOptions.displayImage(item.image_url, holder.icon);
			// Only style 2 writes title and date; other styles set just the image.
			if (listStyle == 2) {
				holder.title.setText(item.title);
				// ctime is in seconds. Multiplying by 1000L in long keeps values above about
				// 2,147,483 seconds from overflowing int before formatting.
				holder.content.setText("更新时间： "
						+ DateUtils.formatTime(
								item.ctime * 1000L,
								"yyyy-MM-dd"));
			}
			return convertView;
		}

		class ItemViewHolder {
			@ViewInject(R.id.iv_home_list_info_icon)
			ImageView icon;
			@ViewInject(R.id.tv_home_list_info_title)
			TextView title;
			@ViewInject(R.id.tv_home_list_info_content)
			TextView content;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list header occupies position 0
		HjItemInfo item = items.get(position - 1);
		DetailActivity.start(getActivity(), item, "101");
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		
		// From the end: the next page loads only while the footer is enabled. Once showList has
		// disabled it, a no-more-data task is posted to the main thread one second later instead.
		if(refreshView.getCurrentMode() == Mode.PULL_FROM_END){
			if(refreshView.isFooterEnabled()){
				pageIndex++;
				reload();
			}else {
				AndroidUtils.postToMainThreadDelayed(new ListInfoNoMoreDataTask(this), 1000);
			}
		}else if(refreshView.getCurrentMode() == Mode.PULL_FROM_START){
			if(refreshView.isHeaderEnabled()){
				// From the start: restart at page 1 and re-enable the footer, since a fresh first
				// page may have further pages again.
				pageIndex = 1;
				listView.setFooterEnabled(true);
				reload();
			}else {
				// With the header disabled, the refresh is just ended so the spinner does not
				// stay.
				refreshView.onRefreshComplete();
			}
		}
	}
}
