/*
 * Shows a detail page in a ProgressWebView. onCreate inflates the shared webview layout, stores
 * the view in mWebview, calls initWebView and then loads the URL from the "url" extra. getH5Args
 * reads the "id" and "orderid" extras into a map. onResume and onPause bracket the page with
 * MobclickAgent page-start and page-end calls under one page name.
 */
package com.obrinia.baomanyi.webviewactivity;

import android.os.Bundle;
import android.text.TextUtils;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseWebviewActivity;
import com.obrinia.views.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转详情页
 */

public class AgencyDetailWebViewActivity extends BaseWebviewActivity {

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
        String dealerId = getIntent().getStringExtra("id");
        String orderId = getIntent().getStringExtra("orderid");
        Map<String, String> params = new HashMap<String,String>();
        // Keys are added only for non-empty extras, so a missing or empty "orderid" leaves no
        // orderId key, while userId is put every time.
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderId",orderId );
        }
        if (!TextUtils.isEmpty(dealerId)) {
            params.put("dealerId",dealerId );
        }
        params.put("userId",getUserId_2() );
    	return params;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("经销商详情页（H5）");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("经销商详情页（H5）");
        MobclickAgent.onPause(this);
    }
}
