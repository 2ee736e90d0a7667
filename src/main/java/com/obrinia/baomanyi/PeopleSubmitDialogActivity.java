/*
 * Shows a confirmation screen after a free insurance consultation request is sent. It reads the
 * broker count from the launching intent and the stored user name and mobile number, and shows
 * each value highlighted in orange inside short HTML snippets. Tapping the back image returns
 * RESULT_OK and closes the screen. Umeng page tracking starts in onResume and ends in onPause.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

public class PeopleSubmitDialogActivity extends BaseActivity implements View.OnClickListener{

	private ImageView img_back;
	private TextView tv_number;
	private TextView tv_phone;
	private TextView tv_name;
	
	private String number;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_submit_dialog);
		// Without a "number" extra this is null, and the concatenation below then displays the
		// text "null".
		number = getIntent().getStringExtra("number");
		initView();
		initEvent();
	}

	private void initEvent() {
		img_back.setOnClickListener(this);
	}

	private void initView() {
		img_back = (ImageView) findMyViewById(R.id.img_back);
		tv_number = (TextView) findMyViewById(R.id.tv_number);
		tv_phone = (TextView) findMyViewById(R.id.tv_phone);
		tv_name = (TextView) findMyViewById(R.id.tv_name);
		
		String user_name = SharePref.user().getUserName();
		String user_phone = SharePref.user().getMobile();
		// Values flagged by StringUtil.isBlank are swapped for an empty string before being placed
		// in the markup.
		if(StringUtil.isBlank(user_name)){
			user_name = "";
		}
		if(StringUtil.isBlank(user_phone)){
			user_phone = "";
		}
		String str1 = "";
		str1 = str1 + "<font color='#ff6900' >" 
		+ user_name + "</font></br>";
		str1 = str1 + "<a>您好!</a>";
		tv_name.setText(Html.fromHtml(str1));
		
		String str2 = "";
		str2 = str2 + "<a>已向</a>";
		str2 = str2 + "<font color='#ff6900' >" 
		+ number + "</font></br>";
		str2 = str2 + "<a>位保险经纪人发送免费投保咨询</a>";
		tv_number.setText(Html.fromHtml(str2));
		
		String str3 = "";
		str3 = str3 + "<a>您的联系方式：</a>";
		str3 = str3 + "<font color='#ff6900' >" 
		+ user_phone + "</font></br>";
		tv_phone.setText(Html.fromHtml(str3));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// initEvent registers this listener only on img_back, so this is the only case handled.
		case R.id.img_back:
			setResult(RESULT_OK);
			finish();
			break;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so both calls record the
		// same page.
		MobclickAgent.onPageStart("选择经纪人之后的免费投保咨询的弹出框"); // 统计页面
		MobclickAgent.onResume(this);// 友盟
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选择经纪人之后的免费投保咨询的弹出框"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);// 友盟
	}
}
