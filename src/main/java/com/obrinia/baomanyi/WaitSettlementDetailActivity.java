/*
 * Shows a paged, pull-to-refresh list of pending records in one of two modes chosen by the detail
 * extra: 1 gives the to-be-settled view and anything else the to-be-activated view. The mode sets
 * the title, the header colour and the status value sent to the server, and the money extra fills
 * a total header. Pull-down reloads page 1 and pull-up asks for the next page, both through
 * getServiceList. Its response either replaces or extends the shared list behind the adapter.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.WaitSettlementDetailAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ManYiBiDetailBean;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WaitSettlementDetailActivity extends BaseActivity {
    Intent intent = new Intent();
    WaitSettlementDetailAdapter adapter;

    private TextView tv, tv_all_num;
    private LinearLayout ll_detail, ll_noData;


    /**
     * status is the server filter, 1 for settlement and 2 for activation, and it is set in
     * onCreate before the first request.
     */
    String detail, status, money;

    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is then
     * notified.
     */
    List<ManYiBiDetailBean> list = new ArrayList<ManYiBiDetailBean>();
    private CustomRefreshLayout mPtrFrame;
    /**
     * False for the first load from onCreate and true after any pull; passed to each HttpSender.
     */
    private boolean isFreshload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_settlement_detail);
        detail = getIntent().getStringExtra("detail");
        // Only the exact string 1 picks settlement; null or any other value falls to activation.
        if ("1".equals(detail)) {
            title = "待结算明细";
            status = "1";
        } else {
            title = "待激活明细";
            status = "2";
        }
        initView();
        getServiceList();
    }

    private void initView() {
        money = getIntent().getStringExtra("money");
        mPtrFrame = (CustomRefreshLayout) findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        ll_detail = (LinearLayout) findMyViewById(R.id.ll_detail);
        ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);
        tv = (TextView) findMyViewById(R.id.tv);
        tv_all_num = (TextView) findMyViewById(R.id.tv_all_num);
        ListView listview = (ListView) findMyViewById(R.id.listview);

        adapter = new WaitSettlementDetailAdapter(this, list);
        listview.setAdapter(adapter);
        if ("1".equals(detail)) {
            ll_detail.setBackgroundResource(R.color.detail1);
            tv.setText("待结算总额");
        } else {
            ll_detail.setBackgroundResource(R.color.detail2);
            tv.setText("待激活总额");
        }
        // Only an empty string hides the total header; any other value, null included, takes the
        // visible branch.
        if ("".equals(money)) {
            ll_detail.setVisibility(View.GONE);
        } else {
            ll_detail.setVisibility(View.VISIBLE);
            tv_all_num.setText(money);
        }
        pull();
    }

    private void getServiceList() {
        HashMap<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("token", getUserToken());
        baseMap.put("status", status);
        // page and pageSize come from the base class, and the pull handlers move page before each
        // call.
        baseMap.put("page", page + "");
        baseMap.put("limit", pageSize);
        HttpSender sender = new HttpSender(HttpUrl.getServiceList, "满意币待激活列表", baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // The refresh indicator is closed first, whatever the result.
                mPtrFrame.refreshComplete();
                if ("0001000".equals(code)) {
                    HttpBaseList<ManYiBiDetailBean> objList;
                    Type type = new TypeToken<HttpBaseList<ManYiBiDetailBean>>() {
                    }.getType();
                    objList = GsonUtil.getInstance().json2List(json, type);
                    // A success with a missing or empty list changes nothing, so the rows already
                    // shown stay.
                    if (objList.getData() != null
                            && objList.getData().size() > 0) {
                        // Page 1 replaces the rows and later pages append, so a refresh drops the
                        // old rows while page 3 is added below pages 1 and 2.
                        if (page == 1) {
                            list.clear();
                        }
                        ll_noData.setVisibility(View.GONE);
                        list.addAll(objList.getData());
                        adapter.notifyDataSetChanged();

                    }
                } else if ("0001002".equals(code)) {
                    // Code 0001002 on page 1 shows the empty view; on later pages it only shows a
                    // toast that there is no more data.
                    if (page == 1) {
                        ll_noData.setVisibility(View.VISIBLE);
                    } else {
                        T.ss("无更多数据啦！");
                        ll_noData.setVisibility(View.GONE);// 隐藏
                    }
                } else {
                    // Any other code undoes the load-more step, so a failed request for page 3
                    // leaves page at 2 and the next pull asks for 3 again.
                    if (page > 1) {
                        page--;
                    }
                    T.ss(msg);
                }
            }
        }, isFreshload);
        sender.setContext(this);
        sender.sendPost();
    }

    private void pull() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isFreshload = true;
                // page is advanced before the request, and the error branch of getServiceList
                // rolls it back.
                page++;
                getServiceList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                page = 1;
                getServiceList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("待结算/激活明细");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("待结算/激活明细");
        MobclickAgent.onPause(this);
    }
}
