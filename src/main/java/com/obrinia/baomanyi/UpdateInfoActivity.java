/*
 * Edits one profile field (the name, QQ number or email), chosen by the title extra, with the
 * value extra as the current text. onCreate reads both extras, and initView sets the hint, input
 * type and prefilled text. The text watcher and onAttachedToWindow enable the title bar's right
 * button only while the field is not blank. onRightClick validates the text for that field and
 * calls updatePersonInfo; its success callback stores the value in SharePref, returns it to the
 * caller with RESULT_OK and finishes.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obrinia.base.BaseActivity;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.L;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UpdateInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText editText;
    private String value;
    /**
     * Server field key set in onRightClick from title: real_name, qq or email.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        // title is inherited; it selects the field for hints, validation, the request type and the
        // SharePref setter, and any title other than 姓名 or QQ is treated as email.
        title = getIntent().getStringExtra("title");
        value = getIntent().getStringExtra("value");
        initView();
        initEvent();
    }

    @Override
    public void onAttachedToWindow() {
        L.e("onAttachedToWindow");
        // Sets the button state once the window is attached, which covers prefilled text: setText
        // runs in initView before the watcher is added, so the watcher only reacts to later edits.
        judgeButtonIsCliable();
    }

    private void initView() {
        editText = (EditText) findMyViewById(R.id.editText);
        // With a blank title, no hint or prefill is applied.
        if (!StringUtil.isBlank(title)) {
            if ("姓名".equals(title)) {
                editText.setHint("请输入您的姓名");
            } else if ("QQ".equals(title)) {
                editText.setHint("请输入您的QQ");
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                editText.setHint("请输入您的邮箱地址");
            }
            // The 未填写 placeholder is not copied into the field, so the user starts from empty;
            // otherwise the cursor is placed after the prefilled text.
            if (!StringUtil.isBlank(value) && !"未填写".equals(value)) {
                editText.setText(value);
                editText.setSelection(value.length());
            }
        }
    }

    private void initEvent() {
        addEditTextListener(editText);
        ((ImageView) findViewById(R.id.iv_clear)).setOnClickListener(this);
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

    public void judgeButtonIsCliable() {
        // Blank text disables the right button in the forbidden colour; any non-blank text enables
        // it in orange.
        if (StringUtil.isBlank(StringUtil.getEditText(editText))) {
            titleBar.setRightEnabled(false, R.color.text_forbit_color);
        } else {
            titleBar.setRightEnabled(true, R.color.orange_color);
        }
    }

    /**
     * 个人资料修改
     *
     * @param type 传递参数 （qq=>qq, 姓名=>real_name, 邮箱=>email）
     * @param value 对应传递参数的值（qq=>qq号，姓名=>真实姓名，邮箱=>电子邮箱）
     */
    private void updatePersonInfo(final String type, final String value) {
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        baseMap.put("type", type);
        baseMap.put("value", value);
        HttpSender sender = new HttpSender(HttpUrl.setPersonInfo, "个人资料修改", baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if ("0001000".equals(code)) {
                    T.ss("修改成功");
                    // Picks the cached setter from title, which matches the type chosen from the
                    // same title in onRightClick.
                    if ("姓名".equals(title)) {
                        SharePref.user().setUserName(value);
                    } else if ("QQ".equals(title)) {
                        SharePref.user().setQq(value);
                    } else {
                        SharePref.user().setEmail(value);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("value", value);
                    // The caller gets the saved text under value with RESULT_OK; on failure the
                    // screen stays open and shows the server message.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    T.ss(msg);
                }
            }
        });
        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    public void onRightClick() {
        String value = StringUtil.getEditText(editText);
        // Blank text does nothing here; the button is disabled in that state anyway.
        if (!StringUtil.isBlank(value)) {
            // 传递参数
            if ("姓名".equals(title)) {
                type = "real_name";
                if (!StringUtil.checkNameChese(value)) {
                    T.ss("姓名格式输入有误,请输入中文");
                    return;
                }
                // Names must be Chinese and longer than one character, so a single-character name
                // is rejected.
                if (value.length() <= 1) {
                    T.ss("姓名格式输入有误,不能为一个字");
                    return;
                }
            } else if ("QQ".equals(title)) {
                type = "qq";
                // Only the length is checked here, 5 to 15 characters, so 1234 is rejected and
                // 12345 passes; the number input type limits the keyboard to digits.
                if (value.length() < 5 || value.length() > 15) {
                    T.ss("QQ号格式不正确");
                    return;
                }
            } else {
                type = "email";
                if (!StringUtil.isEmail(value)) {
                    T.ss("邮箱格式不正确");
                    return;
                }
            }
            updatePersonInfo(type, value);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                if (!StringUtil.isBlank(StringUtil.getEditText(editText))) {
                    // Clearing the text triggers afterTextChanged, which disables the right button
                    // again.
                    editText.setText("");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("修改个人资料"); //统计页面
        MobclickAgent.onResume(this);    //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改个人资料");
        MobclickAgent.onPause(this);
    }
}
