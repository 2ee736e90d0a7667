/*
 * Collects a recipient name, mobile number, city and detailed address, checks them on the device,
 * then posts them to the add-or-edit address endpoint along with the user token and the "aid" from
 * the launching intent. Tapping save runs isBlank, which stops at the first failed check and shows
 * its toast; only when every check passes does it call addEditAddressList. On the success result
 * code the screen sets RESULT_OK and closes so the caller can refresh; any other code shows the
 * server's message. onResume and onPause pair the analytics page start and end calls.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 添加或编辑配送地址
 */
public class AddAddressActivity extends BaseActivity {

    private EditText et_address;
    private EditText et_phone;
    private EditText et_name;
    private Button btn_save;

    /**
     * Filled by isBlank and read by addEditAddressList, so the request always carries the values
     * that were just validated.
     */
    String telphone;
    String username;
    String city;
    String address;
    private TextView tv_city;

    private LinearLayout ll_city;
    /**
     * Null when the screen is started without an "aid" extra; it is passed to the request
     * unchanged.
     */
    private String aid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is set so that the value is ready before any click can reach
        // addEditAddressList.
        aid = getIntent().getStringExtra("aid");
        setContentView(R.layout.activity_add_address);
        initView();
    }

    private void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_address = (EditText) findViewById(R.id.et_address);
        tv_city = (TextView) findViewById(R.id.tv_city);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isBlank();
            }
        });
        ll_city.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 收件人信息判空
     */
    private void isBlank() {

        // Each value is trimmed, so whitespace-only input counts as blank: " 张 " becomes "张" and
        // then fails the two-character check.
        username = et_name.getText().toString().trim();
        telphone = et_phone.getText().toString().trim();
        city = tv_city.getText().toString().trim();
        address = et_address.getText().toString().trim();
        // The checks run in a fixed order and only the first failure is reported, so a user who
        // leaves several fields wrong sees one toast per tap.
        if (StringUtil.isBlank(username)) {
            T.ss("请填写收件人姓名");
        } else if (username.length() < 2) {
            T.ss("收件人姓名不能少于两个字");
        } else if (!StringUtil.checkNameChese(username)) {
            T.ss("收件人姓名只能为汉字");
        } else if (StringUtil.isBlank(telphone)) {
            T.ss("收件人电话不能为空");
        } else if (!StringUtil.isMobileNO(telphone)) {
            T.ss("请真确填写收件人电话");
        } else if (StringUtil.isBlank(city)) {
            T.ss("所在城市不能为空");
        } else if (StringUtil.isBlank(address)) {
            T.ss("收件人详细地址不能为空");
        } else if (address.length() < 5) {
            T.ss("收件人详细地址不能少于五位");
        } else {
            addEditAddressList();
        }
    }

    /**
     * 添加或编辑配送地址
     */
    private void addEditAddressList() {
        HashMap<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("token", getUserToken());
        // 区分添加或编辑
        baseMap.put("aid", aid);
        // 电话
        baseMap.put("telphone", telphone);
        // 收件人姓名
        baseMap.put("username", username);
        // 省
        baseMap.put("province", "安徽省");
        // 市
        baseMap.put("city", "合肥市");
        // 区
        baseMap.put("area", "蜀山区");
        // 详细地址
        baseMap.put("address", address);
        HttpSender httpSender = new HttpSender(HttpUrl.addEditAddressList,
                "添加或编辑用户配送地址", baseMap, new MyOnHttpResListener() {

                    @Override
                    public void onComplete(String json, String res_code, String msg, String data) {
                        // The constant is compared against res_code, so a null code falls through
                        // to the toast branch.
                        if ("0001000".equals(res_code)) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            T.ss(msg);
                        }
                    }
                });
        // The context is set before sendPost so the sender has the activity when the request runs.
        httpSender.setContext(AddAddressActivity.this);
        httpSender.sendPost();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("中华联合车险添加配送地址");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("中华联合车险添加配送地址");
        MobclickAgent.onPause(this);
    }

}
