// Stand-in for the share SDK (com.umeng.socialize), which no registry serves: the share service.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Shares nothing: postShare only keeps the platform and the media it would have sent.
 */
public class UMSocialService {
	/** The onComplete code: nothing was sent (a sent share would be 200). */
	public static final int CODE_NOT_SENT = -1;
	private final SocializeEntity entity = new SocializeEntity();
	private BaseShareContent shareMedia;
	private SHARE_MEDIA postedPlatform;
	private BaseShareContent postedMedia;

	public void setShareMedia(BaseShareContent media) {
		this.shareMedia = media;
	}

	/**
	 * Calls onStart at once and posts onComplete to the main looper, as a share finishes after the
	 * caller returns: the share listeners stage their counter after this call and the
	 * listener's onComplete writes it.
	 */
	public void postShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		postedPlatform = platform;
		postedMedia = shareMedia;
		listener.onStart();
		// Nothing is sent, so the code is always CODE_NOT_SENT; the SDK reports the outcome of the
		// real share here.
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, CODE_NOT_SENT, entity));
	}

	/** The platform of the last postShare, or null. */
	public SHARE_MEDIA getPostedPlatform() {
		return postedPlatform;
	}

	/** The media the last postShare would have sent, or null. */
	public BaseShareContent getPostedMedia() {
		return postedMedia;
	}
}
