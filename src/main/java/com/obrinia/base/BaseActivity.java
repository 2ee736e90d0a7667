package com.obrinia.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.common.WebviewActivity;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
import com.titlebar.CustomTitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity基类
 *
 * The title bar is the layout's view with id title_bar, if it has one. Its left button calls
 * onLeftClick() (back() unless overridden) and its right button calls onRightClick().
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener,
        CustomTitleBar.OnTitleBarClickListener {

    protected BaseApplication mApplication;
    protected BaseActivity mActivity;
    protected Context mContext;
    protected CustomTitleBar titleBar;
    /**
     * Shown in the title bar once onCreate has run, when set.
     */
    protected String title;

    /**
     * Paging starts at page 1. pageSize is kept as the string "10", as in BaseFragment.
     */
    protected int page = 1;
    protected String pageSize = "10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = BaseApplication.get();
        mActivity = this;
        mContext = this;
        mApplication.addActivity(this);
    }

    /**
     * Runs after every setContentView.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View bar = findViewById(R.id.title_bar);
        titleBar = bar instanceof CustomTitleBar ? (CustomTitleBar) bar : null;
        if (titleBar != null) {
            titleBar.setOnTitleBarClickListener(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (titleBar != null && !TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findMyViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * 注册EventBus. A second call (e.g. from onNewIntent) is skipped.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mApplication.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 标题栏左键
     */
    @Override
    public void onLeftClick() {
        back();
    }

    /**
     * 标题栏右键
     */
    @Override
    public void onRightClick() {
    }

    /**
     * 返回上一页. Only finishes, since subclasses call it from onBackPressed.
     */
    public void back() {
        finish();
    }

    /**
     * The user id, or "0" when logged out.
     */
    protected String getUserId_2() {
        return isLogin() ? SharePref.user().getUserId() : "0";
    }

    protected boolean isLogin() {
        return PrefUtil.isLogin();
    }

    protected String getUserMobile() {
        return SharePref.user().getMobile();
    }

    protected String getUserToken() {
        return SharePref.user().getToken();
    }

    /**
     * 用户类型
     */
    protected String getAuthType() {
        return SharePref.user().getAuthType();
    }

    /**
     * 经纪人状态
     */
    protected String getAuthStatus() {
        return SharePref.user().getAuthStatus();
    }

    /**
     * Extras are sent under the keys title, url and id, as BaseFragment does.
     */
    protected void goToWebView(String title, String webUrl, String id) {
        Intent toWebView = new Intent(mActivity, WebviewActivity.class);
        toWebView.putExtra("title", title);
        toWebView.putExtra("url", webUrl);
        toWebView.putExtra("id", id);
        startActivity(toWebView);
    }
}
