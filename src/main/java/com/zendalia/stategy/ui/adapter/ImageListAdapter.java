/*
 * List adapter that shows ImgItme entries as rows, each with an icon loaded through Universal
 * Image Loader and a title. Rows come from imgitme_layout. A view holder is created the first time
 * a row view is inflated and stored in the view's tag, so recycled rows skip the findViewById
 * lookups. Count, item and id all come straight from the list and the position, and the id is
 * simply the position.
 */
package com.zendalia.stategy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.stategy.common.DisplayOptions;
import com.zendalia.stategy.mode.ImgListBean.ImgItme;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.game.SSGame.gl.wx.R;

import java.util.ArrayList;

public class ImageListAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<ImgItme> items = new ArrayList<ImgItme>();
	
	public ImageListAdapter(Context context , ArrayList<ImgItme> items){
		this.context = context;
		// The caller's list is kept by reference, not copied, so later changes to it show up after
		// notifyDataSetChanged.
		this.items = items;
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImgItme itme = items.get(position);
		if(itme != null){
		    ImageViewHolder holder;
			// A fresh view gets a new holder in its tag; a recycled view reuses the holder stored
			// there.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.imgitme_layout, null);
				holder = new ImageViewHolder();
				holder.icon = convertView.findViewById(R.id.img_icon);
				holder.title = convertView.findViewById(R.id.img_title);
				convertView.setTag(holder);
			}else{
				holder = (ImageViewHolder) convertView.getTag();
			}
			// A null title or image URL clears what the row showed in its previous use.
			holder.title.setText(itme.getTitle());
			// The image request is tied to the holder's ImageView and uses the shared item display
			// options.
			ImageLoader.getInstance().displayImage(itme.getImage_url(), holder.icon, DisplayOptions.imageItemOptions);
		}
		return convertView;
	}

	static class ImageViewHolder{
		ImageView icon;
		TextView title ;
	}
	
}
