/*
 * Click handler for the Weibo cell. It builds a Sina share from the adapter's title, content, URL
 * and image and posts it only when the network is up, counting it in the stored Weibo counter.
 */
package com.zendalia.stategy.ui.share;

import android.view.View;

import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.common.AndroidUtils;
import com.tencent.game.SSGame.gl.wx.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;

class SinaShareListener implements View.OnClickListener {

	final ShareAdapter adapter;

	SinaShareListener(ShareAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		/* sina 必须有内容或者图片*/
		SinaShareContent sinaContent = new SinaShareContent();
    	/* sina 必须有内容或者图片*/
		sinaContent.setTitle(adapter.shareTitle);
		
		// The link goes into the text itself, since no target URL is set on this share; e.g.
		// content "New guide" with URL u gives "New guide", a newline, u and a trailing newline.
		sinaContent.setShareContent(adapter.shareContent +"\n"+adapter.shareUrl+"\n");
		if (adapter.shareImagePath == null || adapter.shareImagePath.isEmpty()) {
			sinaContent.setShareImage(new UMImage(adapter.activity,
					R.drawable.game_icon));
		} else {
			sinaContent.setShareImage(new UMImage(adapter.activity, adapter.shareImagePath));
		}
		adapter.socialService.setShareMedia(sinaContent);
		if (AndroidUtils.isNetworkAvailable()) {
			adapter.shareTo(SHARE_MEDIA.SINA);
			int value = adapter.preferences.getInt(
		        		"hj_Strategy_Statistics_weibo_count", 0);
			adapter.preferencesEditor.putInt("hj_Strategy_Statistics_weibo_count", ++value);
		} else {
			ToastUtils.show(adapter.activity, adapter.activity.getString(R.string.conect_exception));
		}
	}
}
