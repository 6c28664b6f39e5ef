/*
 * Post callback for shareTo: on completion it closes the share dialog and writes the pending
 * statistics counters to storage.
 */
package com.zendalia.stategy.ui.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SharePostListener implements SocializeListeners.SnsPostListener {

	final ShareAdapter adapter;

	SharePostListener(ShareAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {

		// eCode is not checked, so any completed post dismisses the dialog and commits its
		// counter.
		adapter.dialog.dismiss();

		adapter.preferencesEditor.commit();
	
	}
}
