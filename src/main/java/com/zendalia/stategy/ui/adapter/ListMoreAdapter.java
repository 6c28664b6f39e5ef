/*
 * List adapter that shows ListMoreInfo rows with an image, a title and an update-time line. Rows
 * are inflated from list_item when no recycled view is given. ListViewHolder.getHolder creates a
 * holder once per row view, keeps it in the view's tag, and returns it on later calls. The stored
 * ctime is treated as seconds and converted to milliseconds before DateUtils formats it as a
 * year-month-day date after the fixed label.
 */
package com.zendalia.stategy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.stategy.common.DateUtils;
import com.zendalia.stategy.common.DisplayOptions;
import com.zendalia.stategy.mode.ListMoreInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.game.SSGame.gl.wx.R;

import java.util.ArrayList;

/**
 * 
 * @purpose 展示更多的Adapter
 * 
 */
public class ListMoreAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ListMoreInfo> items;

	public ListMoreAdapter(Context context, ArrayList<ListMoreInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ListMoreInfo getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_item, null);
		}
		// This works for both fresh and recycled views, because getHolder builds the holder only
		// when the tag is empty.
		ListViewHolder holder = ListViewHolder.getHolder(convertView);
		ListMoreInfo info = items.get(position);

		// A null entry leaves the row's views exactly as the last binding left them.
		if (info != null) {
			// 设置数据
			// 加载图片
			ImageLoader.getInstance().displayImage(info.getImage_url(),
					holder.icon, DisplayOptions.listItemOptions);
			holder.title.setText(info.getTitle());
			// ctime is in seconds and formatTime receives milliseconds; for example, 86400 becomes
			// 86,400,000.
			long ctime = info.getCtime() * 1000;
			holder.content.setText("更新时间："
					+ DateUtils.formatTime(ctime, "yyyy-MM-dd"));
		}
		return convertView;
	}

	static class ListViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView content;

		public ListViewHolder(View view) {
			icon = view.findViewById(R.id.iv_home_list_info_icon);
			title = view.findViewById(R.id.tv_home_list_info_title);
			content = view
					.findViewById(R.id.tv_home_list_info_content);
		}

		/**
		 * Returns the holder kept in the view's tag. On first use it looks up the three child
		 * views and stores the new holder there.
		 */
		public static ListViewHolder getHolder(View view) {
			ListViewHolder viewHolder = (ListViewHolder) view.getTag();
			if (viewHolder == null) {
				viewHolder = new ListViewHolder(view);
				view.setTag(viewHolder);
			}
			return viewHolder;
		}

	}

}
