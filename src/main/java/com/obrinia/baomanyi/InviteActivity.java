/*
 * Shows an invite page with a banner image, a rules page in a WebView, and four share buttons:
 * WeChat, WeChat Moments, a QR code dialog and SMS. When logged in, onCreate fetches invite data
 * over HTTP, and initInviteInfo stores the banner and the share URL that every share path uses. A
 * share tapped while logged out records its choice in type and opens LoginActivity. After a
 * successful login, onActivityResult refetches the invite data, and initInviteInfo then replays
 * the recorded share.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.common.eventbus.FinishEvent;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.common.sharesdk.ShareData;
import com.obrinia.common.sharesdk.ShareHandler;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.QRcodeDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class InviteActivity extends BaseActivity implements View.OnClickListener {
	// 未登录登录分享
	private  final static int NOLOGIN = 100;	
	// 未登录我的客户
	private  final static int MYCUSTOMER = 101;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		// Read first because backToWhere uses it to decide whether to post the finish event; false
		// when the extra is absent.
		fromAgentZone = getIntent().getBooleanExtra("fromAgentZone", false);
		initView();
		initEvent();
		// The invite request needs a token, so logged-out users see only the bundled default
		// banner.
		if (isLogin()) {
			getInviteInfo();
		}else {
			iv_invite.setImageResource(R.drawable.yaoqing_banner);
		}
	}

	private WebView mWebview;// 规则h5页面
	private ImageView iv_invite;// 邀请banner图
	private boolean fromAgentZone;
	private void initView() {
		iv_invite = (ImageView) findMyViewById(R.id.iv_invite);
		mWebview = (WebView) findMyViewById(R.id.webview);
		mWebview.loadUrl(HttpUrl.H5InviteRules);
		WebSettings setting = mWebview.getSettings();
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		
		setting.setDomStorageEnabled(true);
		setting.setUseWideViewPort(false);
		setting.setLoadWithOverviewMode(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
		//设置webview屏幕没有滚动条
		mWebview.setVerticalScrollBarEnabled(false); 
		mWebview.setVerticalScrollbarOverlay(false);
		mWebview.setHorizontalScrollBarEnabled(false); 
		mWebview.setHorizontalScrollbarOverlay(false);
	}


	private void initEvent() {
		((TextView) findViewById(R.id.wechat)).setOnClickListener(this);
		((TextView) findViewById(R.id.wechatmoments)).setOnClickListener(this);
		((TextView) findViewById(R.id.code)).setOnClickListener(this);
		((TextView) findViewById(R.id.sms)).setOnClickListener(this);
	}
	private String userName;
	/**
	 * 获取邀请页面信息
	 */
	private void getInviteInfo() {
		// Captured on each fetch, so later share texts use the name of whoever is logged in now.
		userName = SharePref.user().getUserName();
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getInviteInfo,"获取邀请信息", baseMap,
				new MyOnHttpResListener() {
					@Override
					public void onComplete(String s, String code, String msg,String data) {
						// Only this exact code counts as success; any other code shows the server
						// message and leaves banner_src and shareUrl as they were.
						if ("0001000".equals(code)) {
							// 渲染
							initInviteInfo(data);
						} else {
							T.ss(msg);
						}
					}
				});
		sender.setContext(this);
		sender.sendPost();
	}
	private String banner_src;
	private String shareUrl;
	private String shareImage;
	private String shareContent = "特邀你一起体验车险比价神器：保满意。买车险，就用保满意！";
	private String shareTitle = "发你一封保满意产品体验函";
	private void initInviteInfo(String data) {
		 banner_src = GsonUtil.getInstance().getValue(data, "banner_src");
		 shareUrl = GsonUtil.getInstance().getValue(data, "location_url");
		// Scales the height to a 54:23 ratio of the current width; integer division truncates
		// first, so a width of 1000 gives 1000/54 = 18, times 23 = 414 pixels.
		iv_invite.getLayoutParams().height = iv_invite.getWidth()/54*23;
		ImgLoader.getInstance().displayCrop(mActivity, iv_invite, banner_src, R.drawable.yaoqing_banner);
		// type is set only when a share was tapped while logged out, so the pending share runs
		// here once shareUrl is filled in.
		if(type!=null){
			// 分享
			ShareData shareData = new ShareData(userName + shareTitle, "我是"+userName+"，"
					+ shareContent, shareImage, shareUrl, null, "邀请好友");
			if("1".equals(type)){
				ShareHandler.build().toWechat("1", shareData);
			}else if("2".equals(type)){
				ShareHandler.build().toWechat("2", shareData);
			}else if("3".equals(type)){
		
				showQRcodeDialog();
			}else if("4".equals(type)){
			
				sendSMS();
			}
			
		}
	}
	@Override
	public void onClick(View v) {
		// Each button either shares at once or, when logged out, stores its code in type and
		// requests login with NOLOGIN so the share can resume afterwards.
		switch (v.getId()) {
		case R.id.wechat: // 微信
			if (!isLogin()) {
				type = "1";
				startIntentToLogin(NOLOGIN);
			} else {
				ShareData shareData = new ShareData(userName + shareTitle, "我是"+userName+"，"
						+ shareContent, shareImage, shareUrl, null, "邀请好友");
				ShareHandler.build().toWechat("1", shareData);
			}
			break;
		case R.id.wechatmoments: // 微信朋友圈
			if (!isLogin()) {
				type = "2";
				startIntentToLogin(NOLOGIN);
			} else {
				ShareData shareData = new ShareData(userName + shareTitle, "我是"+userName+"，"
						+ shareContent, shareImage, shareUrl, null, "邀请好友");
				ShareHandler.build().toWechat("2", shareData);
			}
			break;
		case R.id.code: // 二维码
			if (!isLogin()) {
				type = "3";
				startIntentToLogin(NOLOGIN);
			} else {
				showQRcodeDialog();
			}
			break;
		case R.id.sms: // 短信
			if (!isLogin()) {
				type = "4";
				startIntentToLogin(NOLOGIN);
			} else {
				sendSMS();
			}
			break;
		default:
			break;
		}
	}
	private String type;
	/**
	 * Reuses the shared intent field, setting only its target class.
	 */
	private void startIntentToLogin(int requestCode) {
		intent.setClass(mActivity, LoginActivity.class);
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onRightClick() {
		// Clearing type stops an earlier pending share from firing when this login completes and
		// the invite info is refetched.
		type = null;
		if (!isLogin()) {
			startIntentToLogin(MYCUSTOMER);
		}else{
			Intent intent = new Intent(this,MyClientActivity.class);
			startActivity(intent);
		}
	}
	
	Intent intent = new Intent();
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on LoginActivity's LOGIN result; both request codes refetch invite info, which
		// also replays any pending share, and MYCUSTOMER then opens the client list the user asked
		// for.
		if (resultCode == LoginActivity.LOGIN) {
			switch (requestCode) {
			case NOLOGIN:
					getInviteInfo();
				break;
			case MYCUSTOMER:
				getInviteInfo();
				Intent intent = new Intent(this,MyClientActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	
	

	/**
	 * 二维码弹框
	 */
	private void showQRcodeDialog() {
		QRcodeDialog mDialog = new QRcodeDialog(this,userName,shareUrl);
		mDialog.show();
	}
	private void sendSMS(){
		// The smsto: URI has no number, so the user picks the recipient; request code 1002 matches
		// neither case handled in onActivityResult.
		String smsBody = "我是"+userName+"，"+ shareContent+shareUrl;
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		sendIntent.putExtra("sms_body", smsBody);
		startActivityForResult(sendIntent, 1002);
		
	}
	@Override
	public void onLeftClick() {
		backToWhere();
	}

	@Override
	public void onBackPressed() {
		backToWhere();
	}
	//判断流程是否完整
	private void backToWhere(){
		// Every branch calls back(); the only extra effect is the INVITE_AGENT_BACK event, sent
		// only when logged in, authType is non-blank and not "0", authStatus is "3", authType is
		// not "4", and the page was not opened from the agent zone.
		if (!isLogin()) {
			back();
		}else{
			String authType = getAuthType();
			if(!StringUtil.isBlank(authType) && !"0".equals(authType)){
				String  authStatus = SharePref.user().getAuthStatus();
				if("3".equals(authStatus)){
					if("4".equals(authType)){
						//创建代理人跳转申请
						back();
					}else{
						//订单流程走到未支付页面
						back();
						if(!fromAgentZone){
							//如果不是从代理人专区首页进入，finish交易流程返回首页
							EventBus.getDefault().post(new FinishEvent(FinishEvent.INVITE_AGENT_BACK));
						}
					}
				}else{
					//交易流程走到未完成，直接跳转
					back();
				}
			}else{
				//交易流程为空，直接返回
				back();
			}
		}
	
	}

	/** 友盟统计开始 **/
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("邀请好友");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("邀请好友");
		MobclickAgent.onPause(this);
	}
	/** 友盟统计结束 **/

}
