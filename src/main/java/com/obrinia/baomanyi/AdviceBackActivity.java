/*
 * Collects free-text feedback and posts it with the user's token to the feedback endpoint. The
 * submit button is enabled only while the text field is non-blank, and this is re-checked after
 * every edit. A click still checks the length before sending, and on a success code the screen
 * closes.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obrinia.base.BaseActivity;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AdviceBackActivity extends BaseActivity {

	private Button btn_submit;
	private EditText edit_content;
	String opinion;
	Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_back);
		initView();
		initEvent();
		// Runs once after the views and listeners exist, so the button starts disabled while the
		// field is empty.
		judgeButtonIsCliable();
	}

	private void initView() {
		edit_content = (EditText) findMyViewById(R.id.edit_content);
		btn_submit = (Button) findMyViewById(R.id.btn_submit);
	}

	private void initEvent() {
		addEditTextListener(edit_content);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				opinion = StringUtil.getEditText(edit_content);
				// Accepts 1 to 300 characters; for example, 301 characters shows the toast and
				// sends nothing.
				if (!"".equals(opinion) && opinion.length() <= 300) {
					adviceBack();
				} else {
					com.obrinia.utils.T.ss("请留下准确的反馈意见");
				}
			}
		});
	}

	private void addEditTextListener(EditText et_text) {
		et_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires after every edit, so the button state always follows the current text.
				judgeButtonIsCliable();
			}
		});
	}

	/**
	 * Greys out and disables the submit button when the text is blank, and otherwise restores the
	 * selector background and enables it.
	 */
	public void judgeButtonIsCliable() {
		if (StringUtil.isBlank(StringUtil.getEditText(edit_content))) {
			btn_submit.setBackgroundResource(R.drawable.btn_shape_huise);
			btn_submit.setEnabled(false);
		} else {
			btn_submit.setBackgroundResource(R.drawable.btn_bg_seletor);
			btn_submit.setEnabled(true);
		}
	}

	private void adviceBack() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("opinion", opinion);
		HttpSender sender = new HttpSender(HttpUrl.adviceBack, "提交意见反馈", baseMap, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// Only code 0001000 counts as success: the activity finishes and a toast confirms
				// it. Any other code shows the server's msg.
				if ("0001000".equals(code)) {
					finish();
					com.obrinia.utils.T.ss("提交成功");
				} else {
					com.obrinia.utils.T.ss(msg);
				}
			}
		});
		sender.setContext(this);
		sender.sendPost();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here pairs with page end in onPause, so the analytics page covers the time
		// the screen is visible.
		MobclickAgent.onPageStart("意见反馈");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("意见反馈");
		MobclickAgent.onPause(this);
	}
}
