/*
 * Shows a broker detail page from the "url" extra with a restyled title bar: a share icon on the
 * right, a white back arrow and title, no divider line and a #79beef background. Both the
 * title-bar back button and the system back key set RESULT_OK before calling back(). A caller
 * waiting for a result therefore sees RESULT_OK on either exit. getH5Args sends "id", "enter_id"
 * renamed to enterId, and userId.
 */
package com.obrinia.baomanyi.webviewactivity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseWebviewShareActivity;
import com.obrinia.views.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * @Des 车险、寿险 经纪人详情页活动类
 */
public class PeopleDetailActivity extends BaseWebviewShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        isShowProgress = false;
        mWebview = (ProgressWebView) findViewById(R.id.webview);
        initWebView();
        String linkUrl = getIntent().getStringExtra("url");
        loadUrl(linkUrl);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // These calls come after super.onAttachedToWindow, so they are applied on top of anything
        // the super call sets.
        titleBar.setRightImg(R.drawable.hq_shareicon);
        titleBar.setLeftImg(R.drawable.arrow_left_white);
        titleBar.setTitleColor(getResources().getColor(R.color.white));
        titleBar.hideLine();
        titleBar.setBackgroundColor(Color.parseColor("#79beef") );
    }

    @Override
    public void onLeftClick() {
        // These are the same two steps as onBackPressed; change both together so either exit
        // returns the same result.
        setResult(Activity.RESULT_OK);
        back();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        back();
    }

    @Override
    protected Map<String, String> getH5Args() {
        String id = getIntent().getStringExtra("id");
        String enterId = getIntent().getStringExtra("enter_id");
        Map<String, String> map = new HashMap<String, String>();
        // A missing or empty extra leaves its key out, while userId is always added.
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        if (!TextUtils.isEmpty(enterId)) {
            map.put("enterId", enterId);
        }
        map.put("userId", getUserId_2());
        return map;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("车险、寿险经纪人详情（H5）");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("车险、寿险经纪人详情（H5）");
        MobclickAgent.onPause(this);
    }
}
