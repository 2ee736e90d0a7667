package com.obrinia.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.obrinia.baomanyi.LoginActivity;
import com.obrinia.baomanyi.MyCityActivity;
import com.obrinia.baomanyi.MyOrderActivity;
import com.obrinia.baomanyi.PeopleSubmitDialogActivity;
import com.obrinia.baomanyi.common.WebviewActivity;
import com.obrinia.baomanyi.webviewactivity.AgencyDetailWebViewActivity;
import com.obrinia.baomanyi.webviewactivity.DynamicHonorListActivity;
import com.obrinia.baomanyi.webviewactivity.HonorDetailActivity;
import com.obrinia.baomanyi.webviewactivity.InsureAskActivity;
import com.obrinia.baomanyi.webviewactivity.LifeProductWebviewActivity;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.LifeInsuredToH5Bean;
import com.obrinia.common.Config;
import com.obrinia.common.eventbus.FinishEvent;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.common.sharesdk.ShareData;
import com.obrinia.common.sharesdk.ShareDialog;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.http.OnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.L;
import com.obrinia.views.ProgressWebView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseWebviewActivity extends BaseActivity {


    /**
     * Reused only by startIntentToLogin, which sets its target class before each launch.
     */
    Intent intent  = new Intent();
    protected ProgressWebView mWebview;
    private String currDomain;
    private String userInfo = "游客";
    /**
     * commonUrl, isH5navBar and parameterList keep the judgeLogin query values so that
     * onActivityResult (request 200) can open the same life-product page after the user signs in.
     */
    private String commonUrl;
    private String isH5navBar;
    private String parameterList;

    /**
     * Whitelist results keyed by the getDomain string, holding INJECT_ALL or INJECT_NONE; a domain
     * already present here is loaded without another server check.
     */
    private Map<String, String> domainMap = new HashMap<>();
    /**
     * Subclasses may clear this to stop both the progress updates from onProgressChanged and the
     * early value of 10 set in handleUrl.
     */
    protected boolean isShowProgress = true;
    private static final String INJECT_ALL = "all";
    private static final String INJECT_NONE = "none";

    /**
     * Created with the activity on the UI thread, so work posted from the JavaScript bridge, which
     * runs on a WebView background thread, runs back on the UI thread where WebView calls must
     * happen.
     */
    private Handler handler = new Handler();

    private static final String HOST_PAGE = "app.page";
    private static final String HOST_CALL = "app.call";
    private static final String HOST_DIALOG = "app.dialog";

    /**
     * Paths are compared with equals against Uri.getPath, so case or slash differences do not
     * match; PATH_PAGE_DOCUMENT ends with a slash and only matches that exact form.
     */
    private static final String PATH_PAGE_WEBVIEW = "/webview";
    private static final String PATH_PAGE_CITYSELECT = "/city/select";
    private static final String PATH_PAGE_DEALERDETAIL = "/dealer/detail";
    private static final String PATH_PAGE_DOCUMENT = "/document/";
    private static final String PATH_PAGE_ARTIFICIALORDERSUCCESSS = "/order/artificialVerification";

    private static final String PATH_PAGE_AGENT_DYNAMIC_LIST = "/agent/detail/dynamicList";
    private static final String PATH_PAGE_AGENT_HONOR_LIST = "/agent/detail/honorList";
    private static final String PATH_PAGE_AGENT_HONOR_DETAIL = "/agent/detail/honorDetail";

    private static final String PATH_PAGE_PRODUCT_ASK = "/life/product/ask";
    private static final String PATH_PAGE_JUDGELOGIN = "/life/product/judgeLogin";
    private static final String PATH_PAGE_NEXT_PAGE = "/life/nextpage";
    private static final String PATH_PAGE_RETURN = "/pageReturn";
    private static final String PATH_PAGE_PAGE_TWO_RETURN = "/pageTwoReturn";
    private static final String PATH_PAGE_PAGE_RETURN_PRODUCTLIST = "/life/returnProductList";
    private static final String PATH_PAGE_PAGE_JUMP_TO_MYORDER = "/life/jumpToMyOrder";

    private static final String PATH_PAGE_PAY_SUCCESS = "/pay/success";
    private static final String PATH_PAGE_PAY_FAILURE = "/pay/failure";

    private static final String PATH_PAGE_ORDERSUCCESSS = "/order/success";
    private static final String PATH_PAGE_ORDERFAILURE = "/order/failure";

    private static final String PATH_PAGE_DONEORDER = "/life/doneOrder";

    /**
     * Paths under the app.call host, handled by switchCall.
     */
    private static final String PATH_CALL_PHONE = "/phone";
    private static final String PATH_CALL_QQ = "/qq";
    private static final String PATH_CALL_INJECT = "/inject";
    private static final String PATH_CALL_SHARE = "/share";

    private static final String PATH_DIALOG_INSUREADVISORY = "/agent/detail/insureAdvisory";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A title passed by the caller wins; onReceivedTitle only fills the bar from the page
        // title while this is empty.
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The right-hand button starts hidden and is shown by onPageFinished only for URLs
        // carrying a share parameter.
        titleBar.hideRight();
    }

    @SuppressLint({"SetJavaScriptEnabled", "DefaultLocale"})
    protected void initWebView() {
        WebSettings setting = mWebview.getSettings();
        setting.setSupportZoom(false);
        setting.setBuiltInZoomControls(false);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        // Pages are always fetched fresh rather than from the HTTP cache.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Appends AndroidUtil's custom string to the system user agent instead of replacing it.
        setting.setUserAgentString(setting.getUserAgentString() + AndroidUtil.getCustomUserAgent(this));

        mWebview.setVerticalScrollBarEnabled(true); //垂直显示
        mWebview.setHorizontalScrollBarEnabled(false); //水平不显示
        mWebview.requestFocus();//触摸焦点起作用

        // The WebView does not save downloads itself; DownLoadListener hands the URL to an
        // external app.
        mWebview.setDownloadListener(new DownLoadListener());
        mWebview.addJavascriptInterface(new WebviewJsInterface(),"bmy");
        mWebview.setWebChromeClient(webchromeClient);
        mWebview.setWebViewClient(webviewClient);

    }

    /**
     * Entry point for subclasses: only non-empty http or https links are accepted, any other value
     * shows a toast and closes the screen. Accepted links go through handleUrl so the whitelist
     * check runs before the first load.
     */
    protected void loadUrl(String linkUrl){
        if(!TextUtils.isEmpty(linkUrl) && isUrl(linkUrl)){
            handleUrl(linkUrl);
        }else {
            com.obrinia.utils.T.ss("链接错误");
            finish();
        }
    }


    /**
     * The title bar takes the first non-empty page title only when no title came with the intent.
     */
    WebChromeClient webchromeClient = new WebChromeClient(){

        @Override
        public void onReceivedTitle(WebView view, String t) {
            super.onReceivedTitle(view, t);
            if(!TextUtils.isEmpty(t) && TextUtils.isEmpty(title)){
                title = t;
                titleBar.setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if(isShowProgress){
                mWebview.setProgress(newProgress);
            }
        }
    };

    WebViewClient webviewClient = new WebViewClient(){

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.e("log", "url:"+url);
            if(isUrl(url)){
                handleUrl(url);
            }else if(isBmy(url)){
                handleScheme(url);
            } else{
                schemeRedirect(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after each page load, so the share button appears only once a URL with share
            // has finished.
            if(isShowShare(url)){
                titleBar.showRight();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            L.e("WebView","errorCode:"+errorCode+"\n description:"+description+"\n failingUrl:"+failingUrl);
        }

        // Hands unknown schemes to whatever app resolves ACTION_VIEW; the exception is caught and
        // logged so a scheme with no handling app does not crash the screen.
        private void schemeRedirect(String url) {
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        private void handleScheme(String url) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            L.e("log", "host:"+host);
            L.e("log", "path:"+uri.getPath());
            if(HOST_PAGE.equals(host)){
                switchPage(uri);
            }else if(HOST_CALL.equals(host)){
                switchCall(uri);
            }else if(HOST_DIALOG.equals(host)){
                switchDialog(uri);
            }
        }

        // Each branch reads its arguments either from the link's query parameters or from this
        // activity's own launch extras (mtype, id, company and so on), so the agent and product
        // branches depend on how this screen was started. A path with no match does nothing.
        private void switchPage(Uri uri) {

            String path = uri.getPath();

            if(PATH_PAGE_WEBVIEW.equals(path)){
                String url = uri.getQueryParameter("url");
                Intent intent = new Intent(mActivity,WebviewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

            }else if (PATH_PAGE_CITYSELECT.equals(path)){
                //选择城市
                Intent intent = new Intent(mActivity, MyCityActivity.class);
                // Request code 300 is matched in onActivityResult, which passes the chosen city
                // name to the page's acceptCity function.
                startActivityForResult(intent, 300);
            }else if (PATH_PAGE_DEALERDETAIL.equals(path)){
                // 经纪人详情
                String id = uri.getQueryParameter("dealerId");
                String orderid = uri.getQueryParameter("orderId");
                Intent intent = new Intent(mActivity, AgencyDetailWebViewActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("orderid", orderid);
                intent.putExtra("url", HttpUrl.H5AgencyDetail);
                startActivity(intent);
            }else if (PATH_PAGE_DOCUMENT.equals(path)){
                // 打开文件
                String document_url = uri.getQueryParameter("docAddress");
                // A docAddress containing http: or https: anywhere is used as is; anything else is
                // treated as relative and prefixed with the H5 base URL from Config.Link.
                Uri document_uri = null;
                if(document_url != null) {
                    if(document_url.contains("http:") || document_url.contains("https:")){
                        document_uri = Uri.parse(document_url);
                    }else{
                        document_uri = Uri.parse(Config.Link.getH5Url()+document_url);
                    }
                }
                Intent intent = new Intent(Intent.ACTION_VIEW,document_uri);
                startActivity(intent);
            }else if (PATH_PAGE_ARTIFICIALORDERSUCCESSS.equals(path)){
                // 人工核保成功
                EventBus.getDefault().post(new FinishEvent(FinishEvent.PRODUCT_BUYBAOXIAN_HEBAO_SUCCESS));
            }else if (PATH_PAGE_PAY_SUCCESS.equals(path)){
                // 支付成功
                Intent intent = new Intent(mActivity, MyOrderActivity.class);
                // Payment success opens the order list at index 2 and failure at index 1;
                // jumpToMyOrder below uses the same two indexes.
                intent.putExtra("index", 2);
                startActivity(intent);
            }else if (PATH_PAGE_PAY_FAILURE.equals(path)){
                // 支付失败
                Intent intent = new Intent(mActivity, MyOrderActivity.class);
                intent.putExtra("index", 1);
                startActivity(intent);
            }else if (PATH_PAGE_AGENT_DYNAMIC_LIST.equals(path)){
                // 经纪人中动态列表
                String mtype = getIntent().getStringExtra("mtype");
                String id = getIntent().getStringExtra("id");
                Intent intent = new Intent(mActivity, DynamicHonorListActivity.class);
                intent.putExtra("mtype", mtype);
                intent.putExtra("id", id);
                intent.putExtra("url", HttpUrl.H5AgentDynamicList);
                startActivity(intent);
            }else if (PATH_PAGE_AGENT_HONOR_LIST.equals(path)){
                // 经纪人中荣誉列表
                String mtype = getIntent().getStringExtra("mtype");
                String id = getIntent().getStringExtra("id");
                Intent intent = new Intent(mActivity, DynamicHonorListActivity.class);
                intent.putExtra("mtype", mtype);
                intent.putExtra("id", id);
                intent.putExtra("url", HttpUrl.H5AgentHonourList);
                startActivity(intent);
            }else if (PATH_PAGE_AGENT_HONOR_DETAIL.equals(path)){
                // 经纪人中荣誉详情
                String mtype = getIntent().getStringExtra("mtype");
                String id = getIntent().getStringExtra("id");
                String honor_id = uri.getQueryParameter("honor_id");
                Intent intent = new Intent(mActivity, HonorDetailActivity.class);
                intent.putExtra("honor_id", honor_id);
                intent.putExtra("mtype", mtype);
                intent.putExtra("id", id);
                intent.putExtra("url", HttpUrl.H5AgentHonourDetail);
                startActivity(intent);
            }else if (PATH_PAGE_PRODUCT_ASK.equals(path)){
                // 保险详情询价
                String company = getIntent().getStringExtra("company");
                String pname = getIntent().getStringExtra("pname");
                String productId = getIntent().getStringExtra("productId");
                String ctype = getIntent().getStringExtra("ctype");
                Intent intent = new Intent(mActivity, InsureAskActivity.class);
                intent.putExtra("company", company);
                intent.putExtra("pname", pname);
                intent.putExtra("productId", productId);
                intent.putExtra("ctype", ctype);
                intent.putExtra("url", HttpUrl.H5InsureAsk);
                startActivity(intent);
            }else if (PATH_PAGE_JUDGELOGIN.equals(path)){
                // 判断是否登录
                commonUrl = uri.getQueryParameter("url");
                // Stored in fields rather than locals because, when the user is not logged in,
                // they are needed again after LoginActivity returns to onActivityResult with
                // request code 200.
                parameterList = uri.getQueryParameter("parameterList");
                isH5navBar = uri.getQueryParameter("isH5navBar");
                if(!isLogin()){
                    startIntentToLogin(200);

                }else{
                    Intent intent = new Intent(mActivity, LifeProductWebviewActivity.class);
                    intent.putExtra("url", Config.Link.getH5Url()+commonUrl);
                    intent.putExtra("isH5navBar", isH5navBar);
                    intent.putExtra("parameterList", parameterList);
                    startActivity(intent);
                }
            }else if (PATH_PAGE_NEXT_PAGE.equals(path)){
                // 寿险下一步
                String url = uri.getQueryParameter("url");
                String parameterList = uri.getQueryParameter("parameterList");
                String isH5navBar = uri.getQueryParameter("isH5navBar");
                Intent intent = new Intent(mActivity, LifeProductWebviewActivity.class);
                // The url parameter is a path appended to the H5 base URL, not a full link.
                intent.putExtra("url", Config.Link.getH5Url()+url);
                intent.putExtra("isH5navBar", isH5navBar);
                intent.putExtra("parameterList", parameterList);
                startActivity(intent);
            }else if (PATH_PAGE_RETURN.equals(path)){
                // 返回上一页
                back();
            }else if (PATH_PAGE_PAGE_TWO_RETURN.equals(path)){
                // 返回上上页
                mApplication.deleteSomeActivitys();
            }else if (PATH_PAGE_PAGE_RETURN_PRODUCTLIST.equals(path)){
                // 寿险返回产品投保信息页
                EventBus.getDefault().post(new FinishEvent(FinishEvent.PRODUCT_BUYBAOXIAN_RETURN_PRODUCTLIST));
            }else if (PATH_PAGE_PAGE_JUMP_TO_MYORDER.equals(path)){
                // 寿险投保结果跳转到我的订单，state为0时打开第1页，否则第2页
                String state = uri.getQueryParameter("state");
                Intent intent = new Intent(mActivity, MyOrderActivity.class);
                // State "0" selects index 1 and any other value, a missing one included, selects
                // index 2; the same FinishEvent as returnProductList is posted after the order
                // list opens.
                if("0".equals(state)) {
                    intent.putExtra("index", 1);
                }else{
                    intent.putExtra("index", 2);
                }
                startActivity(intent);
                EventBus.getDefault().post(new FinishEvent(FinishEvent.PRODUCT_BUYBAOXIAN_RETURN_PRODUCTLIST));
            }

        }

        // The car branch sends the order and agent ids from the launch extras to chooseCarAgent;
        // any other mtype, null included, reads a serialized LifeInsuredToH5Bean under obj, fills
        // in the agent id and token, and posts it through chooseLifeAgent.
        private void switchDialog(Uri uri) {

            String path = uri.getPath();
            if(PATH_DIALOG_INSUREADVISORY.equals(path)){
                String mtype = getIntent().getStringExtra("mtype");
                if("car".equals(mtype)) {
                    String order_id = getIntent().getStringExtra("order_id");
                    String agent_id = getIntent().getStringExtra("id");
                    chooseCarAgent(order_id, agent_id);
                }else{
                    LifeInsuredToH5Bean obj = (LifeInsuredToH5Bean) getIntent().getSerializableExtra("obj");
                    String agent_id = getIntent().getStringExtra("id");
                    obj.setAgent_id(agent_id);
                    obj.setToken(getUserToken());
                    chooseLifeAgent(obj);
                }
            }

        }

        // Share links pass null as the share type, unlike the JavaScript share method, which
        // passes the type from its JSON.
        private void switchCall(Uri uri) {

            String path = uri.getPath();
            if(PATH_CALL_PHONE.equals(path)){
                String phone = uri.getQueryParameter("phone");
                AndroidUtil.callPhone(mContext, phone);

            }else if (PATH_CALL_QQ.equals(path)){
                String qq = uri.getQueryParameter("qq");
                AndroidUtil.openQq(mActivity, qq);
            }else if (PATH_CALL_INJECT.equals(path)){
                injectJson();
            }else if (PATH_CALL_SHARE.equals(path)){
                String title = uri.getQueryParameter("title");
                String content = uri.getQueryParameter("content");
                String linkUrl = uri.getQueryParameter("linkUrl");
                String img = uri.getQueryParameter("img");
                openShare(title,content,linkUrl,img, null);

            }
        }
    };
    /**
     * On code 0001000 it stores "1" through setAgentDetailInsure and opens
     * PeopleSubmitDialogActivity with number "1"; any other code shows the server message as a
     * toast.
     */
    private void chooseCarAgent(String order_id, String agent_id){
        // 选择经纪人
        HashMap<String,String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        baseMap.put("order_id", order_id);
        baseMap.put("agent_id", agent_id);
        HttpSender sender = new HttpSender(HttpUrl.chooseAgent, "选择经纪人", baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if("0001000".equals(code)) {
                    SharePref.local().setAgentDetailInsure("1");
                    Intent intent = new Intent(mActivity, PeopleSubmitDialogActivity.class);
                    intent.putExtra("number", "1");
                    startActivity(intent);

                }else{
                    com.obrinia.utils.T.ss(msg);
                }
            }
        });
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * Same result handling as chooseCarAgent, but the request body is the whole bean instead of a
     * string map.
     */
    private void chooseLifeAgent(LifeInsuredToH5Bean obj){
        // 寿险H5选择经纪人提交询价
        HttpSender sender = new HttpSender(HttpUrl.getAgentSubmitOrder, "寿险H5提交询价", obj, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if("0001000".equals(code)) {
                    SharePref.local().setAgentDetailInsure("1");
                    Intent intent = new Intent(mActivity, PeopleSubmitDialogActivity.class);
                    intent.putExtra("number", "1");
                    startActivity(intent);

                }else{
                    com.obrinia.utils.T.ss(msg);
                }
            }
        });
        sender.setContext(this);
        sender.sendPost();
    }

    private void startIntentToLogin(int requestcode) {
        // Uses the shared intent field; the result comes back through onActivityResult under the
        // given request code, 200 from judgeLogin.
        intent.setClass(this,LoginActivity.class);
        startActivityForResult(intent, requestcode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 reopens the saved life-product page only when LoginActivity reports LOGIN,
        // so cancelling login does nothing. Request 300 needs result code 100 and non-null data.
        switch (requestCode){
            case 200://登录回调
                if(resultCode == LoginActivity.LOGIN) {
                    Intent intent = new Intent(mActivity, LifeProductWebviewActivity.class);
                    intent.putExtra("url", Config.Link.getH5Url()+commonUrl);
                    intent.putExtra("isH5navBar", isH5navBar);
                    intent.putExtra("parameterList", parameterList);
                    startActivity(intent);
                }
                break;
            case 300://城市选择回调
                if(resultCode == 100 &&data != null){
                    AddressBean obj = (AddressBean) data.getSerializableExtra("city");
                    // The city name is placed in single quotes inside a javascript: URL, so the
                    // page must define acceptCity.
                    mWebview.loadUrl(String.format("javascript:acceptCity('%s')",obj.getName()));
                }
                break;
        }
    }

    /**
     * Links without an inject parameter load at once and skip the whitelist. Links with one load
     * directly if their domain is empty or already cached in domainMap; otherwise the progress bar
     * is set to 10 and loading waits for checkWhite. So the first injected link on a host triggers
     * a request, and a later one on the same host loads straight away.
     */
    private void handleUrl(final String url) {
        L.e("log", "handleUrl:"+url);
        String injectType = getInjectType(url);
        if(INJECT_NONE.equals(injectType)){
            mWebview.loadUrl(url);
        }else {
            // currDomain is rewritten on each injected load and is read only in the lines below.
            currDomain = getDomain(url);
            L.e("log", "domain:"+ currDomain);
            if(TextUtils.isEmpty(currDomain) || domainMap.containsKey(currDomain)){
                mWebview.loadUrl(url);
            }else{
                if(isShowProgress){
                    mWebview.setProgress(10);
                }
                checkWhite(url,currDomain);
            }
        }
    }

    private void openShare(String shareTitle,String content,String linkUrl_sms,String img,String type){
        // The activity title is passed as the last ShareData argument, next to the share's own
        // title.
        ShareData data = new ShareData(shareTitle,content,img,linkUrl_sms,type,title);
        ShareDialog dialog = new ShareDialog(mActivity, data);
        dialog.show();
    }

    /**
     * Looks up the whitelist answer for the page now shown, not for the link that asked. Only a
     * cached INJECT_ALL gets the full data; INJECT_NONE or a domain never checked gets "{}". The
     * JSON is wrapped in single quotes and handed to the page's accept function.
     */
    private void injectJson() {
        String json = "{}";
        String injectType = domainMap.get(getDomain(mWebview.getUrl()));
        if(INJECT_ALL.equals(injectType)){
            json = createJson();
        }
        String script = "javascript:accept('"+json+"')";
        L.e("log", "inject:"+injectType);
        mWebview.loadUrl(script);
    }

    private String createJson(){

        // Builds a flat string map of token, encryptUid, platform and version fields, then merges
        // the subclass's getH5Args; a subclass key with the same name overwrites the built-in
        // value.
        Map<String, String> map = new HashMap<>();
        map.put("token", SharePref.user().getToken());
        map.put("encryptUid", SharePref.user().getEncrypt_uid());
        map.put("platForm", "Android");
        map.put("versionCode", AndroidUtil.getVersionCode(mContext)+"");
        map.put("versionName", AndroidUtil.getVersionName(mContext));

        Map<String,String> customMap = getH5Args();
        if(customMap != null && customMap.size() > 0){
            map.putAll(customMap);
        }

        return GsonUtil.getInstance().toJson(map);
    }

    /**
     * May return null or an empty map when a screen has nothing extra to inject.
     */
    protected abstract Map<String,String> getH5Args();

    /**
     * Any non-empty inject value other than none counts as injection, for example inject=1 or
     * inject=all. Both go through the whitelist, and the server answer, not this value, sets how
     * much is injected.
     */
    private String getInjectType(String url) {
        String inject = INJECT_NONE;
        try {
            Uri uri = Uri.parse(url);
            String arg = uri.getQueryParameter("inject");
            if (TextUtils.isEmpty(arg)){
                inject = INJECT_NONE;
            }else{
                inject = arg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inject;
    }

    /**
     * Any non-empty share value shows the button, whatever its content.
     */
    private boolean isShowShare(String url) {
        Uri uri = Uri.parse(url);
        String share = uri.getQueryParameter("share");
        if(TextUtils.isEmpty(share)){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Joins scheme and host with ://, dropping port and path, so two ports on one host share one
     * cache entry. On a parse exception it returns the empty string, which handleUrl treats as
     * load without a check.
     */
    private String getDomain(String url) {
        String s = "";
        try {
            Uri uri = Uri.parse(url);
            s = uri.getScheme()+"://"+uri.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Posts the token and domain to the whitelist endpoint. Code 0002001 caches INJECT_ALL and
     * 0002002 caches INJECT_NONE, and both then load the link. Any other result shows a toast,
     * caches nothing and leaves the link unloaded, so the next link on that domain is checked
     * again.
     */
    private void checkWhite(final String url,final String domain) {

        Map<String, String> map = new HashMap<>();
        map.put("token", SharePref.user().getToken());
        map.put("white", domain);

        HttpSender sender = new HttpSender(HttpUrl.checkWhite, "白名单校验", map, new OnHttpResListener() {

            @Override
            public void onComplete(String json, String code,String msg,String data) {

                if("0002001".equals(code)){
                    domainMap.put(domain, INJECT_ALL);
                    mWebview.loadUrl(url);
                }else if("0002002".equals(code)){
                    domainMap.put(domain, INJECT_NONE);
                    mWebview.loadUrl(url);
                }else{
                    com.obrinia.utils.T.ss("安全校验失败");
                }

            }
        }, true);
        sender.setContext(mContext);
        sender.sendPost();
    }

    @Override
    public void onBackPressed() {
        // Steps back in the WebView history first and closes the screen only when there is no
        // history left.
        if(mWebview.canGoBack()){
            mWebview.goBackOrForward(-1);//返回上一页面
        }else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from the root layout before destroy; the cast expects the content
        // view's first child to be a LinearLayout.
        if(mWebview != null){
            LinearLayout rootLayout = (LinearLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            rootLayout.removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        domainMap.clear();
        domainMap = null;
        super.onDestroy();
    }

    public boolean isUrl(String url){

        return url.startsWith("http://") || url.startsWith("https://");
    }

    public boolean isBmy(String url){

        return url.startsWith("bmy://");
    }


    /*下载类*/
    private class DownLoadListener implements DownloadListener {

        /**
         * Every download is handed to an external app via ACTION_VIEW; user agent, MIME type and
         * size are not used.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(intent);
        }

    }


    @Deprecated
    class WebviewJsInterface{

        /**
         * Called on a WebView bridge thread, so the injection is posted to the UI-thread handler
         * before it touches mWebview.
         */
        @JavascriptInterface
        public void postMessage(){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    injectJson();
                }
            });
        }

        /**
         * The JSON is parsed on the bridge thread and only the dialog is posted to the UI thread;
         * an empty string does nothing.
         */
        @JavascriptInterface
        public void share(final String json){
            L.e("log", "share:"+json);
            if (!TextUtils.isEmpty(json)){

                final ShareData data = GsonUtil.getInstance().json2Bean(json, ShareData.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        openShare(data.getTitle(),data.getContent(),data.getLinkUrl(),data.getImg(),data.getType());
                    }
                });
            }
        }
    }
}
