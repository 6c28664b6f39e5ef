/*
 * Share board dialog: it creates the share SDK service, builds a ShareAdapter around it and shows
 * that adapter in a grid with a close icon. Its setters only forward to the adapter, so share data
 * set after construction is still used, because listeners read it on click.
 */
package com.zendalia.stategy.ui.share;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.zendalia.stategy.ui.view.dialog.BaseDialog;
import com.tencent.game.SSGame.gl.wx.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class ShareDialog extends BaseDialog{
	public static final String SHARE_SDK_ID = "com.umeng.share";
	/**
	 * Field initializers run before the constructor body, so socialService is already set when the
	 * adapter is built.
	 */
	private UMSocialService socialService = UMServiceFactory.getUMSocialService(SHARE_SDK_ID);
	private Activity activity;
	private ImageView closeIcon;
	private GridView gridView;
	private ShareAdapter adapter;
	public ShareDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		adapter = new ShareAdapter(activity, this.socialService, this);
		initViews();
	}
	/**
	 * 设置分享标题，没有标题使用默认标题
	 */
	public void setShareTitle(String strTitle) {
		this.adapter.setShareTitle(strTitle);
	}
	/**
	 * 设置出去内容
	 */
	public void setShareContent(String strContent) {
		this.adapter.setShareContent(strContent);
	}
	/**
	 * 设置分享图片路径
	 */
	public void setShareImagePath(String strPath) {
		this.adapter.setShareImagePath(strPath);
	}
	/**
	 * 设置分享地址
	 */
	public void setShareUrl(String strUrl){
		this.adapter.setShareUrl(strUrl);
	}
	/**
	 * Called from the constructor after the adapter exists, since the grid is bound to it here;
	 * the close icon dismisses without posting anything.
	 */
	public void initViews() {
		View view = LayoutInflater.from(activity).inflate(R.layout.share_custom_board, null);
		closeIcon = view.findViewById(R.id.hide_click_icon);
		closeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		gridView = view.findViewById(R.id.share_custom_gridview);
		gridView.setAdapter(this.adapter);
		setContentView(view);
	}
	
}
