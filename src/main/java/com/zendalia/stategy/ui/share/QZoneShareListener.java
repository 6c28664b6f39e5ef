/*
 * Click handler for the QZone cell of the share grid. It fills a QZone share with the adapter's
 * current content, image and link and registers it with the social service. It posts only when the
 * network is up, counting the attempt in the stored QZone counter; no title is set on this share.
 */
package com.zendalia.stategy.ui.share;

import android.view.View;

import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.common.AndroidUtils;
import com.tencent.game.SSGame.gl.wx.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;

class QZoneShareListener implements View.OnClickListener {

	final ShareAdapter adapter;

	QZoneShareListener(ShareAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		/* qzone 必须有内容或者图片*/
		QZoneShareContent qzoneContent = new QZoneShareContent(); 
		/* qzone 必须有内容或者图片*/
		qzoneContent.setShareContent(adapter.shareContent); 
		// This second call replaces the first, turning a null shareContent into two spaces so the
		// share always has text.
		qzoneContent.setShareContent(adapter.shareContent == null ? "  " : adapter.shareContent);
		
		if (adapter.shareImagePath == null || adapter.shareImagePath.isEmpty()) {
			qzoneContent.setShareImage(new UMImage(adapter.activity,
					R.drawable.game_icon));
		} else {
			qzoneContent.setShareImage(new UMImage(adapter.activity, adapter.shareImagePath));
		}
		qzoneContent.setTargetUrl(adapter.shareUrl);
		adapter.socialService.setShareMedia(qzoneContent);

		// With no network nothing is posted or counted; the user sees the connection-error toast
		// instead.
		if (AndroidUtils.isNetworkAvailable()) {
			adapter.shareTo(SHARE_MEDIA.QZONE);
			int value = adapter.preferences.getInt(
		        		"hj_Strategy_Statistics_qzone_count", 0);
			adapter.preferencesEditor.putInt("hj_Strategy_Statistics_qzone_count", ++value);
		} else {
			ToastUtils.show(adapter.activity, adapter.activity.getString(R.string.conect_exception));
		}
	}
}
