/*
 * Builds a small about dialog. It inflates the layout and fills the hint line with a localized
 * label followed by a fixed version string. It sizes the view to at least 70% of the screen width
 * and dismisses itself when the close icon is tapped.
 */
package com.zendalia.stategy.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.AppHelper;
import com.tencent.game.SSGame.gl.wx.R;

/**
 * 关于
 */
public class AboutDialog extends BaseDialog implements OnClickListener {
	private ImageView mClose;

	public AboutDialog(Context context) {
		super(context);
		View view = AppHelper.inflate(R.layout.me_dialog_about);
		mClose = view.findViewById(R.id.iv_dilog_close);
		TextView tv_is_hint = view.findViewById(R.id.tv_is_hint);
		tv_is_hint.setText(AndroidUtils.getString(R.string.me_about_hint)
				+ "2.0.3");

		mClose.setOnClickListener(this);
		// On a 1080-pixel-wide screen, 0.7 * 1080 gives a minimum width of 756 pixels.
		view.setMinimumWidth((int) (0.7 * AppHelper.getScreenWidth()));
		setContentView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_dilog_close:
			dismiss();

			break;

		default:
			break;
		}

	}

}
