/*
 * Shows a life-insurance product page from the "url" extra. After registerEventBus runs in
 * onCreate, the page closes itself when a FinishEvent of type
 * PRODUCT_BUYBAOXIAN_RETURN_PRODUCTLIST arrives. The native title bar is hidden when the
 * "isH5navBar" extra is "1". getH5Args first parses a free-form "parameterList" extra of key=value
 * pairs joined by "||", then overlays the fixed extras and userId, so those later keys win on a
 * clash.
 */
package com.obrinia.baomanyi.webviewactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseWebviewShareActivity;
import com.obrinia.common.eventbus.FinishEvent;
import com.obrinia.views.ProgressWebView;
import com.titlebar.CustomTitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 生活类保险产品详情
 */

public class LifeProductWebviewActivity extends BaseWebviewShareActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mWebview = (ProgressWebView) findViewById(R.id.webview);
        initWebView();
        String linkUrl = getIntent().getStringExtra("url");
        loadUrl(linkUrl);
        registerEventBus();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        String isH5navBar = getIntent().getStringExtra("isH5navBar");
        // With the constant first in the equals call, a missing extra simply skips the hide.
        if ("1".equals(isH5navBar)) {
            CustomTitleBar titleView = (CustomTitleBar) findMyViewById(R.id.title_bar);
            titleView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        // Other event types are ignored.
        if (event.type == FinishEvent.PRODUCT_BUYBAOXIAN_RETURN_PRODUCTLIST) {
            finish();
        }
    }

    @Override
    protected Map<String, String> getH5Args() {
        String entryID = getIntent().getStringExtra("entryID");
        String enterid = getIntent().getStringExtra("enterid");
        String orderId = getIntent().getStringExtra("orderId");
        String productId = getIntent().getStringExtra("productId");
        String ctype = getIntent().getStringExtra("ctype");
        String parameterList = getIntent().getStringExtra("parameterList");
        Map<String, String> map = new HashMap<String, String>();
        if (parameterList != null) {
            // Every space becomes '+' before splitting, so "k=a b" is stored with the value "a+b".
            if (parameterList.contains(" ")) {
                parameterList = parameterList.replace(" ", "+");
            }
            if (parameterList.contains("||")) {
                String[] listArray = parameterList.split("\\|\\|");
                Log.e("LifeProductWebview", "参数集合个数是" + listArray.length);
                // split drops trailing empty strings, so "a=b||" yields one element, fails the
                // length check and adds nothing.
                if (listArray != null && listArray.length > 1) {
                    for (int i = 0; i < listArray.length; i++) {
                        // The limit of 2 keeps any later '=' inside the value, so "sign=x=y" gives
                        // key sign and value "x=y". An entry with no '=' throws
                        // ArrayIndexOutOfBoundsException.
                        map.put(listArray[i].split("=", 2)[0], listArray[i].split("=", 2)[1]);
                    }
                }
            } else {
                map.put(parameterList.split("=", 2)[0], parameterList.split("=", 2)[1]);
            }
        }
        // These puts run after the parsed pairs, so a parameterList of "productId=1" together with
        // a "productId" extra of "2" ends as productId=2.
        if (!TextUtils.isEmpty(entryID)) {
            map.put("entryID", entryID);
        }
        if (!TextUtils.isEmpty(enterid)) {
            map.put("enterId", enterid);
        }
        if (!TextUtils.isEmpty(orderId)) {
            map.put("orderId", orderId);
        }
        if (!TextUtils.isEmpty(productId)) {
            map.put("productId", productId);
        }
        if (!TextUtils.isEmpty(ctype)) {
            map.put("ctype", ctype);
        }
        map.put("userId", getUserId_2());
        return map;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("买保险产品详情（H5）");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("买保险产品详情（H5）");
        MobclickAgent.onPause(this);
    }
}
