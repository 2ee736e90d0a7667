/*
 * Shows one web page: inflates the layout, stores its progress web view in the inherited mWebview
 * field, runs the inherited initWebView(), then loads the address from the launching intent's
 * "url" extra.
 */
package com.obrinia.baomanyi.common;

import android.os.Bundle;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseWebviewShareActivity;
import com.obrinia.views.ProgressWebView;

import java.util.Map;

/***********************************************
 * Description: 跳转页面
 ***********************************************
 */
public class WebviewActivity extends BaseWebviewShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mWebview = (ProgressWebView) findViewById(R.id.webview);
        initWebView();
        // A missing extra yields null, which is passed on to loadUrl() as is.
        String linkUrl = getIntent().getStringExtra("url");
        loadUrl(linkUrl);

    }

    @Override
    protected Map<String, String> getH5Args() {
        return null;
    }
}
