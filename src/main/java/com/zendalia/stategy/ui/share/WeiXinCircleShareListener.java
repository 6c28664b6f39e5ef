/*
 * Click handler for the WeChat Moments cell. It builds a CircleShareContent from the adapter's
 * current fields and registers it with the social service. It posts the share when the network is
 * up, counting the post in the stored friend counter.
 */
package com.zendalia.stategy.ui.share;

import android.text.TextUtils;
import android.view.View;

import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.common.AndroidUtils;
import com.tencent.game.SSGame.gl.wx.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;

class WeiXinCircleShareListener implements View.OnClickListener {

	final ShareAdapter adapter;

	WeiXinCircleShareListener(ShareAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		/* 朋友圈分享内容  */
		CircleShareContent weixinContent = new CircleShareContent();
		/* 朋友圈有标题，有图片 */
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
		// The URL is whatever setShareUrl stored; if that setter was never called this is null.
		weixinContent.setTargetUrl(adapter.shareUrl);
		adapter.socialService.setShareMedia(weixinContent);

		if (AndroidUtils.isNetworkAvailable()) {
			adapter.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
			int value = adapter.preferences.getInt(
		        		"hj_Strategy_Statistics_friend_count", 0);
			adapter.preferencesEditor.putInt("hj_Strategy_Statistics_friend_count", ++value);
		} else {
			ToastUtils.show(adapter.activity, adapter.activity.getString(R.string.conect_exception));
		}
	}
}
