/*
 * Shows a paged list of history recommendations with pull-to-refresh and load-more. Refreshing
 * resets the page counter to 1, and loading more increments it. Either one calls getHistoryList,
 * which posts the token and page and passes the parsed rows to initListData. That method replaces
 * rows on page 1 and appends otherwise. When the response code is unexpected or a later page is
 * empty, the counter is stepped back, so the next load-more asks for the same page again.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.adapter.HsitoryRecommendAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.HistoryBean;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryRecommendActivity extends BaseActivity {
    private TextView tv_noData;
    private LinearLayout ll_noData;
    private CustomRefreshLayout mPtrFrame;
    private ListView mListView;
    private HsitoryRecommendAdapter mAdapter;
    private List<HistoryBean> mList = new ArrayList<HistoryBean>();
    /**
     * False only for the first load in onCreate. Once any pull gesture fires it stays true, and it
     * is passed as the last HttpSender argument.
     */
    private boolean isFreshload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_recommend);
        initView();
        initEvent();
        getHistoryList();
    }

    private void initEvent() {
        setpull();
    }

    private void initView() {
        ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);
        tv_noData = (TextView) findMyViewById(R.id.tv_noData);
        mListView = (ListView) findMyViewById(R.id.listview);
        mPtrFrame = (CustomRefreshLayout) findMyViewById(R.id.rotate_header_grid_view_frame);

        mPtrFrame.setLastUpdateTimeRelateObject(this);

        // The adapter holds mList, so initListData changes it in place and only needs
        // notifyDataSetChanged.
        mAdapter = new HsitoryRecommendAdapter(mActivity, mList);
        mListView.setAdapter(mAdapter);
    }

    private void setpull() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isFreshload = true;
                // The page is advanced before the request and rolled back in the callback if the
                // response fails or returns no rows.
                page++;
                getHistoryList();// 请求数据
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                page = 1;
                getHistoryList();// 请求数据
            }
        });
    }

    /**
     * 获取历史推荐列表
     */
    private void getHistoryList() {
        Map<String, String> baseMap = new HashMap<String, String>();

        baseMap.put("token", getUserToken());
        baseMap.put("page", page + "");

        HttpSender sender = new HttpSender(HttpUrl.historyRecommend, "经销商历史推荐", baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Closes the pull indicator first, whatever the response code.
                mPtrFrame.refreshComplete();
                if ("0001000".equals(code)) {
                    HttpBaseList<HistoryBean> bean = (HttpBaseList<HistoryBean>) GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<HistoryBean>>() {
                    }.getType());
                    List<HistoryBean> objList = bean.getData();
                    initListData(objList);
                } else {
                    // For example, a failed page 3 returns the counter to 2, and a failed page 1
                    // stays at 1.
                    if (page > 1) {
                        page--;
                    }
                    T.ss(msg);
                }
            }
        }, isFreshload);
        sender.setContext(HistoryRecommendActivity.this);
        sender.sendPost();

    }

    private void initListData(List<HistoryBean> objList) {
        if (objList != null && objList.size() > 0) {
            // A refresh after several pages clears every row before adding the new first page.
            if (page == 1) {
                mList.clear();
            }
            mList.addAll(objList);
            mAdapter.notifyDataSetChanged();
            ll_noData.setVisibility(View.GONE);
            mPtrFrame.setVisibility(View.VISIBLE);
        } else {
            // An empty first page shows the empty view and hides the list. An empty later page
            // shows a toast, steps page back and keeps the rows already loaded.
            if (page == 1) {
                ll_noData.setVisibility(View.VISIBLE);
                tv_noData.setText("亲，还没有内容哟");
                mPtrFrame.setVisibility(View.GONE);
            } else {
                page--;
                T.ss("无更多数据啦！");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("经销商历史推荐");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("经销商历史推荐");
        MobclickAgent.onPause(this);
    }
}
