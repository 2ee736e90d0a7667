/*
 * Sends form-encoded POST requests through OkHttpUtils and turns each JSON reply's code, msg and
 * data fields into one listener callback. The request object becomes a parameter map at
 * construction. sendPost resets a retry budget, and requestPost flattens the map to strings and
 * executes it with an inner StringDialogCallback. That callback shows and hides a progress dialog
 * and maps network errors to messages. On session codes it either clears stored user data and asks
 * for a new login, or fetches a fresh token through a nested sender and posts again. The context
 * must be set before sending, or no dialogs appear.
 */
package com.obrinia.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obrinia.baomanyi.LoginActivity;
import com.obrinia.baomanyi.MyProgressDialog;
import com.obrinia.base.BaseApplication;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.L;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.TokenDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class HttpSender {
    private Context context;
    private Boolean isShowDialog = true;
    private MyProgressDialog dialog;
    /**
     * Reported to the listener on every local failure path in place of a server code.
     */
    private String errorCode = "99999999";
    private String requestUrl = "";
    private String requestName = "";
    private OnHttpResListener mListener;
    private Map<String, Object> paramsMap;
    /**
     * When true the callback never shows the progress dialog; the nested token sender uses this so
     * no second dialog opens.
     */
    private boolean freshLocation;
    /**
     * Remaining token refresh attempts; only sendPost resets it, so retries through autoGetToken
     * share one budget per send.
     */
    private int repeat = 3;

    public HttpSender(String requestUrl, String requestName, Object mRequestObj, OnHttpResListener mListener) {
        this.requestUrl = requestUrl;
        this.mListener = mListener;
        this.requestName = requestName;
        if (mRequestObj != null) {
            // Kept as a mutable map so autoGetToken can later replace the "token" entry before
            // reposting.
            paramsMap = GsonUtil.getInstance().Obj2Map(mRequestObj);
        }
    }

    public HttpSender(String requestUrl, String requestName, Object mRequestObj, OnHttpResListener mListener, boolean freshLocation) {
        this.requestUrl = requestUrl;
        this.mListener = mListener;
        this.requestName = requestName;
        if (mRequestObj != null) {
            paramsMap = GsonUtil.getInstance().Obj2Map(mRequestObj);
        }
        this.freshLocation = freshLocation;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Boolean getIsShowDialog() {
        return isShowDialog;
    }

    public void setIsShowDialog(Boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    public void sendPost() {
        //每次请求接口总次数
        repeat = 3;
        requestPost();
    }

    /**
     * The nested sender reports back here; on the success code the new token is stored and
     * injected, otherwise the dialog closes and the listener gets errorCode.
     */
    protected void autoGetToken() {
        Map<String, String> map = new HashMap<>();
        map.put("guid", AndroidUtil.getImei(context)); //手机 IMEI
        map.put("user_id", SharePref.user().getUserId());
        HttpSender mHttpSender = new HttpSender(HttpUrl.getToken, "获取token", map, new MyOnHttpResListener() {
            public void onComplete(String result, String code, String msg,
                                   String data) {
                if ("0001200".equals(code)) {
                    SharePref.user().setToken(data);
                    if (paramsMap != null) {
                        paramsMap.put("token", data);
                    }
                    // Calls requestPost rather than sendPost so the retry counter keeps counting
                    // down instead of resetting to 3.
                    requestPost();
                } else {
                    dismissDialog();
                    if (mListener != null) {
                        mListener.onComplete("", errorCode, "哎呀！服务器开小差啦", null);
                    }
                }
            }
        }, true);
        mHttpSender.setContext(context);
        mHttpSender.sendPost();
    }

    private void backError(String msg) {
        if (mListener != null) {
            mListener.onComplete("", errorCode, msg, null);
        }
    }

    private void requestPost() {
        // Stays empty when paramsMap is null, so the post then carries no parameters.
        HashMap<String, String> upLoadMap = new HashMap<String, String>();
        if (StringUtil.isBlank(requestUrl)) {
            // A blank url only logs; the listener is never called.
            L.e(requestName + "POST请求 Url为空");
        } else {
            if (paramsMap != null) {
                L.i("POST请求名称：" + requestName);
                L.i("POST请求Url：" + requestUrl.toString());
                for (String key : paramsMap.keySet()) {
                    // Every value is sent as its toString text, so values must be non-null.
                    upLoadMap.put(key, paramsMap.get(key).toString());
                    L.i("POST提交参数：" + key + " = " + paramsMap.get(key).toString());
                }
            }
            // The two branches differ only in the callback's freshLocation; the no-argument
            // constructor leaves it false, so that path shows the dialog.
            if (freshLocation) {
                OkHttpUtils.post().url(requestUrl).params(upLoadMap)
                        .build().execute(new StringDialogCallback(freshLocation));
            } else {
                OkHttpUtils.post().url(requestUrl).params(upLoadMap)
                        .build().execute(new StringDialogCallback());
            }
        }
    }


    /**
     * Non-static, so it reads and changes the outer sender's listener, retry counter, context and
     * dialog.
     */
    public class StringDialogCallback extends StringCallback {
        private boolean freshLocation;

        public StringDialogCallback(boolean freshLocation) {
            this.freshLocation = freshLocation;
        }

        public StringDialogCallback() {
        }

        public void onResponse(String response, int id) {
            L.i(requestName + "接口返回结果：" + response);
            String code = GsonUtil.getInstance().getValue(response, "code");//返回码

            // A reply without a code only shows a toast; the listener is not called, and onAfter
            // still closes the dialog.
            if (TextUtils.isEmpty(code)) {
                T.ss("哎呀！服务器开小差啦");
            } else {
                L.i("code:" + code);
                // When not logged in, each 0001101 triggers a token fetch while repeat is
                // positive. With repeat 3, the fetches take it to 2, 1 and 0, and a fourth 0001101
                // reports an error.
                if ("0001101".equals(code)) {
                    boolean isLogin = PrefUtil.isLogin();
                    L.i("isLogin:" + isLogin);
                    if (isLogin) {
                        SharePref.user().clear();
                        SharePref.local().removeAgenctStatus();
                        showTokenDialog();
                    } else {
                        if (repeat > 0) {
                            autoGetToken();
                            repeat--;
                        } else {
                            backError("哎呀！服务器开小差啦");
                        }
                    }
                } else if ("0001003".equals(code) || "0003102".equals(code)) {
                    SharePref.user().clear();
                    SharePref.local().removeAgenctStatus();
                    showTokenDialog();
                } else {
                    String msg = GsonUtil.getInstance().getValue(response, "msg");//返回码描述
                    String data = GsonUtil.getInstance().getValue(response, "data");//返回数据
                    if (mListener != null) {
                        // Receives the raw reply along with the extracted fields; data is whatever
                        // getValue returns for that key.
                        mListener.onComplete(response, code, msg, data);
                    }
                    dismissDialog();
                }
            }
        }

        public void showTokenDialog() {
            // The dialog is shown only for an Activity context; otherwise nothing is shown and the
            // caller gets no callback.
            if (context instanceof Activity) {
                TokenDialog dialog = new TokenDialog(context, "当前会话已过期,请重新登录", "确定", new TokenDialog.Dialog1ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        // Closes the app's activities first so the login screen opens without
                        // earlier screens behind it.
                        BaseApplication.get().clearActivity();
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("fromExitAct", true);
                        context.startActivity(intent);
                    }
                });
                dialog.show();
            }
        }

        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            // Uses the callback's own flag, which equals the sender's flag because requestPost
            // passes it in.
            if (!freshLocation) {
                showDialog();
            }
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            // Runs after both success and error, so the dialog does not stay open whatever the
            // result.
            dismissDialog();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            String error_mess = "哎呀！服务器开小差啦";
            String errorInfo = e.getMessage();
            Log.e("HttpSender", "异常信息: " + errorInfo);
            // A null exception message skips classification and keeps the generic text.
            if (errorInfo != null) {
                // Timeouts are recognised either by exception type or by the class name appearing
                // in the message text.
                if ((e instanceof SocketTimeoutException) || (errorInfo.contains("org.apache.http.conn.ConnectTimeoutException")) || (errorInfo.contains("SocketTimeoutException"))) {
                    error_mess = "请求服务器超时";
                } else if (errorInfo.equals("Internal Server Error")) {
                    error_mess = "哎呀！服务器开小差啦";
                } else if (errorInfo.contains("No address associated with hostname")) {
                    error_mess = "无法连接到服务器,请检查网络";
                } else {
                    error_mess = "哎呀！服务器开小差啦";
                }
            }
            backError(error_mess);
        }
    }

    private void showDialog() {
        // One dialog instance is kept per sender and reused across its retries, so it is never
        // stacked twice.
        if (isShowDialog && context != null) {
            if (dialog == null) {
                dialog = new MyProgressDialog(context);
            }

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    private void dismissDialog() {
        // Safe to call when no dialog was ever created, as when isShowDialog is false or the
        // context is null.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
