/*
 * Click handler for the QQ cell of the share grid. It builds a QQ share from the text, title,
 * image and link held in the ShareAdapter at click time and hands it to the social service. It
 * posts the share only when the network is up, and then bumps a stored QQ share counter.
 */
package com.zendalia.stategy.ui.share;

import android.view.View;

import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.common.AndroidUtils;
import com.tencent.game.SSGame.gl.wx.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;

class QQShareListener implements View.OnClickListener {

	final ShareAdapter adapter;

	QQShareListener(ShareAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {

		/* qq 必须有内容或者图片*/
		QQShareContent qqContent = new QQShareContent(); 
		/* qq 必须有内容或者图片*/
		qqContent.setShareContent(adapter.shareContent == null ? "  " : adapter.shareContent); 
		qqContent.setTitle(adapter.shareTitle);
		// A null or empty image path falls back to the bundled game_icon drawable, so the share
		// always carries an image.
		if (adapter.shareImagePath == null || adapter.shareImagePath.isEmpty()) {
			qqContent.setShareImage(new UMImage(adapter.activity,
					R.drawable.game_icon));
		} else {
			qqContent.setShareImage(new UMImage(adapter.activity, adapter.shareImagePath));
		}
		qqContent.setTargetUrl(adapter.shareUrl);
		adapter.socialService.setShareMedia(qqContent);
		if (AndroidUtils.isNetworkAvailable()) {
			adapter.shareTo(SHARE_MEDIA.QQ);
			// The incremented count stays in the adapter's shared editor until
			// SharePostListener.onComplete commits it.
			int value = adapter.preferences.getInt(
		        		"hj_Strategy_Statistics_qq_count", 0);
			adapter.preferencesEditor.putInt("hj_Strategy_Statistics_qq_count", ++value);
		} else {
			ToastUtils.show(adapter.activity, adapter.activity.getString(R.string.conect_exception));
		}
	}
}
