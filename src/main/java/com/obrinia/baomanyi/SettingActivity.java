/*
 * Builds the settings screen, where each row's click runs one action: toggling a switch icon,
 * clearing the cache, rating the app in a store, calling the hotline, opening web pages, sending
 * feedback, and logging in or out. onCreate inflates the layout, and initView then binds the views
 * and sets the login button's label and cache size before initEvent routes every click to onClick.
 * Feedback first needs a login when the user id is "0"; that path goes through
 * startActivityForResult, and onActivityResult opens feedback after a successful login. Logout
 * goes from showExitDialog to exitLogin, and only the success code from the server clears local
 * state and restarts at the login screen.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.base.BaseApplication;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.DataCleanManager;
import com.obrinia.utils.T;
import com.obrinia.views.MyDialog2;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * description :设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The image's tag holds its on or off state as the string "open" or "close"; onClick reads and
	 * flips it.
	 */
	private ImageView iv_onoff ;
	private RelativeLayout rl_clear_cache ;
	private RelativeLayout rl_customer_telephone ;
	private RelativeLayout rl_about_us ;
	private RelativeLayout rl_problems_common ;
	private RelativeLayout rl_user_agreement ;
	private RelativeLayout rl_advice_back ;
	private RelativeLayout rl_pingjia ;
	private Button btn_exit ;
	private TextView tv_huancun;

	/**
	 * Calls setContentView before initView, because the findViewById calls need the inflated
	 * layout; initEvent must follow initView so that the listeners are set on views that have been
	 * bound.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initView();
		initEvent();
	}
	
	public void initView() {
		rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		rl_customer_telephone = (RelativeLayout) findViewById(R.id.rl_customer_telephone);
		rl_about_us = (RelativeLayout) findViewById(R.id.rl_about_us);
		rl_problems_common = (RelativeLayout) findViewById(R.id.rl_problems_common);
		rl_user_agreement = (RelativeLayout) findViewById(R.id.rl_user_agreement);
		rl_advice_back = (RelativeLayout) findViewById(R.id.rl_advice_back);
		rl_pingjia = (RelativeLayout) findViewById(R.id.rl_pingjia) ;
		tv_huancun = (TextView) findViewById(R.id.tv_huancun);
		iv_onoff = (ImageView) findMyViewById(R.id.iv_onoff); 
		btn_exit = (Button) findViewById(R.id.btn_exit) ;
		
		//如果登录了。则显示退出登录，否则显示登录
		btn_exit.setText(isLogin()?"退出登录" : "登录");
		// The label and background are chosen once, when the screen is created, so they reflect
		// the login state at that moment.
		btn_exit.setBackgroundResource(isLogin()?R.drawable.shape_button_exitlogin : R.drawable.btn_bg_seletor_noradious);
		
		//显示缓存大小
		try {
			// Any exception from measuring the cache is printed and leaves the text view as the
			// layout set it.
			tv_huancun.setText(DataCleanManager.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The cache-size text view is registered as well, but onClick has no case for its id, so
	 * tapping it falls to default and does nothing.
	 */
	private void initEvent() {
		tv_huancun.setOnClickListener(this);
		rl_clear_cache.setOnClickListener(this);
		rl_customer_telephone.setOnClickListener(this);
		rl_about_us.setOnClickListener(this);
		rl_problems_common.setOnClickListener(this);
		rl_user_agreement.setOnClickListener(this);
		rl_advice_back.setOnClickListener(this);
		rl_pingjia.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		iv_onoff.setOnClickListener(this);
	}
	
	
	/**
	 * One Intent is shared by the click handlers, startIntentToLogin and the logout callback; each
	 * use sets only its target class, so extras put earlier stay on it.
	 */
	Intent intent = new Intent();
	/**
	 * Request code passed to the login screen, so onActivityResult can tell that feedback should
	 * open once login succeeds.
	 */
	private final int ADVICE = 105;
	
	/**
	 * onclick
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_onoff://开关
			// A tag other than "open" or "close", including null, matches neither branch and
			// leaves the icon as it is.
			String on_off = (String) iv_onoff.getTag();
			if("open".equals(on_off)){
				iv_onoff.setImageResource(R.drawable.turn_off2);
				iv_onoff.setTag("close");
			}else if("close".equals(on_off)){
				iv_onoff.setImageResource(R.drawable.turn_on2); 
				iv_onoff.setTag("open");
			}
			break;
		case R.id.rl_clear_cache://清除缓存
			// Shows the success toast without checking the result, then measures the cache again
			// so the row shows the new size.
			DataCleanManager.clearAllCache(mActivity);
			T.ss("操作成功");
			try {
				tv_huancun.setText(DataCleanManager.getTotalCacheSize(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rl_pingjia://去评价
			jumpToMarket();
			break;
		case R.id.rl_customer_telephone://客服电话
			AndroidUtil.callPhone(mActivity, R.string.hotline_phone);
			break;
		case R.id.rl_problems_common://常见问题
			goToWebView("常见问题",HttpUrl.H5OftenQuestionSetting,"");
			break;
		case R.id.rl_advice_back://意见反馈
			// A user id of "0" is taken to mean not logged in, so the login screen opens for a
			// result instead of the feedback screen.
			if("0".equals(getUserId_2())){//没登录的话，先去登录
				startIntentToLogin(ADVICE);
			}else{
				intent.setClass(this, AdviceBackActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_user_agreement://用户协议
			goToWebView("用户协议",HttpUrl.H5UserAgreement,"");
			break;
		case R.id.rl_about_us://关于我们
			goToWebView("关于我们",HttpUrl.H5aboutUs,"");
			break;
		case R.id.btn_exit://登录或退出登录
			// This reads isLogin() at click time, while the button label was set in initView.
			if(!isLogin()){//如果没有登录----->登录
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("fromExitAct", true);//退出登录时候点击登录按钮
				startActivity(intent);
			}else{//否则退出登录
				showExitDialog();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The market: URI asks an installed app store to show this package's page; this is a plain
	 * startActivity with no catch.
	 */
	private void jumpToMarket() {
		String mAddress = "market://details?id=com.obrinia.baomanyi";
		Intent marketIntent = new Intent("android.intent.action.VIEW");
		marketIntent.setData(Uri.parse(mAddress));
		startActivity(marketIntent);
	}
	
	private void startIntentToLogin(int requestCode) {
		intent.setClass(this, LoginActivity.class);
		startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 退出登录
	 */
	private void exitLogin(){
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		// The request sends only the token; the listener runs when the server answers.
		HttpSender sender = new HttpSender(HttpUrl.exitLogin, "退出登录", baseMap, new MyOnHttpResListener(){
			@Override
			public void onComplete(String json, String code, String msg,String data) {
				// Only this code counts as a successful logout; any other code shows the server's
				// message and keeps the session as it is.
				if("0301200".equals(code)){
					//统计退出登录
					MobclickAgent.onProfileSignOff();
					//退出登录成功后，再跳到登录页面，这里就将用户信息，agentstatus清空
					DataCleanManager.clearAllCache(SettingActivity.this);//清除缓存
					SharePref.user().clear();
					SharePref.server().removeMessageNumber();
					SharePref.server().removeNoticeNumber();
					SharePref.local().removeRequestTime();
					SharePref.local().removeAgenctStatus();
					// The login screen is started before clearActivity, so the new screen is
					// opened before the old activities are closed.
					intent.setClass(SettingActivity.this,LoginActivity.class);
					intent.putExtra("fromExitAct", true);//退出登录时候点击登录按钮
					startActivity(intent);
					//退出程序,清空activity
					BaseApplication.get().clearActivity();//清空所有activity
				}else{
					T.ss(msg);
				}
			}


		});
		sender.setContext(this);
		sender.sendPost();
	}
	//退出登录弹出框确定退出
	private void showExitDialog() {
		// Only the right-hand button, labelled as the confirm action, calls exitLogin; the left
		// one just closes the dialog.
		MyDialog2 dialog = new MyDialog2(this, "确认退出吗?", "取消", "确定", "",new MyDialog2.ConfirmListener() {

			@Override
			public void onClickRight() {
				//退出登录
				exitLogin();
			}

			@Override
			public void onClickLeft() {
				//don't anything here
			}
		});
		dialog.show();	
	}
	
	
	/**
	 * 跳转到登录页面，需要在接收时resultCode为LoginActivity.LOGIN时才代表登录成功
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only when the result code equals LoginActivity.LOGIN; for a cancelled login nothing
		// happens. With requestCode 105 (ADVICE) it builds a new Intent for the feedback screen
		// and stores it in the shared field.
		super.onActivityResult(requestCode, resultCode, data);
		//如果是从登录页过来
		if (resultCode == LoginActivity.LOGIN) {//登录成功
			switch (requestCode) {
			case ADVICE:
				intent = new Intent(this,AdviceBackActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end calls are paired in onResume and onPause, so the analytics page time
		// covers just the time the screen is visible.
		MobclickAgent.onPageStart("设置页面");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置页面");
		MobclickAgent.onPause(this);
	}
	
}
