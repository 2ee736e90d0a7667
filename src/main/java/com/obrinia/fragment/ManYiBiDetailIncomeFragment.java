/*
 * Lists ManyibiRecordBean records requested with type "1", page by page, in a pull-to-refresh
 * frame; it uses the same layout and adapter as the other detail fragments. onCreateView sends the
 * first request and then calls initView, which finds the views, attaches the adapter to mList and
 * installs the pull handler. Pulling down resets page to 1 and pulling up increments it. Each
 * response then goes to onComplete, which clears or extends mList and switches between the list
 * frame and the no-data layout.
 */
package com.obrinia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.ManyibiAdapter;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.ManyibiRecordBean;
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

public class ManYiBiDetailIncomeFragment extends BaseFragment {
    private CustomRefreshLayout mPtrFrame;
    private ListView listview;
    private LinearLayout ll_noData;
    private ManyibiAdapter adapter;
    /**
     * Shared with the adapter, so it is changed in place and notifyDataSetChanged redraws it.
     */
    private List<ManyibiRecordBean> mList = new ArrayList<>();
    private String type = "1";
    /**
     * Set to false for the initial load and to true for each pull-triggered load before it is
     * passed to HttpSender.
     */
    private boolean isFreshload = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manyibi_detail_all, null, false);
        isFreshload = false;
        getIncomeManyibiRecord();
        initView(view);
        return view;
    }

    private void initView(View view) {
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        listview = (ListView) view.findViewById(R.id.listview);
        mPtrFrame = (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        adapter = new ManyibiAdapter(mActivity, mList);
        listview.setAdapter(adapter);
        setPull();
    }

    private void setPull() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isFreshload = true;
                // The incremented page is what the request sends; only the callback's final error
                // branch moves it back.
                page ++;
                getIncomeManyibiRecord();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                // Page 1 makes the callback clear the old records before adding the new ones.
                page = 1;
                getIncomeManyibiRecord();
            }
        });
    }

    private void getIncomeManyibiRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("limit", pageSize);
        map.put("page", page + "");
        map.put("type", type);
        HttpSender sender = new HttpSender(HttpUrl.getManyibiRecord, "获取收入满意币明细", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Runs for every outcome so the refresh or load-more indicator always stops.
                mPtrFrame.refreshComplete();
                if("0001000".equals(code)) {
                    HttpBaseList<ManyibiRecordBean> bean = (HttpBaseList) GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<ManyibiRecordBean>>() {
                    }.getType());
                    List<ManyibiRecordBean> objList = bean.getData();
                    if (objList != null && objList.size() > 0) {
                        // Later pages are appended: 10 records on page 1 plus 10 on page 2 show 20
                        // rows.
                        if (page == 1) {
                            mList.clear();
                        }
                        mList.addAll(objList);
                        adapter.notifyDataSetChanged();
                        ll_noData.setVisibility(View.GONE);
                        mPtrFrame.setVisibility(View.VISIBLE);
                    } else {
                        // With nothing on page 1 the no-data layout is shown and the list frame is
                        // hidden.
                        if (page == 1) {
                            ll_noData.setVisibility(View.VISIBLE);
                            mPtrFrame.setVisibility(View.GONE);
                        } else {
                            // Here page keeps its value, so after an empty page 3 the next pull-up
                            // requests page 4.
                            T.ss("无更多数据啦！");
                        }
                    }
                } else if("0001002".equals(code)) {
                    if (page == 1) {
                        ll_noData.setVisibility(View.VISIBLE);
                        mPtrFrame.setVisibility(View.GONE);
                    } else {
                        T.ss("无更多数据啦！");
                    }
                } else {
                    // The guard keeps page at 1 or above; at page 1 only the toast with the server
                    // message is shown.
                    if (page > 1) {
                        page--;
                    }
                    T.ss(msg);
                }
            }
        }, isFreshload);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same name must be passed to onPageEnd in onPause so Umeng analytics pairs the two
        // calls.
        MobclickAgent.onPageStart("满意币明细收入");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("满意币明细收入");
    }
}
