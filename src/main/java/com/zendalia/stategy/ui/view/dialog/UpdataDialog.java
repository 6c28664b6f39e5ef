/*
 * Shows an update prompt whose layout depends on whether a newer version exists, and whose close
 * icon depends on a stored forced-update flag. The constructor reads the flag and either wires or
 * hides the close icon. It then calls initButtonLayout to choose between the two-button row and a
 * centered no-version hint. Callers fill the title, message and hint and attach listeners to the
 * two buttons, which do not dismiss the dialog themselves.
 */
package com.zendalia.stategy.ui.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.AppHelper;
import com.zendalia.stategy.common.PrefsUtils;
import com.zendalia.stategy.global.MyApplication;
import com.tencent.game.SSGame.gl.wx.R;

public class UpdataDialog extends BaseDialog implements OnClickListener {
    private TextView mTitle;
    private TextView mMessage;
    private TextView mHint;
    private Button mBtnNo;
    private Button mBtnYes;
    private LinearLayout mBtnLayout;
    private ImageView mClose;
    /**
     * Value of the "is_compel_update" preference. 1 means a forced update; any other value,
     * including the default -1, lets the user close the dialog.
     */
    private int compel_update;
    public static final int HEIGHTVERSION = 0;// 代表有新版本
    public static final int NOVERSION = 1;
    public static final int ABOUT = 2;

    public UpdataDialog(Context context, boolean hasNewVersio) {
	super(context);
	View view = AppHelper.inflate(R.layout.me_dialog_updata);
	mTitle = view.findViewById(R.id.tv_dialog_title);
	mMessage = view.findViewById(R.id.tv_dialog_message);
	mHint = view.findViewById(R.id.tv_is_version);
	mBtnLayout = view.findViewById(R.id.ll_dialog_two_btn);
	mBtnNo = view.findViewById(R.id.btn_dialog_yes);
	mBtnYes = view.findViewById(R.id.btn_dialog_no);
	mClose = view.findViewById(R.id.iv_dilog_close);
	compel_update = PrefsUtils.getInt(MyApplication.getContext(),
		"is_compel_update", -1);
	// Under a forced update the close icon is removed and gets no listener, so the dialog can only
	// be left through whatever the caller wires to the buttons.
	if (compel_update == 1) {
	    mClose.setVisibility(View.GONE);
	} else {
	    mClose.setOnClickListener(this);
	}
	initButtonLayout(hasNewVersio);
	view.setMinimumWidth((int) (0.7 * AppHelper.getScreenWidth()));
	setContentView(view);
    }

    /**
     * 初始化按钮布局
     * 
     * @param hasNewVersio
     */
    private void initButtonLayout(boolean hasNewVersio) {
	// True shows the button row and the update-available hint. False also hides the message,
	// leaving only the no-version hint, centered.
	if (hasNewVersio) {
	    mBtnLayout.setVisibility(View.VISIBLE);
	    mHint.setText(AndroidUtils.getString(R.string.me_updata_yes));
	} else {
	    mBtnLayout.setVisibility(View.GONE);
	    mMessage.setVisibility(View.GONE);
	    mHint.setText(AndroidUtils.getString(R.string.me_no_version));
	    mHint.setGravity(Gravity.CENTER_HORIZONTAL);
	}
    }

    public void upDataDialogSetTitle(String title) {
	if (title != null) {
	    // Fake bold is drawn by the Paint, so it applies whatever typeface the view uses.
	    mTitle.getPaint().setFakeBoldText(true);
	    mTitle.setText(title);
	}

    }

    /**
     * 设置更新内容
     * 
     * @param message
     */
    public void upDataDialogSetMessage(String message) {
	if (message != null) {
	    mMessage.setText(message);
	}

    }

    /**
     * 设置提示
     * 
     * @param hint
     */
    public void upDataDialogSetHint(String hint) {
	if (hint != null) {
	    mHint.setText(hint);
	}

    }

    /**
     * Hides the hint line rather than setting its text; the null check covers a layout without
     * that view.
     */
    public void setHint() {
	if (mHint != null) {
	    mHint.setVisibility(View.GONE);
	}
    }

    public void setButtonTextNo(String str) {

	mBtnNo.setText(str);
    }

    public void setButtonTextYes(String str) {

	mBtnYes.setText(str);
    }

    public TextView getmTextViewMessage() {

	return mMessage;
    }

    public void cancle(View.OnClickListener listener) {
	mBtnNo.setOnClickListener(listener);
    }

    public void confirm(View.OnClickListener listener) {
	mBtnYes.setOnClickListener(listener);
    }

    /**
     * Returns the button row itself, so its visibility can still be changed after initButtonLayout
     * has set it.
     */
    public LinearLayout getButtonLayout() {
	return mBtnLayout;
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.iv_dilog_close:
	    // A second guard on the same flag: the dialog stays open under a forced update.
	    if (compel_update != 1) {
		dismiss();
	    }
	    break;
	default:
	    break;
	}
    }

}
