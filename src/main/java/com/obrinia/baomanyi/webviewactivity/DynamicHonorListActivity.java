/*
 * Shows a list page of honour updates loaded from the "url" extra in a ProgressWebView. getH5Args
 * copies the optional "mtype" and "id" extras into a map under the same key names and always adds
 * userId from getUserId_2. onResume and onPause pass the same page name to MobclickAgent, so page
 * start and page end pair up.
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
 * @Des 经纪人荣誉动态列表活动类
 */
public class DynamicHonorListActivity extends BaseWebviewShareActivity {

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
        String mtype = getIntent().getStringExtra("mtype");
        String id = getIntent().getStringExtra("id");
        Map<String, String> map = new HashMap<String, String>();
        // Empty or missing extras are skipped; for example, with only "id" set the map holds just
        // id and userId.
        if (!TextUtils.isEmpty(mtype)) {
            map.put("mtype",mtype);
        }
        if (!TextUtils.isEmpty(id)) {
            map.put("id",id);
        }
        map.put("userId",getUserId_2() );
		return map;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("经纪人动态列表（H5）");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("经纪人动态列表（H5）");
        MobclickAgent.onPause(this);
    }
}
