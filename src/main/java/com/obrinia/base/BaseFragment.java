/*
 * Base fragment that caches the application, its context and the host activity in onCreate, and
 * keeps a login flag matched to the stored login state by rereading it in onResume. Subclasses opt
 * into EventBus through registerEventBus, and onDestroy undoes that registration. It also offers a
 * shared loading dialog and a session-expired prompt that wipes stored user data and leads to the
 * login screen. Accessors read the stored user record, and a helper opens WebviewActivity.
 */
package com.obrinia.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obrinia.baomanyi.LoginActivity;
import com.obrinia.baomanyi.MyProgressDialog;
import com.obrinia.baomanyi.common.WebviewActivity;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.views.MyDialog1;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基类
 *
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    protected BaseApplication mApplication;
    protected Context mContext;
    protected BaseActivity mActivity;

    private MyProgressDialog loadDialog;

    protected boolean isLogin;//登录flag
    
    /**
     * Paging state for subclasses: page counts from 1, and pageSize is kept as the string "10".
     */
    protected int page = 1;
    protected String pageSize = "10";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = BaseApplication.get();
        mContext = mApplication.getContext();
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        mActivity = (BaseActivity) getActivity();
        isLogin = PrefUtil.isLogin();
    }
    
    @Override
	public void onResume() {
		super.onResume();
        // Login may have changed while the fragment was paused, so the flag set in onCreate is
        // refreshed here.
        boolean flag = PrefUtil.isLogin();
        if (isLogin != flag) {
            isLogin = flag;
        }
	}

	/**
     * 注册EventBus
     */
    protected void registerEventBus() {
      // Registering the same subscriber twice makes EventBus throw, so repeated calls are ignored.
      if(!EventBus.getDefault().isRegistered(this)) {
    	  EventBus.getDefault().register(this);	
      }
  	    
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        if(EventBus.getDefault().isRegistered(this)) {
        	EventBus.getDefault().unregister(this);
        }
        
    }
    
    public void onTokenInvalid() {
        // Stored user data is cleared as soon as this runs, whether or not the user confirms the
        // dialog.
        SharePref.user().clear();
        MyDialog1 dialog = new MyDialog1(mActivity, "当前会话已过期,请重新登录", "确定",
                new MyDialog1.Dialog1ConfirmListener() {

                    @Override
                    public void onConfirmClick() {
                    	// Tracked activities are cleared before the login screen starts, and the
                    	// fromExitAct extra marks this launch for LoginActivity.
                    	BaseApplication.get().clearActivity();
                        Intent mIntent = new Intent(mContext, LoginActivity.class);
                        mIntent.putExtra("fromExitAct", true);
                        mContext.startActivity(mIntent);
                    }
                });
        dialog.show();
    }
    

    @Override
    public void onClick(View v) {
    }
    
    /**
     * 弹出ProgressDialog
     */
    public void onShowLoadDialog(String content) {
		// The dialog is created once and reused, so the one shown can always be dismissed.
		if (loadDialog == null) {
			loadDialog = new MyProgressDialog(mActivity);
		}
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
    }

    /**
     * 隐藏ProgressDailog
     */
    public void onDismissLoadDailog(String content) {
		// The null check covers calls made before onShowLoadDialog ever created the dialog.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
    }
    
    protected String getUserId(){
    	return SharePref.user().getUserId();
    }
    
    /**
     * Reads the stored state on each call, unlike the isLogin field, which is only refreshed in
     * onCreate and onResume.
     */
    protected boolean isLogin() {
    	return PrefUtil.isLogin();
    		
    }
    
    protected String getUserMobile(){
    	return SharePref.user().getMobile();
    }
    
    protected String getUserToken(){
    	return SharePref.user().getToken();
    }
    
    /**
     * 用户类型
     */
    protected String getAuthType(){
    	return SharePref.user().getAuthType();
    }
    
    /**
     * 经纪人状态
     */
    protected String getAuthStatus(){
        return SharePref.user().getAuthStatus();
    }

	/**
	 * Opens WebviewActivity with title, url and id extras, passing each value exactly as given.
	 */
	protected void goToWebView(String title, String webUrl, String id) {

		Intent toWebView = new Intent(mActivity, WebviewActivity.class);
		toWebView.putExtra("title", title);
		toWebView.putExtra("url", webUrl);
		toWebView.putExtra("id", id);
		startActivity(toWebView);

	}
}
