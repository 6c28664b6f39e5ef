/*
 * Feeds the share dialog's grid with one cell per platform and holds the share data that every
 * click listener reads. The constructor opens the statistics preferences and registers the WeChat,
 * WeChat Moments, QQ and QZone handlers with the share SDK. Callers then set title, content, image
 * and URL through the setters. Each cell's listener copies those fields into a platform-specific
 * content object at click time and calls shareTo, whose post listener dismisses the dialog and
 * commits the counters.
 */
package com.zendalia.stategy.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.game.SSGame.gl.wx.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class ShareAdapter extends BaseAdapter {
	private static final int ITEM_WECHAT = 0;
	private static final int ITEM_WECHAT_CIRCLE = 1;
	private static final int ITEM_QQ = 2;
	private static final int ITEM_QZONE = 3;
	private static final int ITEM_WEIBO = 4;
	private static final int ITEM_RESERVED = 5;
	/**
	 * Evaluates to 120 (128 - 8).
	 */
	private static final int ICON_SIZE = 0x80 - 0x08;
	/**
	 * These package-private fields are read directly by the per-platform listeners, so setters
	 * called any time before a click are picked up by that click.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	Activity activity;
	ShareDialog dialog;
	UMSocialService socialService;
	String shareTitle;
	String shareContent;
	String shareImagePath;
	String shareUrl;
	
	public ShareAdapter(Activity activity, UMSocialService socialService,
			ShareDialog dialog) {
		this.activity = activity;
		this.socialService = socialService;
		this.dialog = dialog;
		preferences = activity.getSharedPreferences(
        		"hj_Strategy_Statistics", Context.MODE_PRIVATE);
        // One editor is created here and reused for the adapter's lifetime, so every listener's
        // putInt lands in the same pending batch that SharePostListener commits.
        preferencesEditor = preferences.edit();

		initShareSdk();
	}
	
	private void initShareSdk() {
        /* 微信分享 */
        String appIdWX = "YOUR_WECHAT_APP_ID";
        String appSecretWX = "YOUR_WECHAT_APP_SECRET";
        // The plain WeChat handler and the Moments handler below use the same id and secret; only
        // setToCircle(true) makes the second one target Moments.
        UMWXHandler wxHandler = new UMWXHandler(activity, appIdWX, appSecretWX);
        wxHandler.addToSocialSDK();
        
        /* 微信朋友圈分享 */
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, appIdWX, appSecretWX);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        
        /* QQ分享 */
        String appIdQZone = "YOUR_QQ_APP_ID";
        String appKeyQZone = "YOUR_QQ_APP_KEY";
        UMQQSsoHandler qqHandler = new UMQQSsoHandler(
                activity, appIdQZone, appKeyQZone);
        qqHandler.addToSocialSDK();
        
        /* Qzone分享 */
        QZoneSsoHandler qZoneHandler = new QZoneSsoHandler(
                activity,appIdQZone, appKeyQZone);
        qZoneHandler.addToSocialSDK();
	}

	/**
	 * An empty title is replaced by the share_ui_title string followed by the app name.
	 */
	public void setShareTitle(String strTitle){
		if (strTitle.isEmpty()){
			this.shareTitle = activity.getString(R.string.share_ui_title) + activity.getString(R.string.app_name);
		} else {
			this.shareTitle = strTitle;
		}
	}
	
	public void setShareContent(String strContent) {
		this.shareContent = strContent;
	}
	public void setShareImagePath(String strPath) {
		this.shareImagePath = strPath;
	}
	public void setShareUrl(String strUrl){
		// An empty URL falls back to the share_ui_url string resource.
		if (strUrl.isEmpty()) {
			this.shareUrl = activity.getString(R.string.share_ui_url);
		} else {
			this.shareUrl = strUrl;
		}
		
	}
	/**
	 * Holds the three child views found once per inflated cell, stored as the cell's tag.
	 */
	class ViewHolder {
		ImageView icon;
		TextView label;
		LinearLayout container;
	}
	@Override
	public int getCount() {
		// Five cells, positions 0 to 4, which are ITEM_WECHAT through ITEM_WEIBO; ITEM_RESERVED
		// (5) lies outside this range.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Inflates the cell and caches its child views in a ViewHolder tag on first use; a
		// recycled convertView reuses them.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.share_gridview_item, null);
			
			vh = new ViewHolder();
			vh.icon = convertView
					.findViewById(R.id.share_imageview);
			vh.container = convertView
					.findViewById(R.id.share_linearlayout);
			vh.label = convertView
					.findViewById(R.id.share_plate);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Icon, label and listener are set on every bind because a recycled cell may have shown
		// another position; each bind creates a new listener wrapping this adapter.
		switch (position) {
		case ITEM_WECHAT:
			vh.icon.setImageResource(R.drawable.iumeng_socialize_wechat);
			vh.label.setText("微信");
			vh.container
			.setOnClickListener(new WeiXinShareListener(this));
			break;
		case ITEM_WECHAT_CIRCLE:
			vh.icon.setImageResource(R.drawable.iumeng_socialize_wxcircle);
			vh.label.setText("朋友圈");
			vh.container
			.setOnClickListener(new WeiXinCircleShareListener(this));
			break;
		case ITEM_QQ:
			vh.icon.setImageResource(R.drawable.iumeng_socialize_qq_on);
			vh.label.setText("QQ");
			vh.container.setOnClickListener(new QQShareListener(this));
			break;
		case ITEM_QZONE:
			vh.icon.setImageResource(R.drawable.iumeng_socialize_qzone_on);
			vh.label.setText("QQ空间");
			vh.container.setOnClickListener(new QZoneShareListener(this));
			break;
		case ITEM_WEIBO:
			vh.icon.setImageResource(R.drawable.iumeng_socialize_sina_on);
			vh.label.setText("微博");
			vh.container.setOnClickListener(new SinaShareListener(this));
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Posts whatever media the calling listener just set on socialService, so setShareMedia must
	 * come first; completion goes to a SharePostListener bound to this adapter.
	 */
	public void shareTo(SHARE_MEDIA media) {
		socialService.postShare(activity, media, new SharePostListener(this));
	}
	
}
