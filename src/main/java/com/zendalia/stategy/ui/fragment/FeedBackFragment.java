/*
 * Feedback form that checks a suggestion, a QQ number and an optional phone number, then sends
 * them URL-encoded in a request through JsonResponseHandler, with FeedBackLoadCallback handling
 * the reply. Checks run in a fixed order, each failure showing a toast and stopping: suggestion
 * and QQ non-empty, then the QQ pattern, then a phone that is either empty or matches its pattern.
 */
package com.zendalia.stategy.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zendalia.stategy.common.AndroidUtils;
import com.zendalia.stategy.common.ApiUrls;
import com.zendalia.stategy.common.ToastUtils;
import com.zendalia.stategy.content.callback.JsonResponseHandler;
import com.zendalia.stategy.ui.view.hodler.TitleBar;
import com.tencent.game.SSGame.gl.wx.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedBackFragment extends BaseFragment {

	private View rootView;
	private EditText suggestEdit;
	private EditText qqEdit;
	private EditText phoneEdit;
	TextView submitButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = View.inflate(getActivity(),
				R.layout.fragment_feedback, null);
		initViews();
		initTitleBar();
		return rootView;
	}

	private void initTitleBar() {
		TitleBar titleBar = new TitleBar(getActivity());
		titleBar.setTitle(AndroidUtils.getString(R.string.me_feedback));
		titleBar.setBackBtnEnable(new FeedBackTitleBarClickListener(this,titleBar));
	}

	private void initViews() {
		suggestEdit = rootView.findViewById(R.id.ed_feedback_suggest);
		qqEdit = rootView.findViewById(R.id.ed_feedback_qq);
		phoneEdit = rootView.findViewById(R.id.ed_feedback_phone);
		submitButton = rootView.findViewById(R.id.tv_feedback_submit);
		submitButton.setOnClickListener(new SubmitListener());
	}
	
	class SubmitListener implements View.OnClickListener {
		
		@Override
		public void onClick(View v) {
			// Trimming makes input of only spaces count as empty.
			String suggest = suggestEdit.getText().toString().trim();
			String qq = qqEdit.getText().toString().trim();
			String phone = phoneEdit.getText().toString().trim();
			// Phone is not checked here because it is optional.
			if (TextUtils.isEmpty(suggest) || TextUtils.isEmpty(qq)) {
				ToastUtils.show(getActivity(), "\u610f\u89c1\u6216QQ\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}
			if (isValidQq(qq)) {
				// An empty phone is allowed and sent as an empty parameter.
				if (TextUtils.isEmpty(phone)) {
					submitFeedback(suggest, qq, phone);
				} else if (isValidPhone(phone)) {
					submitFeedback(suggest, qq, phone);
				} else {
					ToastUtils.show(getActivity(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801\u6216\u8005\u4e3a\u7a7a");
				}
			} else {
				ToastUtils.show(getActivity(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684QQ\u53f7\u7801");
			}
		}
	}

	private void submitFeedback(String suggest, String qq, String phone) {
		// Inputs go into the URL format as UTF-8 parameter values, in the order suggestion, QQ, phone.
		String feedback_url = null;
		try {
			feedback_url = String.format(ApiUrls.FEEDBACK_URL, URLEncoder.encode(suggest, "utf-8"),
					URLEncoder.encode(qq, "utf-8"), URLEncoder.encode(phone, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported in Java, so this is not expected to run; if it did,
			// feedback_url would stay null.
			e.printStackTrace();
		}
		JsonResponseHandler jsonResponseHandler = new JsonResponseHandler(
				getActivity(), feedback_url, new FeedBackLoadCallback(this));
		jsonResponseHandler.execute();
	}

	public boolean isValidQq(String qq) {
		// Five to twelve digits with no leading zero: 10000 passes, 01234 and 1234 fail.
		return qq.matches("[1-9][0-9]{4,11}");
	}

	public boolean isValidPhone(String phone) {
		// Eleven digits starting with 13, 15 or 18: 13000000000 passes, 12000000000 and 1300000000
		// fail.
		return phone.matches("[1][358]\\d{9}");
	}

}
