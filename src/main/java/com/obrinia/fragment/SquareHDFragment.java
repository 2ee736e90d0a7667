/*
 * Shows a paged list of square activities. onCreateView builds the list and the pull-to-refresh
 * frame, then asks getHDList for the first page, using the page counter and page size inherited
 * from BaseFragment. The refresh and load-more callbacks installed by pull set page back to 1 or
 * step it up, then call getHDList again. Its response handler merges results into the shared list,
 * switches between the list and the no-data view, and rolls page back when a request brings
 * nothing. Tapping a row fetches that activity's detail by id and hands the returned data to
 * goToWebView.
 */
package com.obrinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.SquareHuoDongAdapter;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.SquareHDBean;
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

public class SquareHDFragment extends BaseFragment {

    private LinearLayout ll_noData;
    private ListView listview;
    SquareHuoDongAdapter adapter;
    /**
     * Backing data for the adapter; this one instance is cleared and appended to, so
     * notifyDataSetChanged is enough to show changes.
     */
    List<SquareHDBean> list = new ArrayList<>();
    Intent intent = new Intent();
    private CustomRefreshLayout mPtrFrame;
    /**
     * Passed to every HttpSender built here; it starts false and both pull callbacks set it to
     * true, so only the automatic first load sees false.
     */
    private boolean isFreshload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_huodong, null, false);
        // initView must run before the first request, because the response handler uses mPtrFrame,
        // ll_noData and adapter.
        initView(view);
        getHDList();
        return view;
    }

    private void initView(View view) {
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        listview = (ListView) view.findViewById(R.id.listview);
        adapter = new SquareHuoDongAdapter(mActivity, list);
        listview.setAdapter(adapter);

        mPtrFrame = (CustomRefreshLayout) view
                .findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Installs the refresh and load-more handlers; it needs mPtrFrame, which is assigned just
        // above.
        pull();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the tapped row's id is sent; the detail content comes from the server.
                getHDDetail(list.get(i).getId());
            }
        });
    }

    /**
     * 获取广场活动列表
     */
    private void getHDList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("page", "" + page);
        map.put("limit", pageSize);
        HttpSender sender = new HttpSender(HttpUrl.getHDList, "广场活动列表", map, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Ends the refresh or load-more indicator before branching, so it stops on
                // success, on empty data and on error alike.
                mPtrFrame.refreshComplete();
                if ("0001000".equals(code)) {
                    HttpBaseList<SquareHDBean> objList = GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<SquareHDBean>>() {
                    }.getType());
                    // A null data list and an empty one are both handled as no results.
                    if (objList.getData() != null && objList.getData().size() > 0) {
                        // Page 1 replaces the current rows; later pages append to them.
                        if (page == 1) {
                            list.clear();
                        }
                        mPtrFrame.setVisibility(View.VISIBLE);
                        ll_noData.setVisibility(View.GONE);
                        list.addAll(objList.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page hides the list and shows the no-data view. An empty
                        // later page undoes the increment from onLoadMoreBegin: if page 3 comes
                        // back empty, page returns to 2, so the next load-more asks for 3 again.
                        if (page == 1) {
                            ll_noData.setVisibility(View.VISIBLE);
                            mPtrFrame.setVisibility(View.GONE);
                        } else {
                            page--;
                            T.ss("无更多数据啦！");
                        }
                    }

                } else {
                    // A failed request also rolls back a load-more increment, and page never drops
                    // below 1 here.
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

    /**
     * 获取广场活动详情
     */
    private void getHDDetail(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("id", id);
        HttpSender sender = new HttpSender(HttpUrl.getHDDetail, "广场活动详情", map, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if ("0001000".equals(code)) {
                    // On success the data string, not the whole json, is passed on with the title.
                    goToWebView("活动详情", data, "");
                } else {
                    T.ss(msg);
                }
            }
        }, isFreshload);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    //刷新
    public void pull() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            /**
             * 加载更多前的回调
             */
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Advanced before the request so that getHDList sends the next page number.
                page++;
                isFreshload = true;
                getHDList();
            }

            /**
             * 刷新前的回调
             */
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                // Reset so the response replaces the list instead of appending to it.
                page = 1;
                getHDList();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name goes to onPageStart and onPageEnd so the analytics library can pair
        // them into one visit.
        MobclickAgent.onPageStart("广场-活动");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("广场-活动");
    }

}
