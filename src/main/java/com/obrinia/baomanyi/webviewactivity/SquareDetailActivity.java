/*
 * Shows the detail page of a square article or training course in a web view, loading
 * HttpUrl.H5ZiXunDetail through the base class. getH5Args builds the arguments for the page from
 * the intent extras and the login state. The web view is found and set up before the URL is
 * loaded, and page visits are reported to Umeng analytics.
 */
package com.obrinia.baomanyi.webviewactivity;

import android.os.Bundle;
import android.text.TextUtils;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseWebviewShareActivity;
import com.obrinia.http.HttpUrl;
import com.obrinia.views.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 广场资讯、培训详情
 */
public class SquareDetailActivity extends BaseWebviewShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mWebview = (ProgressWebView) findViewById(R.id.webview);
        initWebView();
        // Runs after the web view is found and initWebView has run.
        loadUrl(HttpUrl.H5ZiXunDetail);
    }

    /**
     * id 文章id，type 1资讯 2培训，enterid 进入来源(发给页面时为 enterId)
     */
    @Override
    protected Map<String, String> getH5Args() {
        String id = getIntent().getStringExtra("id");
        String type = getIntent().getStringExtra("type");
        String enterId = getIntent().getStringExtra("enterid");
        Map<String, String> map = new HashMap<String, String>();
        // Missing or empty extras are left out of the map, so only keys with values reach the
        // page.
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (!TextUtils.isEmpty(enterId)) {
            map.put("enterId", enterId);
        }
        // Always put: the logged-in user's id, or "0" when logged out.
        map.put("userId", getUserId_2());
        return map;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started and ended under the same name so the visit is paired.
        MobclickAgent.onPageStart("广场详情（H5）");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("广场详情（H5）");
        MobclickAgent.onPause(this);
    }
}
