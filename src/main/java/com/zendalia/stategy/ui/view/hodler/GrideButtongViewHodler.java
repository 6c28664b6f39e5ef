/*
 * Shows seven image buttons in a grid with a fixed height-to-width ratio. initView finds the
 * buttons in BUTTIONS order and listens for their clicks. setData loads each item's image into the
 * button named by its 1-based type_position. A click turns the button's index back into a "button"
 * + n key to look up the item for the listener.
 */
package com.zendalia.stategy.ui.view.hodler;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendalia.stategy.common.AppHelper;
import com.zendalia.stategy.common.DisplayOptions;
import com.zendalia.stategy.mode.HomepagInfo;
import com.zendalia.stategy.mode.HomepagInfo.HjItemInfo;
import com.tencent.game.SSGame.gl.wx.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GrideButtongViewHodler extends BaseViewHolder implements
		OnClickListener {
	private static final String BUTTON_TAG = "button";
	private final static int BUTTIONS[] = {R.id.button1, R.id.button2,
			R.id.button3, R.id.button4, R.id.button5, R.id.button6,
			R.id.button7 };

	private View rootView;
	private HashMap<String, HomepagInfo.HjItemInfo> data;
	private ArrayList<ImageView> buttons = new ArrayList<ImageView>();
	private OnGrideButtongClickListener onClickListener;

	public GrideButtongViewHodler(OnGrideButtongClickListener li,
			ViewGroup.LayoutParams lp) {
		this.onClickListener = li;
		initView(lp);
	}

	private void initView(ViewGroup.LayoutParams lp) {
		rootView = AppHelper.inflate(R.layout.view_gride_button_layout);
		// The height keeps a 359:678 ratio to the screen width. A 1080-pixel-wide screen gives
		// 1080 * 359 / 678 = 571 pixels after truncation.
		lp.height = (int) (AppHelper.getScreenWidth() * 359f / 678f);
		rootView.setLayoutParams(lp);
		for (int i = 0; i < BUTTIONS.length; i++) {
			try {
				ImageView button = rootView.findViewById(BUTTIONS[i]);
				LinearLayout.LayoutParams lpBt = (LinearLayout.LayoutParams) button.getLayoutParams();
				// These margins are raw pixels, set directly on the button's existing LinearLayout
				// params.
				lpBt.leftMargin = 5;
				lpBt.topMargin = 5;
				lpBt.rightMargin = 5;
				lpBt.bottomMargin = 5;
				button.setOnClickListener(this);
				buttons.add(button);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public View setData(HashMap<String, HomepagInfo.HjItemInfo> data) {
		// Anything other than exactly seven entries leaves the buttons and the stored data
		// unchanged.
		if (data == null || data.size() != 7) {
			return rootView;
		}
		this.data = data;
		for (String key : data.keySet()) {
			HjItemInfo itemInfo = data.get(key);
			int position = itemInfo.type_position;
			
			// Items with a type_position of zero or below get no image. Position n fills
			// buttons.get(n - 1).
			if (position <= 0)
				continue;
			DisplayOptions.displayImage(itemInfo.image_url, buttons.get(position -1));
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (data == null || data.isEmpty())
			return;
		if (buttons.contains(v)) {
			int position = buttons.indexOf(v);
			// Index 0 maps to the key "button1", so the map has to be keyed button1 through
			// button7 for a click to find its item; a key that is absent passes null to the
			// listener.
			onClickListener.OnGrideButtongClick(data.get(BUTTON_TAG
					+ (position + 1)));
		}
	}

	public interface OnGrideButtongClickListener {
		public void OnGrideButtongClick(HomepagInfo.HjItemInfo itemInfo);
	}

}
