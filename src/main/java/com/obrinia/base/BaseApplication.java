/*
 * Keeps one application-wide instance, a list of open activities and the HTTP client setup.
 * onCreate stores the instance and sets OkHttpUtils to a client with 10-second connect and read
 * timeouts. BaseActivity adds itself in onCreate and removes itself in onDestroy, and
 * clearActivity and deleteSomeActivitys finish activities from this list.
 */
package com.obrinia.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the open activities (BaseActivity adds and removes itself) and sets up the HTTP client.
 */
public class BaseApplication extends Application {

    /**
     * Set in onCreate; get() returns null before then.
     */
    private static BaseApplication instance;

    /**
     * Ordered by creation, so the last entry is the newest activity.
     */
    private List<Activity> activityList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(client);
    }

    public static BaseApplication get() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    void addActivity(Activity activity) {
        activityList.add(activity);
    }

    void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 清空所有activity
     */
    public void clearActivity() {
        // Iterates a copy so the list can change while activities finish without disturbing the
        // loop.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            activity.finish();
        }
        // Emptied at once, so the later removeActivity calls from onDestroy find nothing to
        // remove.
        activityList.clear();
    }

    /**
     * 返回上上页: finishes the top two activities.
     */
    public void deleteSomeActivitys() {
        // Stops early when the list runs out. With [A, B, C] it finishes C, then B, and leaves
        // [A]; with one activity only that one is finished.
        for (int i = 0; i < 2 && !activityList.isEmpty(); i++) {
            activityList.remove(activityList.size() - 1).finish();
        }
    }
}
