/*
 * Flattens two lists of HjItemInfo into one position sequence for a three-column grid: a title
 * row, the top items, blank filler cells that complete the last top row, a second title row, then
 * the bottom items. getCount, getItemViewType, getItemInfo and applyIcon each work out the same
 * offsets from topItems.size() % 3, so all four must change together. getView inflates a new view
 * for every title cell, reuses views for item cells through AssistItemHolder, and gives each real
 * item its icon and an AssistItemClickListener.
 */
package com.zendalia.stategy.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendalia.stategy.common.DisplayOptions;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.game.SSGame.gl.wx.R;

import java.util.ArrayList;

/**
 * 首页助手适配器
 */
public class AssistAdapter extends BaseAdapter{

	/**
	 * Laid out right after the three title cells at positions 0 to 2. When this list is empty, the
	 * first title row introduces the bottom list and no second title row is made.
	 */
	private ArrayList<HjItemInfo> topItems;  // 上面应用及助手
	private ArrayList<HjItemInfo> bottomItems;  // 底部热门游戏
	Activity activity;
	
	public AssistAdapter(Activity activity, ArrayList<HjItemInfo> assistItems,
			ArrayList<HjItemInfo> gameItems) {
		this.activity = activity;
		this.topItems = assistItems;
		this.bottomItems = gameItems;
	}

	@Override
	public int getCount() {
		int count = topItems.size();
		// Example: 4 top and 5 bottom items give 4 + 5 + 6 + 2 = 17 cells. These are three title
		// cells, four items, two fillers, three title cells and five items. With 5 top items only
		// one filler is needed (+1), with a multiple of three none, and with no top items only one
		// title row (+3).
		count = count % 3 == 1 ? topItems.size() + bottomItems.size() + 6 + 2 :
			topItems.size() % 3 == 2 ? topItems.size() + bottomItems.size() + 6 + 1 :
				topItems.size() == 0 ? topItems.size() + bottomItems.size() + 3 :
			topItems.size() + bottomItems.size() + 6;
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getItemInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	// 0：条目，1：标题
	@Override
	public int getItemViewType(int position) {
		// Positions 0 to 2 fall through to the final return 1 in every branch. With 4 top items,
		// positions 3 to 6 are items, 7 and 8 are fillers typed as items, 9 to 11 are the bottom
		// title, and 12 onward are bottom items.
		if (topItems.size() % 3 == 1) {
			// 这个位置有了头和尾
			if (position >= 3) {
				if (position - (topItems.size() + 3) == 0) {
					return 0;
				}
				if (position - (topItems.size() + 3) == 1) {
					return 0;
				}
				if (position < topItems.size() + 5 || position > topItems.size() + 7) {
					return 0;
				}
			}
		}else if (topItems.size() % 3 == 2) {
			if (position >= 3) {
				if (position - (topItems.size() + 3) == 0) {
					return 0;
				}
				if (position < topItems.size() + 4 || position > topItems.size() + 6) {
					return 0;
				}
			}
		}else {
			// 这个位置有标题
			if (position < 3) {
				return 1;
			}
			if (topItems.size() == 0) {
				return 0;
			}
			if (position < topItems.size() + 3 || position > topItems.size() + 5) {
				return 0;
			}
		}
		return 1;
	}
	
	/**
	 * 获取当前位置的条目
	 * @param position
	 * @return
	 */
	public HjItemInfo getItemInfo(int position){
		HjItemInfo info = null;
		if (topItems.size() % 3 == 1) {
			// Title and filler positions leave info null. With 4 top items, position 12 maps to
			// bottomItems index 12 - 4 - 8 = 0.
			if (position >= 3 && !(position >= topItems.size() + 5 && position <= topItems.size() + 7)) {
				if (position < topItems.size() + 5) {
					if (position - (topItems.size() + 3) != 0 && position - (topItems.size() + 3) != 1) {
						info = topItems.get(position - 3);
					}
				}else {
					info = bottomItems.get(position - topItems.size() - 8);
				}
			}
		}else if (topItems.size() % 3 == 2) {
			if (position >= 3 && !(position >= topItems.size() + 4 && position <= topItems.size() + 6)) {
				if (position < topItems.size() + 4) {
					if (position - (topItems.size() + 3) != 0) {
						info = topItems.get(position - 3);
					}
				}else {
					info = bottomItems.get(position - topItems.size() - 7);
				}
			}
		}else if (position >= 3) {
			// When topItems is empty this range holds the first bottom items, which is why both
			// sub-cases read bottomItems at position - 3.
			if (position >= topItems.size() + 3 && position <= topItems.size() + 5) {
				if (topItems.size() == 0) {
					info = bottomItems.get(position - 3);
				}
			}else{
				if (position < topItems.size() + 3) {
					info = topItems.get(position - 3);
				}else {
					if (topItems.size() == 0) {
						info = bottomItems.get(position - 3);
					}else{
						// With 3 top items the bottom title covers positions 6 to 8, so position 9
						// maps to index 9 - 3 - 6 = 0.
						info = bottomItems.get(position - topItems.size() - 6);
					}
				}
			}
		}
		return info;
	}
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		if (getItemViewType(position) == 0) {
			// 显示item
			if (convertView == null) {
				view = View.inflate(activity, R.layout.assist_item, null);
			}else {
				view = convertView;
			}
			
			// Filler cells exist only when the top count is not a multiple of three. Their view
			// type is 0, so they can be handed a reused item view.
			if (topItems.size() % 3 == 1 || topItems.size() % 3 == 2) {
				if (position - (topItems.size() + 3) == 0 || (position - (topItems.size() + 3) == 1)) {
					// 不显示任何内容: a recycled view drops the icon and click of its earlier item
					AssistItemHolder holder = AssistItemHolder.from(view);
					ImageLoader.getInstance().displayImage(null, holder.icon, DisplayOptions.DEFAULT_OPTIONS);
					holder.icon.setOnClickListener(null);
				}else {
					// 显示内容
					bindItem(position, view);
				}
			}else {
				// 显示内容
				bindItem(position, view);
			}
		}else {
			// 显示标题
			view = View.inflate(activity, R.layout.assist_item_title, null);
			// Title cells ignore convertView. Every cell except the first of each title row keeps
			// the image from the assist_item_title layout.
			ImageView  iv = view.findViewById(R.id.iv_assist_item_title);
			applyIcon(position, iv);
		}
		return view;
	}
	
