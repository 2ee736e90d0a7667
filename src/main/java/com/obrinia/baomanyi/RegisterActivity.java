/*
 * Registration screen that collects a mobile number, an SMS code and a password, and sends them to
 * the server. Text watchers and the agreement checkbox feed judgeButtonIsCliable, which enables
 * the register button only when all three fields are filled and the agreement is accepted. onClick
 * reads the fields into mobile, tel_code and password before dispatching, and getCode and regist
 * send those values, so they rely on being started from onClick. A successful registration stores
 * the returned user in preferences and either opens MainActivity or returns RESULT_OK to the
 * caller.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.bean.UserBean;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.MyTimeCount;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private EditText et_mobile, et_code, et_password;
	private ImageView iv_password;
	private Button btn_regist;
	private TextView tv_getCode;
	/**
	 * Mirrors the agreement checkbox; starts true, so the agreement counts as accepted until the
	 * checkbox reports a change.
	 */
	private boolean isChecked = true;
	/**
	 * Snapshots of the three input fields, refreshed at the start of every onClick and read by
	 * getCode and regist.
	 */
	private String mobile, tel_code, password;
	/**
	 * Read from the launching Intent; decides whether a successful registration opens MainActivity
	 * or returns a result.
	 */
	private boolean fromExitAct;
	private final static int REGISTER = 50;
	/**
	 * Kept so onDestroy can cancel it; null until a code request succeeds.
	 */
	private MyTimeCount timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		fromExitAct = getIntent().getBooleanExtra("fromExitAct", false);
		initView();
		initEvent();
		// Sets the button's first state from the current field contents, since the watchers only
		// fire on later edits.
		judgeButtonIsCliable();
	}

	private void initView() {
		et_mobile = (EditText) findMyViewById(R.id.et_mobile);
		et_password = (EditText) findMyViewById(R.id.et_password);
		et_code = (EditText) findMyViewById(R.id.et_code);
		btn_regist = (Button) findMyViewById(R.id.btn_regist);
		tv_getCode = (TextView) findMyViewById(R.id.tv_getCode);
		iv_password = (ImageView) findMyViewById(R.id.iv_password);
	}

	private void initEvent() {
		((ImageView) findMyViewById(R.id.iv_cancel)).setOnClickListener(this);
		((TextView) findMyViewById(R.id.tv_agreement)).setOnClickListener(this);
		tv_getCode.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		iv_password.setOnClickListener(this);
		((CheckBox) findMyViewById(R.id.cb_agreement))
				.setOnCheckedChangeListener(this);
		addEditTextListener(et_mobile);
		addEditTextListener(et_password);
		addEditTextListener(et_code);
	}

	/**
	 * 给edittext输入框添加监听事件
	 */
	private void addEditTextListener(EditText et_text) {
		// Only afterTextChanged does work: every edit re-runs judgeButtonIsCliable, so the button
		// follows the fields as the user types.
		et_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				judgeButtonIsCliable();
			}
		});
	}

	/**
	 * 判断按钮是否可以点击
	 */
	private void judgeButtonIsCliable() {
		// All four conditions must hold; for example, a filled mobile and code with an empty
		// password keeps the button grey and disabled.
		if (!StringUtil.isBlank(StringUtil.getEditText(et_mobile))
				&& !StringUtil.isBlank(StringUtil.getEditText(et_password))
				&& !StringUtil.isBlank(StringUtil.getEditText(et_code))
				&& isChecked) {
			btn_regist.setBackgroundResource(R.drawable.btn_bg_seletor);
			btn_regist.setEnabled(true);
		} else {
			btn_regist.setBackgroundResource(R.drawable.btn_shape_huise);
			btn_regist.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Read before the switch so every branch, and any request it starts, sees the text as it
		// is at click time.
		mobile = StringUtil.getEditText(et_mobile);
		tel_code = StringUtil.getEditText(et_code);
		password = StringUtil.getEditText(et_password);
		switch (v.getId()) {
		case R.id.iv_password:// 查看密码
			if (!StringUtil.isBlank(password)) {
				iv_password.setEnabled(true);
				// The tag records the current visibility; a tag other than no_look or look leaves
				// the field unchanged, and nothing happens while the password is blank.
				String tag = (String) iv_password.getTag();
				if ("no_look".equals(tag)) {
					iv_password.setImageResource(R.drawable.password_display);
					iv_password.setTag("look");
					et_password.setInputType(InputType.TYPE_CLASS_TEXT);
					// Changing the input type can move the cursor, so it is put back at the end of
					// the text.
					et_password.setSelection(password.length());
				} else if ("look".equals(tag)) {
					iv_password.setImageResource(R.drawable.password_stashing);
					iv_password.setTag("no_look");
					et_password.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					et_password.setSelection(password.length());
				}
			}
			break;
		case R.id.iv_cancel:// 取消
			if (!StringUtil.isBlank(StringUtil.getEditText(et_mobile))) {
				// Clearing the field fires its watcher, which disables the register button again.
				et_mobile.setText("");
			}
			break;
		case R.id.tv_getCode:// 获取验证码
			// The code request needs a non-blank, well-formed number; otherwise a toast names the
			// failed check and no request is sent.
			if (StringUtil.isBlank(mobile)) {
				T.ss("请输入手机号码");
			} else {
				if (StringUtil.isMobileNO(mobile)) {
					getCode();
				} else {
					T.ss("手机号码格式不正确");
				}
			}
			break;
		case R.id.btn_regist:// 注册
			// The button is enabled only for non-blank fields, but format, length, Chinese
			// characters and agreement are still checked here in that order, stopping at the first
			// failure; for example, a five-character password such as abc12 is rejected with the
			// length message.
			if (!StringUtil.isMobileNO(mobile)) {
				T.ss("手机号码格式不正确");
				return;
			}
			if (password.length() < 6) {
				T.ss("对不起，密码不能少于6位");
				return;
			}
			if (StringUtil.containsChinese(password)) {
				T.ss("对不起，密码中不能含有中文");
				return;
			}
			if (!isChecked) {
				T.ss("对不起，只有同意用户协议才能注册");
				return;
			}
			regist();
			break;
		case R.id.tv_agreement:// 保满意用户协议
			goToWebView("保满意用户协议",HttpUrl.H5UserAgreement, "");
			break;
		default:
			break;
		}
	}

	/**
	 * 注册
	 */
	private void regist() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		// The form fields are sent as captured in onClick, together with the current user token.
		baseMap.put("token", getUserToken());
		baseMap.put("telphone", mobile);
		baseMap.put("password", password);
		baseMap.put("tel_code", tel_code);
		HttpSender sender = new HttpSender(HttpUrl.register, "注册", baseMap,
				new MyOnHttpResListener() {

					@Override
					public void onComplete(String json, String code,
							String msg, String data) {
						// Only this code counts as success; any other code just shows the server
						// message and leaves the form as it is.
						if ("0301102".equals(code)) {// 成功
							T.ss(msg);
							UserBean obj = GsonUtil.getInstance()
									.json2Bean(data, UserBean.class);
							// 保存数据
							SharePref.user().setUserId(obj.getUser_id());
							SharePref.user().setEncrypt_uid(obj.getEncrypt_uid());
							SharePref.user().setMobile(obj.getTelphone());
							SharePref.user().setToken(obj.getToken());
							PrefUtil.saveUser(obj);
							// When opened with fromExitAct, MainActivity is started; otherwise the
							// caller receives RESULT_OK and this screen closes.
							if(fromExitAct){
								Intent intent = new Intent(mActivity, MainActivity.class);
								startActivity(intent);
							} else {
								setResult(RESULT_OK);
								finish();
							}
						} else {
							T.ss(msg);
						}
					}

				});
		sender.setContext(this);
		sender.sendPost();
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("telphone", mobile);
		// Marks the SMS request as being for registration.
		baseMap.put("smstype", "reg");
		HttpSender sender = new HttpSender(HttpUrl.getCode, "获取验证码", baseMap,
				new MyOnHttpResListener() {

					@Override
					public void onComplete(String json, String code,
							String msg, String data) {
						if ("0002200".equals(code)) {// 获取验证码成功
							// Created only after the server confirms the code request; it is given
							// tv_getCode and kept in the field so onDestroy can cancel it.
							timeCount = new MyTimeCount(120000, 1000, tv_getCode,
									mActivity, 0);
							timeCount.start();
							T.ss(msg);
						} else {
							T.ss(msg);
						}
					}

				});
		sender.setContext(this);
		sender.sendPost();
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean checked) {
		switch (view.getId()) {
		case R.id.cb_agreement:// 同意保满意用户协议
			// Keeps isChecked in step with the checkbox and refreshes the button at once.
			if (checked) {
				isChecked = true;
			} else {
				isChecked = false;
			}
			judgeButtonIsCliable();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name goes to onPageStart here and onPageEnd in onPause so the analytics
		// library can pair them.
		MobclickAgent.onPageStart("注册页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册页面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Still null when no code request has succeeded.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

}
