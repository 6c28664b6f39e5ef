/*
 * A download prompt with a title, message, yes/no buttons and a close icon. Only the close icon
 * dismisses the dialog by itself. The two buttons run whatever listeners the caller passes to
 * setConfrim and setCancel.
 */
package com.zendalia.stategy.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.stategy.common.AppHelper;
import com.tencent.game.SSGame.gl.wx.R;

public class WifeDialog extends BaseDialog implements OnClickListener {
	private TextView mTitle;
	private TextView mMessage;
	private Button mBtn_yes;
	private Button mBtn_no;
	private ImageView mColse;

	public WifeDialog(Context context) {
		super(context);
		View view = AppHelper.inflate(R.layout.dialog_download);
		mTitle = view.findViewById(R.id.tv_wife_dialog_title);
		mMessage = view.findViewById(R.id.tv_wife_hint);
		mBtn_yes = view.findViewById(R.id.btn_wife_dialog_yes);
		mBtn_no = view.findViewById(R.id.btn_wife_dialog_no);
		mColse = view.findViewById(R.id.iv_wife_dilog_close);
		mColse.setOnClickListener(this);
		setContentView(view);
	}

	/**
	 * Does nothing if the layout has no title view; otherwise the given text replaces the layout's
	 * default.
	 */
	public void setTitle(String title) {
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}

	public void setMessage(String message) {
		if (mMessage != null) {
			mMessage.setText(message);
		}
	}
	/**
	 * Replaces any earlier listener on the no button. The dialog stays open unless that listener
	 * dismisses it.
	 */
	public void setCancel(View.OnClickListener listener){
		mBtn_no.setOnClickListener(listener);
	}
	public void setConfrim(View.OnClickListener listener){
		mBtn_yes.setOnClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_wife_dilog_close:
			dismiss();
			break;
		default:
			break;
		}

	}

}
