/*
 * Lets the user replace the stored phone number after a verification-code check. The launching
 * intent's "fromWhere" chooses the update endpoint and the column name that is sent. "mobile"
 * holds the current number. onClick reads both fields into phone and yzm, then either requests a
 * code or submits the update. On the expected success code, updateMobile saves the number, returns
 * it to the caller and closes the page.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.MyTimeCount;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 更改手机号码页面
 */
public class ChangePhoneNumberActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_telphone;
	private EditText edit_get_yzm;
	private TextView tv_get_yzm;
	private Button btn_submit;
	private String fromWhere;				// "1" 使用 updateMobile 接口，其他使用带验证码的更新接口
	private String updateMobileUrl;     	// 修改手机号码接口
	private String column;
	private MyTimeCount myTimeCount;
	String phone ;         					// 手机号
	String yzm ;			   				// 验证码
	String mobile;							// 原手机号码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_phone_number);
		initView();
		fromWhere = getIntent().getStringExtra("fromWhere");
		mobile = getIntent().getStringExtra("mobile");
		
		if("1".equals(fromWhere)){
			updateMobileUrl = HttpUrl.updateMobile;		// 修改手机号码
			// Sent as "column" in the update request. Mode "1" spells it "telphone" and every
			// other mode spells it "telephone".
			column = "telphone";
		}else{
			updateMobileUrl = HttpUrl.getAgentUpdateInfoWithCode;	// 带验证码的更新信息
			column = "telephone";
		}
		// Sets the button state once at startup, because the watchers only react to later text
		// changes.
		judgeButtonIsCliable();
	}
	
	public void initView(){
		edit_telphone = (EditText) findMyViewById(R.id.edit_telphone);
		edit_get_yzm = (EditText) findMyViewById(R.id.edit_yzm);
		tv_get_yzm = (TextView) findMyViewById(R.id.tv_get_yzm);
		btn_submit = (Button) findMyViewById(R.id.btn_submit);
		
		tv_get_yzm.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		addEditTextListener(edit_telphone);
		addEditTextListener(edit_get_yzm);
	}
	
	/**
	 * 给EditText添加监听，内容变化时刷新提交按钮状态
	 * @param et_text
	 */
	private void addEditTextListener(EditText et_text){
		et_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				judgeButtonIsCliable();
			}
		});
	}
	
	public void judgeButtonIsCliable(){
		// If either field is blank, the button is grey and disabled. Otherwise it uses the
		// selector background and is enabled.
		if(StringUtil.isBlank(StringUtil.getEditText(edit_telphone)) || StringUtil.isBlank(StringUtil.getEditText(edit_get_yzm))){
			btn_submit.setBackgroundResource(R.drawable.btn_shape_huise);
			btn_submit.setEnabled(false);
		} else {
			btn_submit.setBackgroundResource(R.drawable.btn_bg_seletor);
			btn_submit.setEnabled(true);
		}
	}
	
	private void getCode(){
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("telphone", phone);
		baseMap.put("smstype","updatemobile");
		HttpSender sender = new HttpSender(HttpUrl.getCode, "获取验证码", baseMap, new MyOnHttpResListener() {
			@Override
			public void onComplete(String JSON, String code, String message, String other) {
				// Only code "0002200" starts the countdown: 120 * 1000 ms is 120 s, ticking every
				// 1000 ms on tv_get_yzm. The server message is shown in both branches.
				if ("0002200".equals(code)) {
					myTimeCount = new MyTimeCount(120 * 1000L, 1000L, tv_get_yzm, mActivity, 0);
					myTimeCount.start();
					T.ss(message);
				} else {
					T.ss(message);
				}
			}
		});
		sender.setContext(this);
		sender.sendPost();
	}
	
	private void updateInfoWithCode(){
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("column", column);
		baseMap.put("value", phone);
		// The new number is sent twice, as "value" and as "telephone".
		baseMap.put("telephone", phone);
		baseMap.put("code", yzm);
		HttpSender sender = new HttpSender(updateMobileUrl, "修改手机号", baseMap, new MyOnHttpResListener() {
			@Override
			public void onComplete(String JSON, String code, String message, String other) {
				// Each mode has its own success code: "2201200" when fromWhere is "1", and
				// "2101104" otherwise. Any other code only shows the server message.
				if("1".equals(fromWhere)){  
					if ("2201200".equals(code)) {
						updateMobile();
					} else {
						T.ss(message);
					}
				}else{
					if("2101104".equals(code)){
						updateMobile();
					}else{
						T.ss(message);
					}
				}
			}
		});
		sender.setContext(this);
		sender.sendPost();
	}
	
	// 修改成功：保存新手机号码并返回上一页
	private void updateMobile(){
		T.ss("操作成功");
		SharePref.user().setMobile(phone);
		Intent intent = new Intent();					// 返回上一页需要手机号码，通过setResult方法
		intent.putExtra("phone", phone);
		// The caller receives result code 1001, with the new number in the "phone" extra.
		setResult(1001, intent);
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// Both fields are read on every click, so getCode and updateInfoWithCode send the values
		// shown at click time.
		phone = StringUtil.getEditText(edit_telphone);
		yzm = StringUtil.getEditText(edit_get_yzm);
		switch (v.getId()) {
		case R.id.tv_get_yzm:
			if(StringUtil.isBlank(phone)){
				T.ss("请输入手机号码");
			}else if(!StringUtil.isMobileNO(phone)){
				T.ss("手机号码格式不正确");
			}else if(!StringUtil.isMobileNO(mobile) || !phone.equals(mobile)){
				getCode();
			} else {
				T.ss("亲，输入新的手机号码才能获取验证码哟!");
			}
			break;
		case R.id.btn_submit:
			updateInfoWithCode();   // 修改手机号码
			break;
		default:
			break;
		}
	}
	
	// 友盟统计
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("更改手机");
		MobclickAgent.onResume(this);
	}

	// 友盟统计
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("更改手机");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// myTimeCount exists only after a successful code request. Cancelling it here stops ticks
		// from reaching tv_get_yzm after the page is destroyed.
		if (myTimeCount != null) {
			myTimeCount.cancel();
		}
		super.onDestroy();
	}
	
}