	/**
	 * 填充icon
	 * @param position
	 * @param iv
	 */
	private void applyIcon(int position, ImageView iv) {
		// Only the first cell of each title row gets a drawable. Position 0 takes the top icon, or
		// the bottom icon when there are no top items. The first cell of the second title row, at
		// size + 5, + 4 or + 3 depending on the fillers, takes the bottom icon.
		if (topItems.size() % 3 == 1) {
			// 显示头 + 尾
			if (position == 0) {
				iv.setImageResource(R.drawable.assist_top_icon);
			}
			if (position == topItems.size() + 5) {
				iv.setImageResource(R.drawable.assist_bottom_icon);
			}
		}else if (topItems.size() % 3 == 2) {
			// 显示头 + 尾
			if (position == 0) {
				iv.setImageResource(R.drawable.assist_top_icon);
			}
			if (position == topItems.size() + 4) {
				iv.setImageResource(R.drawable.assist_bottom_icon);
			}
		}else {
			// 显示头 + 尾
			if (position == 0) {
				if (topItems.size() == 0) {
					iv.setImageResource(R.drawable.assist_bottom_icon);
				}else {
					iv.setImageResource(R.drawable.assist_top_icon);
				}
			}
			if (position == topItems.size() + 3) {
				iv.setImageResource(R.drawable.assist_bottom_icon);
			}
		}
	}
	
	/**
	 *  把icon填充进去
	 * @param position
	 * @param view
	 */
	private void bindItem(int position, View view) {
		AssistItemHolder holder = AssistItemHolder.from(view);
		HjItemInfo info = getItemInfo(position);
		if (info != null) {
			if (info.image_url != null) {
				ImageLoader.getInstance().displayImage(info.image_url, holder.icon, DisplayOptions.DEFAULT_OPTIONS);
			}
			// A new listener is made on every bind, so a reused view always opens the item now at
			// its position.
			holder.icon.setOnClickListener(new AssistItemClickListener(this, info));
		}
	}
	
	
	// 帮助器
	static class AssistItemHolder{
		
		ImageView icon;
		
		public AssistItemHolder(View view) {
			icon = view.findViewById(R.id.iv_gridview_item);
		}
		/**
		 * Caches the holder in the view's tag, so findViewById runs once per inflated view.
		 */
		public static AssistItemHolder from(View view){
			AssistItemHolder holder = (AssistItemHolder) view.getTag();
			if (holder == null) {
				holder = new AssistItemHolder(view);
				view.setTag(holder);
			}
			return holder;
		}
	}
}
