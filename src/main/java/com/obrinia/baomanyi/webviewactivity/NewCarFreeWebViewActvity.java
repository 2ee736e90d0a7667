/*
 * Shows a new-car test-drive booking page from the "url" extra. getH5Args maps the "id" extra to
 * styleId and "orderid" to orderId, and passes "city" through unchanged. It always includes both
 * mobile and userId, so the page receives those two keys on every call. Page start and end are
 * reported to MobclickAgent in onResume and onPause.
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
 * 新车免费试驾 预约
 */

public class NewCarFreeWebViewActvity extends BaseWebviewShareActivity {
    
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
    	String styleId = getIntent().getStringExtra("id");
        String city = getIntent().getStringExtra("city");
        String orderid = getIntent().getStringExtra("orderid");
        Map<String, String> params = new HashMap<String,String>();
        if (!TextUtils.isEmpty(styleId)) {
			params.put("styleId",styleId);
		}
        if (!TextUtils.isEmpty(city)) {
			params.put("city",city);
		}
        if (!TextUtils.isEmpty(orderid)) {
			params.put("orderId",orderid);
		}
        // getUserMobile is read twice. A null or empty result falls to the else branch, which
        // stores an empty string so the mobile key still exists.
        if (!TextUtils.isEmpty(getUserMobile())) {
            params.put("mobile",getUserMobile());
        } else {
            params.put("mobile","");
        }
        params.put("userId",getUserId_2() );
        return params;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("新车免费试驾/询价（H5）");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新车免费试驾/询价（H5）");
        MobclickAgent.onPause(this);
    }
}
