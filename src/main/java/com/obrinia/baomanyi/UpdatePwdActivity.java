/*
 * Lets the user reset a password with a phone number, a texted verification code and a new
 * password. Text watchers on the three fields keep the submit button disabled until none of them
 * is blank. Each click reads the current field values into shared fields before acting. A
 * successful code request starts a 120-second countdown on the code link. A successful reset
 * stores the returned token, hands the mobile number back to the caller and closes the screen,
 * while resume and pause report the page to analytics.
 */
package com.obrinia.baomanyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_getCode;
    private Button btn_update;
    private EditText et_mobile, et_password, et_code;
    private String mobile, password;
    private String tel_code;
    private ImageView iv_password;
    /**
     * Created only after a code request succeeds and null until then, so onDestroy checks for null
     * before cancelling it.
     */
    private MyTimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        initView();
        initEvent();
        // Run once before any typing, so the button starts in the state that matches what the
        // fields hold at creation, normally disabled.
        judgeButtonIsCliable();
    }

    private void initView() {
        et_mobile = (EditText) findMyViewById(R.id.et_mobile);
        et_password = (EditText) findMyViewById(R.id.et_password);
        et_code = (EditText) findMyViewById(R.id.et_code);
        btn_update = (Button) findMyViewById(R.id.btn_update);
        tv_getCode = (TextView) findMyViewById(R.id.tv_getCode);
        iv_password = (ImageView) findMyViewById(R.id.iv_password);
    }

    private void initEvent() {
        findMyViewById(R.id.iv_cancel).setOnClickListener(this);
        tv_getCode.setOnClickListener(this);
        btn_update.setOnClickListener(this);
        iv_password.setOnClickListener(this);
        // All three fields get the same kind of watcher, so every edit in any of them re-runs the
        // button check.
        addEditTextListener(et_mobile);
        addEditTextListener(et_password);
        addEditTextListener(et_code);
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
                judgeButtonIsCliable();
            }
        });
    }

    /**
     * Gives the submit button the active background and enables it only when mobile, password and
     * code are all non-blank; one blank field greys it out and disables it. Blankness is the only
     * test here, and format checks wait for the click.
     */
    private void judgeButtonIsCliable() {
        if (!StringUtil.isBlank(StringUtil.getEditText(et_mobile))
                && !StringUtil.isBlank(StringUtil.getEditText(et_password))
                && !StringUtil.isBlank(StringUtil.getEditText(et_code))) {
            btn_update.setBackgroundResource(R.drawable.btn_bg_seletor);
            btn_update.setEnabled(true);
        } else {
            btn_update.setBackgroundResource(R.drawable.btn_shape_huise);
            btn_update.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click snapshots all three fields into the shared fields, so updatePassword and
        // getCode send what was on screen at this click.
        mobile = StringUtil.getEditText(et_mobile);
        tel_code = StringUtil.getEditText(et_code);
        password = StringUtil.getEditText(et_password);

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_update:
                // Checks run in order and stop at the first failure: mobile format, then a
                // password shorter than 6 characters, then Chinese characters in the password. For
                // example, a valid number with password abc12 stops at the length check and no
                // request is sent.
                if (!StringUtil.isMobileNO(mobile)) {
                    T.ss("手机号码格式不正确");
                } else if (password.length() < 6) {
                    T.ss("对不起，密码不能少于6位");
                } else if (StringUtil.containsChinese(password)) {
                    T.ss("对不起，密码中不能含有中文");
                } else {
                    updatePassword();
                }
                break;
            case R.id.iv_password:
                if (!StringUtil.isBlank(password)) {
                    iv_password.setEnabled(true);
                    // The icon's tag holds the visibility state as no_look or look; any other tag
                    // value, including none, makes the click do nothing.
                    String password_status = (String) iv_password.getTag();
                    if ("no_look".equals(password_status)) {
                        iv_password.setImageResource(R.drawable.password_display);
                        iv_password.setTag("look");
                        et_password.setInputType(InputType.TYPE_CLASS_TEXT);
                        // Changing the input type can move the cursor, so it is put back after the
                        // last character.
                        et_password.setSelection(password.length());
                    } else if ("look".equals(password_status)) {
                        iv_password.setImageResource(R.drawable.password_stashing);
                        iv_password.setTag("no_look");
                        et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        et_password.setSelection(password.length());
                    }
                }
                break;
            case R.id.iv_cancel:
                // Clearing the mobile field fires its watcher, which disables the submit button
                // again.
                if (!StringUtil.isBlank(StringUtil.getEditText(et_mobile))) {
                    et_mobile.setText("");
                }
                break;
            case R.id.tv_getCode:
                // A blank number gets its own prompt before the format check, so the user sees
                // which problem applies.
                if (StringUtil.isBlank(mobile)) {
                    T.ss("请输入手机号码");
                } else if (!StringUtil.isMobileNO(mobile)) {
                    T.ss("手机号码格式不正确");
                } else {
                    getCode();
                }
                break;
            default:
                break;
        }
    }

    private void updatePassword() {
        HashMap<String, String> baseMap = new HashMap<>();
        // Sends the snapshot taken in onClick together with the stored user token.
        baseMap.put("token", getUserToken());
        baseMap.put("telphone", mobile);
        baseMap.put("tel_code", tel_code);
        baseMap.put("password", password);
        HttpSender sender = new HttpSender(HttpUrl.updatePassword, "修改密码", baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Only the code 0301200 is taken as success; any other code shows the server
                // message and keeps the screen open.
                if ("0301200".equals(code)) {
                    T.ss("重置密码成功,请使用新密码重新登录");
                    // The data field carries the new token, which replaces the stored one before
                    // the result goes back.
                    SharePref.user().setToken(data);// 新的token
                    Intent intent = new Intent();
                    // The caller receives the mobile number under the extra key mobile, together
                    // with RESULT_OK.
                    intent.putExtra("mobile", mobile);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    T.ss(msg);
                }
            }
        });
        sender.setContext(this);
        sender.sendPost();
    }

    private void getCode() {
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        baseMap.put("telphone", mobile);
        // The smstype value updatepass ties this code request to the password flow.
        baseMap.put("smstype", "updatepass");
        HttpSender sender = new HttpSender(HttpUrl.getCode, "获取验证码", baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if ("0002200".equals(code)) {
                    // 120000 ms in 1000 ms steps gives 120 ticks of the countdown shown on the
                    // code link.
                    timeCount = new MyTimeCount(120000, 1000, tv_getCode, UpdatePwdActivity.this.mActivity, 0);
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
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("修改密码");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改密码");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the code link after the screen is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }
}
