/*
 * Click handler for the WeChat chat cell; it builds the share the same way as the Moments handler,
 * but sends a WeiXinShareContent to SHARE_MEDIA.WEIXIN and counts it in the wx counter.
 */
package com.zendalia.stategy.ui.share;

import android.text.TextUtils;
import android.view.View;

import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.common.AndroidUtils;
import com.tencent.game.SSGame.gl.wx.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

class WeiXinShareListener implements View.OnClickListener {

	final ShareAdapter adapter;

	WeiXinShareListener(ShareAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		
		// Null or empty content is replaced by the title, e.g. content "" with title "Guide" sends
		// "Guide" as the text.
		if (!TextUtils.isEmpty(adapter.shareContent)) {
			weixinContent.setShareContent(adapter.shareContent);
		} else {
			weixinContent.setShareContent(adapter.shareTitle);
		}
		

		weixinContent.setTitle(adapter.shareTitle);
		if (adapter.shareImagePath == null || adapter.shareImagePath.isEmpty()) {
			weixinContent.setShareImage(new UMImage(adapter.activity,
					R.drawable.game_icon));
		} else {
			weixinContent.setShareImage(new UMImage(adapter.activity, adapter.shareImagePath));
		}
		weixinContent.setTargetUrl(adapter.shareUrl);
		adapter.socialService.setShareMedia(weixinContent);

		// The content is registered before this check, but with no network nothing is posted or
		// counted and a connection-error toast is shown.
		if (AndroidUtils.isNetworkAvailable()) {
			adapter.shareTo(SHARE_MEDIA.WEIXIN);
			int value = adapter.preferences.getInt(
		        		"hj_Strategy_Statistics_wx_count", 0);
			adapter.preferencesEditor.putInt("hj_Strategy_Statistics_wx_count", ++value);
		} else {
			ToastUtils.show(adapter.activity, adapter.activity.getString(R.string.conect_exception));
		}
	}
}
