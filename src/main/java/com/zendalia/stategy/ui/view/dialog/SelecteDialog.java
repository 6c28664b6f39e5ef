/*
 * A confirm/cancel dialog that shows each part only when the caller supplies it. xUtils injects
 * the annotated views from the inflated layout. Chained setters then fill the title and content,
 * and the two button methods attach listeners and make each button visible.
 */
package com.zendalia.stategy.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendalia.stategy.common.AppHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.game.SSGame.gl.wx.R;

/**
 * 带标题、内容和确认/取消按钮的选择对话框
 */
public class SelecteDialog extends BaseDialog {
	@ViewInject(R.id.dialog_title)
	private TextView tv_title;
	@ViewInject(R.id.dialog_content)
	private TextView tv_content;
	@ViewInject(R.id.btn_confirm)
	private Button btn_confirm;
	@ViewInject(R.id.btn_cancle)
	private Button btn_cancle;
	@ViewInject(R.id.ll_title_below)
	LinearLayout ll_title_below;

	public SelecteDialog(Context context) {
		super(context);
		View view = AppHelper.inflate(R.layout.dialog_select);
		view.setMinimumWidth((int) (0.7 * AppHelper.getScreenWidth()));
		// Injection has to run after inflating and before any setter, because every field here is
		// filled by it.
		ViewUtils.inject(this, view);

		setContentView(view);
	}

	/**
	 * A null title leaves the title and the row below it as the layout set them; otherwise both
	 * are shown.
	 */
	public SelecteDialog setTile(String title) {
		if (title != null) {
			tv_title.setVisibility(View.VISIBLE);
			ll_title_below.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}
		return this;
	}

	public SelecteDialog setContentText(String content) {
		tv_content.setVisibility(View.VISIBLE);
		tv_content.setText(content);
		return this;

	}

	/**
	 * The dialog does not dismiss itself here, so closing on confirm is up to the passed listener.
	 */
	public void confirm(View.OnClickListener onclick) {
		btn_confirm.setVisibility(View.VISIBLE);
		btn_confirm.setOnClickListener(onclick);
	}

	public void cancle(View.OnClickListener onclick) {
		btn_cancle.setVisibility(View.VISIBLE);
		btn_cancle.setOnClickListener(onclick);
	}
}
