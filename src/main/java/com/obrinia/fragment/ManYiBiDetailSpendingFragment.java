/*
 * Lists ManyibiRecordBean records requested with type "2" in pages, inside a pull-to-refresh frame
 * that shares its layout and adapter with the other detail fragments. onCreateView sends the first
 * request and then calls initView, which binds the views, attaches the adapter to mList and
 * registers the pull handler. Pull-down sets page to 1 and pull-up adds one before the same
 * request method runs. The onComplete callback replaces or extends mList and chooses between the
 * list frame and the no-data layout.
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

public class ManYiBiDetailSpendingFragment extends BaseFragment {
    private CustomRefreshLayout mPtrFrame;
    private ListView listview;
    private LinearLayout ll_noData;
    private ManyibiAdapter adapter;
    /**
     * The adapter reads this list directly, so records are cleared and added here, followed by
     * notifyDataSetChanged.
     */
    private List<ManyibiRecordBean> mList = new ArrayList<>();
    private String type = "2";
    /**
     * False for the load started by onCreateView and true for loads started by a pull; it is
     * handed to HttpSender with each request.
     */
    private boolean isFreshload = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manyibi_detail_all, null, false);
        isFreshload = false;
        getSpendManyibiRecord();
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
                // The request carries the incremented page; it is moved back only when the
                // response has an unhandled code.
                page ++;
                getSpendManyibiRecord();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                // Page 1 tells the callback to drop the current records before adding the new
                // ones.
                page = 1;
                getSpendManyibiRecord();
            }
        });
    }

    private void getSpendManyibiRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("limit", pageSize);
        map.put("page", page + "");
        map.put("type", type);
        HttpSender sender = new HttpSender(HttpUrl.getManyibiRecord, "获取支出满意币明细", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Called before the code is checked so the pull indicator stops whatever the
                // result.
                mPtrFrame.refreshComplete();
                if("0001000".equals(code)) {
                    HttpBaseList<ManyibiRecordBean> bean = (HttpBaseList) GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<ManyibiRecordBean>>() {
                    }.getType());
                    List<ManyibiRecordBean> objList = bean.getData();
                    if (objList != null && objList.size() > 0) {
                        // Only a first page replaces the contents; a second page of 10 after a
                        // first page of 10 leaves 20 rows.
                        if (page == 1) {
                            mList.clear();
                        }
                        mList.addAll(objList);
                        adapter.notifyDataSetChanged();
                        ll_noData.setVisibility(View.GONE);
                        mPtrFrame.setVisibility(View.VISIBLE);
                    } else {
                        // No records on page 1 hides the list frame and shows the no-data layout.
                        if (page == 1) {
                            ll_noData.setVisibility(View.VISIBLE);
                            mPtrFrame.setVisibility(View.GONE);
                        } else {
                            // Page is not moved back here, so after an empty page 2 the next
                            // pull-up asks for page 3.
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
                    // Moves page back only above 1 so it cannot go below the first page; the
                    // server message is then shown.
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
        // Paired with onPageEnd in onPause under the same name so Umeng analytics can time this
        // page.
        MobclickAgent.onPageStart("满意币明细-支出");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("满意币明细-支出");
    }
}
