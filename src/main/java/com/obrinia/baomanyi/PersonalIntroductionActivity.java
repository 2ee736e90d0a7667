/*
 * Edits a free-text personal introduction that arrives as the "content" extra. The save button
 * stays disabled while the field is blank, and a save posts the text to one of two endpoints
 * chosen by the "fromWhere" extra. initView wires the button and the text watcher before
 * getDataFromIntent fills the field. When the server accepts the text, it goes back to the caller
 * under "information" with result code 1000 and the screen closes.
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
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PersonalIntroductionActivity extends BaseActivity {
    private EditText edit_personal;
    private Button btn_keep;
    /**
     * Captured when save is pressed; this same press-time value is posted and later handed back,
     * even if the field is edited meanwhile.
     */
    private String information;
    /**
     * Read once; "1" selects the user endpoint and success code, and any other value or a missing
     * extra selects the agent ones.
     */
    private String fromWhere;
    private String updateIntroduceUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_introduction);
        // Must run first: getDataFromIntent writes into edit_personal and judgeButtonIsCliable
        // reads btn_keep, both null before this.
        initView();
        getDataFromIntent();
        // Sets the button state once more after filling, so it matches the initial text even if no
        // change event fired.
        judgeButtonIsCliable();
    }

    private void getDataFromIntent() {
        String content = getIntent().getStringExtra("content");
        if (StringUtil.isBlank(content)) {
            edit_personal.setText("");
        } else {
            edit_personal.setText(content);
            // Puts the cursor after the last character, e.g. index 12 for a 12-character text.
            edit_personal.setSelection(content.length());
        }

        fromWhere = getIntent().getStringExtra("fromWhere");
        if ("1".equals(fromWhere)) {// 1表示用户
            updateIntroduceUrl = HttpUrl.updateIntroduce;
        } else {
            updateIntroduceUrl = HttpUrl.getAgentUpdateInfo;
        }
    }

    public void initView() {
        edit_personal = (EditText) findMyViewById(R.id.edit_personal);
        btn_keep = (Button) findMyViewById(R.id.btn_keep);
        btn_keep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                information = StringUtil.getEditText(edit_personal);
                // Accepts 5 to 50 characters inclusive: 4 is rejected, 50 passes, 51 is rejected.
                // Only accepted text reaches the network call.
                if (information.length() < 5 || information.length() > 50) {
                    T.ss("字数不能超过50且不能少于5");
                } else {
                    agentUpdateInfo();
                }
            }
        });
        addEditTextListener(edit_personal);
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
        String content = StringUtil.getEditText(edit_personal);
        if (StringUtil.isBlank(content)) {
            btn_keep.setBackgroundResource(R.drawable.btn_shape_huise);
            btn_keep.setEnabled(false);
        } else {
            btn_keep.setBackgroundResource(R.drawable.btn_bg_seletor);
            btn_keep.setEnabled(true);
        }
    }

    private void agentUpdateInfo() {
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        baseMap.put("column", "个人介绍");// 字段名
        baseMap.put("value", information);// 修改内容
        HttpSender sender = new HttpSender(updateIntroduceUrl, "修改个人介绍",
                baseMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Each branch expects a different success code; any other code passes the server
                // message to T.ss and leaves the screen open.
                if ("1".equals(fromWhere)) {//1表示用户
                    if ("2201200".equals(code)) {
                        updateIntroduce();
                    } else {
                        T.ss(msg);
                    }
                } else {//代理人
                    if ("2101104".equals(code)) {
                        updateIntroduce();
                    } else {
                        T.ss(msg);
                    }
                }
            }
        });
        sender.setContext(this);
        sender.sendPost();
    }

    private void updateIntroduce() {
        T.ss("操作成功");
        Intent intent = new Intent();
        intent.putExtra("information", information);
        setResult(1000, intent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Same page name as onPageEnd in onPause, so start and end of the visit pair up.
        MobclickAgent.onPageStart("个人介绍");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人介绍");
        MobclickAgent.onPause(this);
    }

}
