// Stand-in for okhttputils' RequestCall (com.zhy:okhttputils is not served).
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

public class RequestCall {

    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    /**
     * onBefore runs at once on the calling thread; the rest comes on the main thread.
     */
    public void execute(Callback callback) {
        callback.onBefore(request, id);
        OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.execute(utils.getOkHttpClient().newCall(request), callback, id);
    }
}
