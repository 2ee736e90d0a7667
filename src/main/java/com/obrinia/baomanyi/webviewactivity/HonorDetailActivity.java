/*
 * Shows an honour detail page from the "url" extra. getH5Args gathers up to three intent extras
 * and always appends userId. It renames "honor_id" to "honorId", while "id" and "mtype" keep their
 * names. Page tracking uses MobclickAgent in onResume and onPause with the same page name on both
 * sides.
 */
package com.obrinia.baomanyi.webviewactivity;

import android.os.Bundle;
import android.text.TextUtils;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseWebviewShareActivity;
import com.obrinia.views.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * @Des 荣誉详情的活动类
 */
public class HonorDetailActivity extends BaseWebviewShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mWebview = (ProgressWebView) findViewById(R.id.webview);
        initWebView();
        String linkUrl = getIntent().getStringExtra("url");
        loadUrl(linkUrl);
    }

    @Override
    protected Map<String, String> getH5Args() {
        String honor_id = getIntent().getStringExtra("honor_id");
        String id = getIntent().getStringExtra("id");
        String mtype = getIntent().getStringExtra("mtype");
        Map<String, String> map = new HashMap<String, String>();
        // Each extra is checked separately, so any subset can be present; for example, honor_id
        // "7" alone gives a map of honorId=7 plus userId.
        if (!TextUtils.isEmpty(honor_id)) {
            map.put("honorId",honor_id);
        }
        if (!TextUtils.isEmpty(id)) {
            map.put("id",id);
        }
        if (!TextUtils.isEmpty(mtype)) {
            map.put("mtype",mtype);
        }
        // userId is put unconditionally and after the others.
        map.put("userId",getUserId_2() );
        return map;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("荣誉详情（H5）");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("荣誉详情（H5）");
        MobclickAgent.onPause(this);
    }
}
