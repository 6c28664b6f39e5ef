/*
 * Reads the collect count on this background thread and sends it to the fragment's handler as a
 * message with what 0 and the count in arg1. The result reaches the fragment through that handler
 * rather than from this thread.
 */
package com.zendalia.stategy.ui.fragment;

import android.os.Message;

import com.zendalia.stategy.db.CollectManager;
import com.zendalia.stategy.global.MyApplication;

class CollectCountThread extends Thread{

	final CollectFragment fragment;
	
	CollectCountThread(CollectFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		int count = CollectManager.getInstance(MyApplication.getContext()).getCount();
		Message msg = Message.obtain();
		msg.what = 0;
		msg.arg1 = count;
		fragment.handler.sendMessage(msg);
	}
}
