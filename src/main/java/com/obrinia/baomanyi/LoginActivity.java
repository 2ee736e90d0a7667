/*
 * Lets a user sign in with a mobile number and password, and leads on to registration or password
 * reset. Text watchers on both fields keep the login button enabled only while neither field is
 * blank. A click validates the input locally, then posts it with the stored token. On a success
 * response the returned user is saved to preferences, and the screen either starts MainActivity or
 * returns LOGIN to its caller, depending on the fromExitAct extra. Results from the register and
 * reset screens come back through onActivityResult.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.bean.UserBean;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Result code this screen sets before finishing after a successful login or registration.
	 */
	public static int LOGIN = 500;
	private EditText et_mobile;
	private EditText et_password;
	private Button btn_login;
	private ImageView iv_password;
	private EditText currEdit;
	private String mobile;
	private String password;
	/**
	 * Request codes for the register and password-reset screens, matched again in
	 * onActivityResult.
	 */
	private static final int TO_REGISTER = 50;
	private static final int TO_UPDATE_PSD = 51;
	/**
	 * Read from the launching intent; when true, a successful login starts MainActivity instead of
	 * returning a result, and the flag is also forwarded to RegisterActivity.
	 */
	private boolean fromExitAct;
	private Handler handler = new Handler();
	private ScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		fromExitAct = getIntent().getBooleanExtra("fromExitAct", false);
		initView();
		initEvent();
		// Runs once after the watchers are attached, so the button starts in the right state and
		// is disabled while either field is empty.
		judgeButtonIsCliable();
	}

	private void initView() {
		et_mobile = (EditText) findMyViewById(R.id.et_mobile);
		et_password = (EditText) findMyViewById(R.id.et_password);
		btn_login = (Button) findMyViewById(R.id.btn_login);
		iv_password = (ImageView) findMyViewById(R.id.iv_password);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
	}
	
	
	private void initEvent() {
		((ImageView) findMyViewById(R.id.iv_clear)).setOnClickListener(this);
		((TextView) findMyViewById(R.id.tv_register)).setOnClickListener(this);
		((TextView) findMyViewById(R.id.tv_updatepwd)).setOnClickListener(this);
		btn_login.setOnClickListener(this);
		iv_password.setOnClickListener(this);
		addEditTextListener(et_mobile);
		addEditTextListener(et_password);
	}
	
	
	private void addEditTextListener(final EditText et_text) {
		et_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Re-checked after every edit of either field, so the button always follows the
				// current text.
				judgeButtonIsCliable();
			}

		});
	}
	
	/**
	 * Only blankness is tested here, and format and length are checked on click. Disabling the
	 * button keeps clicks from reaching onClick while either field is blank.
	 */
	public void judgeButtonIsCliable() {
		String phone = StringUtil.getEditText(et_mobile);
		String pwd = StringUtil.getEditText(et_password);
		if(StringUtil.isBlank(phone) || StringUtil.isBlank(pwd)){
			btn_login.setBackgroundResource(R.drawable.btn_shape_huise);
			btn_login.setEnabled(false);
		}else{
			btn_login.setBackgroundResource(R.drawable.btn_bg_seletor);
			btn_login.setEnabled(true);
		}
	}
	

	@Override
	public void onClick(View v) {
		// Both fields are re-read on every click, so login() and the visibility toggle work on the
		// current text.
		mobile = StringUtil.getEditText(et_mobile);
		password = StringUtil.getEditText(et_password);
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.iv_clear:
				if(!StringUtil.isBlank(mobile))
					et_mobile.setText("");
				break;
			case R.id.iv_password:
				if(!StringUtil.isBlank(password)){
					iv_password.setEnabled(true);
					String tag = (String) iv_password.getTag();
					// The icon's tag holds the visibility state; if the tag is neither no_look nor
					// look, nothing changes.
					if("no_look".equals(tag)){
						iv_password.setImageResource(R.drawable.password_display);
						iv_password.setTag("look");
						et_password.setInputType(InputType.TYPE_CLASS_TEXT);
						// Puts the cursor back at the end of the password after the input type has
						// changed.
						et_password.setSelection(password.length());
					}else if("look".equals(tag)){
						iv_password.setImageResource(R.drawable.password_stashing);
						iv_password.setTag("no_look");
						et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						et_password.setSelection(password.length());
					}
				}
				break;
			case R.id.btn_login:
				// Checks run in order and only the first failure shows its toast. For example, a
				// valid mobile with password 12345 fails the length check (5 < 6), and login() is
				// not called.
				if(!StringUtil.isMobileNO(mobile))
					T.ss("手机号码格式不正确");
				else if(password.length() < 6)
					T.ss("对不起，密码不能少于6位");
				else if(StringUtil.containsChinese(password))
					T.ss("对不起，密码中不能含有中文");
				else
					login();
				break;
			case R.id.tv_register:
				intent.setClass(mActivity, RegisterActivity.class);
				intent.putExtra("fromExitAct", fromExitAct);
				startActivityForResult(intent, TO_REGISTER);
				break;
			case R.id.tv_updatepwd:
				intent.setClass(mActivity, UpdatePwdActivity.class);
				startActivityForResult(intent, TO_UPDATE_PSD);
				break;
		}
	}

	/**
	 * Posts token, telphone and password to HttpUrl.login; the mobile and password fields must
	 * already have been filled by onClick.
	 */
	private void login() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("telphone", mobile);
		baseMap.put("password", password);
		HttpSender sender = new HttpSender(HttpUrl.login, "登录", baseMap, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// Only this response code is handled as success; any other code shows the server's
				// msg.
				if("0301200".equals(code)){
					T.ss("登录成功");
					UserBean obj = GsonUtil.getInstance().json2Bean(data, UserBean.class);
					// The user id is reported to MobclickAgent as the signed-in profile and
					// stored, together with encrypt_uid, mobile and token, in SharePref.user().
					// The whole bean is also saved through PrefUtil.
					MobclickAgent.onProfileSignIn(obj.getUser_id());
					SharePref.user().setUserId(obj.getUser_id());
					SharePref.user().setEncrypt_uid(obj.getEncrypt_uid());
					SharePref.user().setMobile(obj.getTelphone());
					SharePref.user().setToken(obj.getToken());
					PrefUtil.saveUser(obj);
					// With fromExitAct this activity is not finished here; MainActivity is started
					// instead of returning a result.
					if(fromExitAct){
						Intent intent = new Intent(mActivity, MainActivity.class);
						startActivity(intent);
					}else{
						setResult(LOGIN);
						finish();
					}
				}
				else
					T.ss(msg);
			}
		});
		sender.setContext(this);
		sender.sendPost();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are acted on, so a cancelled register or reset leaves this screen
		// as it is.
		if(resultCode == RESULT_OK){
			if(requestCode == TO_REGISTER){
				// A successful registration is answered with the same LOGIN result that a login
				// returns.
				setResult(LOGIN);
				finish();
			}
			else if(requestCode == TO_UPDATE_PSD){
				if(data != null){
					// Only the mobile number returned by the reset screen is filled in; the
					// password field is left for the user.
					String mobile = data.getStringExtra("mobile");
					et_mobile.setText(mobile);
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired across onResume and onPause under the same page name.
		MobclickAgent.onPageStart("登录页面");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登录页面");
		MobclickAgent.onPause(this);
	}
}
