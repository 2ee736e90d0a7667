/*
 * Shows a shared insurance-enquiry page from the "url" extra. getH5Args turns up to four optional
 * extras into arguments and always adds userId. It renames "company" to "companyName" and "pname"
 * to "productName", while "productId" and "ctype" keep their names. The page is tracked through
 * MobclickAgent in onResume and onPause.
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
 * 车险等投保询价公用页面
 */

public class InsureAskActivity extends BaseWebviewActivity {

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
        String productId = getIntent().getStringExtra("productId");
        String ctype = getIntent().getStringExtra("ctype");
        String company = getIntent().getStringExtra("company");
        String pname = getIntent().getStringExtra("pname");
        Map<String, String> map = new HashMap<String, String>();
        // A key is present only when its extra is non-empty; with productId "12" and pname "A" the
        // map is productId=12, productName=A and userId.
        if (!TextUtils.isEmpty(productId)) {
            map.put("productId", productId);
        }
        if (!TextUtils.isEmpty(ctype)) {
            map.put("ctype", ctype);
        }
        if (!TextUtils.isEmpty(company)) {
            map.put("companyName", company);
        }
        if (!TextUtils.isEmpty(pname)) {
            map.put("productName", pname);
        }
        // Put last so the key is present even when every other extra is missing.
        map.put("userId", getUserId_2());
        return map;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("资讯类/合作伙伴 投保咨询页（H5）");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("资讯类/合作伙伴 投保咨询页（H5）");
        MobclickAgent.onPause(this);
    }
}
