/*
 * Invite-friend screen: shows the invite rules page in a WebView and offers four ways to share an
 * invite link: WeChat chat, WeChat Moments, a QR code dialog and SMS. A tap while logged out
 * records the chosen channel in type and opens LoginActivity. When login returns with
 * LoginActivity.LOGIN, getInviteInfo posts the user token, and initInviteInfo stores the returned
 * location_url as shareUrl and replays the remembered channel. A tap while logged in shares at
 * once with the current shareUrl and userName. Leaving the screen hands shareUrl and userName back
 * to the caller when the user is logged in.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obrinia.base.BaseActivity;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.common.sharesdk.ShareData;
import com.obrinia.common.sharesdk.ShareHandler;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.obrinia.views.QRcodeDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 邀请好友
 */

public class FourJiangli extends BaseActivity implements OnClickListener {

    /**
     * Request code for the login screen; onActivityResult fetches invite info only for this code.
     */
    private static final int NOLOGIN = 100;
    private WebView mWebview;
    private String shareUrl;
    /**
     * Channel remembered across the login round trip: "1" WeChat, "2" Moments, "3" QR code, "4"
     * SMS. It is never cleared here, so null means no tap has needed a login yet.
     */
    private String type;
    private String shareTitle = "发你一封保满意产品体验函";
    private String shareContent = "特邀你一起体验车险比价神器：保满意。买车险，就用保满意！";
    private String shareImage;
    private String userName;
    /**
     * Reused by every startIntentToLogin call; only its target class is set on it.
     */
    Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiangli);
        // shareUrl comes from the caller, and userName is loaded only when that extra is present;
        // otherwise userName stays null until getInviteInfo runs after a login.
        shareUrl = getIntent().getStringExtra("shareUrl");
        initView();
        initEvent();
        if (shareUrl != null) {
            userName = SharePref.user().getUserName();
        }

    }

    private void initView() {
        mWebview = (WebView) findMyViewById(R.id.webview);
        mWebview.loadUrl(HttpUrl.H5InviteRules);

        WebSettings setting = mWebview.getSettings();
        setting.setSupportZoom(false);
        setting.setBuiltInZoomControls(false);
        // Overridden by the SINGLE_COLUMN call below, which is the setting in effect.
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setDomStorageEnabled(true);
        setting.setUseWideViewPort(false);
        setting.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE skips the cache, so the rules page is fetched from the network each time.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.setVerticalScrollbarOverlay(false);
        mWebview.setHorizontalScrollBarEnabled(false);
        mWebview.setHorizontalScrollbarOverlay(false);
    }

    private void initEvent() {
        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.wechatmoments).setOnClickListener(this);
        findViewById(R.id.code).setOnClickListener(this);
        findViewById(R.id.sms).setOnClickListener(this);
    }

    /**
     * 获取邀请信息
     */
    private void getInviteInfo() {
        // Reads userName again because this runs right after a successful login.
        userName = SharePref.user().getUserName();
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        HttpSender sender = new HttpSender(HttpUrl.getInviteInfo, "获取邀请信息", baseMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String r, String resp, String msg, String jdata) {
                // Only "0001000" counts as success; any other code shows the server message, and
                // shareUrl and the pending channel are left untouched.
                if ("0001000".equals(resp)) {
                    initInviteInfo(jdata);
                } else {
                    T.ss(msg);
                }
            }
        });
        sender.setContext(this);
        sender.sendPost();

    }

    private void initInviteInfo(String jdata) {
        // shareUrl is replaced before the dispatch, so every channel uses the link just fetched;
        // if type is null nothing is shared.
        shareUrl = GsonUtil.getInstance().getValue(jdata, "location_url");
        if (type != null) {
            ShareData shareData = new ShareData(userName + shareTitle, "我是" + userName + "，" + shareContent, shareImage, shareUrl, null, "邀请好友");
            if ("1".equals(type)) {
                //微信
                ShareHandler.build().toWechat("1", shareData);
            } else if ("2".equals(type)) {
                //微信朋友圈
                ShareHandler.build().toWechat("2", shareData);
            } else if ("3".equals(type)) {
                //扫码邀请
                showQRcodeDialog();
            } else if ("4".equals(type)) {
                //手机短信
                sendSMS();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Each case follows the same pattern: when logged out, it stores the channel and goes to
        // login, and the break inside the if skips the share, which then happens later in
        // initInviteInfo.
        switch (v.getId()) {

            case R.id.wechat:
                // 微信
                if (!isLogin()) {
                    type = "1";
                    startIntentToLogin(NOLOGIN);
                    break;
                }
                ShareData wechat = new ShareData(userName + shareTitle, "我是" + userName + "，" + shareContent, shareImage, shareUrl, null, "邀请好友");
                ShareHandler.build().toWechat("1", wechat);
                break;
            case R.id.wechatmoments:
                // 微信朋友圈
                if (!isLogin()) {
                    type = "2";
                    startIntentToLogin(NOLOGIN);
                    break;
                }
                ShareData momentShare = new ShareData(userName + shareTitle, "我是" + userName + "，" + shareContent, shareImage, shareUrl, null, "邀请好友");
                ShareHandler.build().toWechat("2", momentShare);
                break;
            case R.id.code:
                // 邀请二维码
                if (!isLogin()) {
                    type = "3";
                    startIntentToLogin(NOLOGIN);
                    break;
                }
                showQRcodeDialog();
                break;
            case R.id.sms:
                // 邀请短信
                if (!isLogin()) {
                    type = "4";
                    startIntentToLogin(NOLOGIN);
                    break;
                }
                sendSMS();
                break;
            default:
                break;
        }
    }

    /**
     * 调转登录页面
     *
     * @param requestcode
     */
    private void startIntentToLogin(int requestcode) {
        intent.setClass(mActivity, LoginActivity.class);
        startActivityForResult(intent, requestcode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a LOGIN result for NOLOGIN triggers the fetch; other results, including those for
        // the SMS request code 1002, do nothing here.
        if (resultCode == LoginActivity.LOGIN) {
            switch (requestCode) {
                case NOLOGIN:
                    getInviteInfo();
                    break;
                default:
                    break;
            }
        }
    }

    private void showQRcodeDialog() {
        QRcodeDialog mDialog = new QRcodeDialog(this, userName, shareUrl);
        mDialog.show();
    }

    private void sendSMS() {
        // The link is appended directly after shareContent with no separator between them.
        String smsBody = "我是" + userName + "，" + shareContent + shareUrl;
        // An smsto: URI with no number opens the SMS app with an empty recipient for the user to
        // fill in.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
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

    private void backToWhere() {
        // Logged-in users return RESULT_OK with shareUrl and userName so the caller can reuse
        // them; otherwise no result is set before back().
        if (isLogin()) {
            Intent intent = new Intent();
            intent.putExtra("shareUrl", shareUrl);
            intent.putExtra("userName", userName);
            setResult(RESULT_OK, intent);
            back();
        } else {
            back();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name matches the one in onPageEnd in onPause, so each analytics page span is
        // paired.
        MobclickAgent.onPageStart("邀请好友");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("邀请好友");
        MobclickAgent.onPause(this);
    }
}
