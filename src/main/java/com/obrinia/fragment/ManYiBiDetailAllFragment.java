/*
 * Shows a paged list of ManyibiRecordBean records requested with type "0" inside a pull-to-refresh
 * frame, where pulling down reloads page 1 and pulling up asks for the next page. onCreateView
 * sets up the views and the pull handler, then sends the first request. Each response goes to
 * onComplete, which replaces or extends mList, notifies the adapter and switches between the list
 * frame and the no-data layout. The page counter from BaseFragment is shared state: the pull
 * handlers change it before a request, and the callback moves it back when a later page is empty
 * or fails.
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

public class ManYiBiDetailAllFragment extends BaseFragment {
    private CustomRefreshLayout mPtrFrame;
    private ListView listview;
    private LinearLayout ll_noData;
    private ManyibiAdapter adapter;
    /**
     * The adapter is built on this same list, so it is only changed in place (clear, addAll) and
     * is never reassigned.
     */
    private List<ManyibiRecordBean> mList = new ArrayList<>();
    private String type = "0";
    /**
     * False for the first load from onCreateView and true for loads started by a pull; it is
     * passed to HttpSender with each request.
     */
    private boolean isFreshload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manyibi_detail_all, null, false);
        isFreshload = false;
        // Runs before the first request, so mPtrFrame, ll_noData and adapter are already assigned
        // when the callback uses them.
        initView(view);
        getAllManyibiRecord();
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
                // Advanced before sending so the request carries the new page number; the callback
                // undoes this if that page comes back empty or with an error.
                page ++;
                getAllManyibiRecord();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                // Resetting to 1 makes the callback clear mList before adding, so a refresh
                // replaces the list instead of appending to it.
                page = 1;
                getAllManyibiRecord();
            }
        });
    }

    private void getAllManyibiRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("limit", pageSize);
        map.put("page", page + "");
        map.put("type", type);
        HttpSender sender = new HttpSender(HttpUrl.getManyibiRecord, "获取所有满意币明细", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Called for every response code, so a pull animation that is running stops even
                // when the request fails.
                mPtrFrame.refreshComplete();
                if("0001000".equals(code)){
                    HttpBaseList<ManyibiRecordBean> bean = (HttpBaseList) GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<ManyibiRecordBean>>() {}.getType());
                    List<ManyibiRecordBean> objList = bean.getData();
                    if (objList != null && objList.size() > 0) {
                        // Only page 1 replaces the contents; later pages append, so page 2 with 10
                        // records grows a 10-item list to 20.
                        if (page == 1) {
                            mList.clear();
                        }
                        mList.addAll(objList);
                        adapter.notifyDataSetChanged();
                        ll_noData.setVisibility(View.GONE);
                        mPtrFrame.setVisibility(View.VISIBLE);
                    } else {
                        // An empty first page means there are no records at all, so the no-data
                        // layout takes the place of the list frame.
                        if (page == 1) {
                            ll_noData.setVisibility(View.VISIBLE);
                            mPtrFrame.setVisibility(View.GONE);
                        } else {
                            // Steps back so the next pull-up asks for the same page again; an
                            // empty page 3 sets page to 2, and the next load-more requests 3
                            // again.
                            page--;
                            T.ss("无更多数据啦！");
                        }
                    }
                } else if("0001002".equals(code)) {
                    if (page == 1) {
                        ll_noData.setVisibility(View.VISIBLE);
                        mPtrFrame.setVisibility(View.GONE);
                    } else {
                        page--;
                        T.ss("无更多数据啦！");
                    }
                } else {
                    // For any other code, page is moved back only when it is above 1, so it never
                    // drops below 1; the server's message is shown as a toast.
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
        // page; both strings must stay identical.
        MobclickAgent.onPageStart("满意币明细全部");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("满意币明细全部");
    }
}
