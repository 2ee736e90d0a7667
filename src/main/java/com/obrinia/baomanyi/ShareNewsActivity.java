/*
 * Shows a news list that can be refreshed by pulling down and paged by pulling up, and opens each
 * item's detail screen when tapped. getZXPXList posts a request for the current page, and its
 * callback either replaces or extends the backing list, shows the empty view, or moves page back
 * after a failed load more. pull() sets page before each request, so the request and its callback
 * share the page counter inherited from the base class. The adapter and the click handler both
 * read the same list.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.SquareZXPXAdapter;
import com.obrinia.baomanyi.webviewactivity.SquareDetailActivity;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.SquareZXBean;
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

/**
 * @func :资讯列表界面
 */

public class ShareNewsActivity extends BaseActivity {

    private ListView listview;
    /**
     * Backing list for the adapter; changed only in the request callback, which then calls
     * notifyDataSetChanged.
     */
    private List<SquareZXBean> list = new ArrayList<SquareZXBean>();
    private SquareZXPXAdapter adapter;
    private CustomRefreshLayout mPtrFrame;
    private LinearLayout ll_noData;
    /**
     * Set to false for the first load in onCreate and to true for every pull after that; it is
     * passed to HttpSender as its last argument.
     */
    private boolean isFreshload;
    /**
     * Reused buffer for the analytics event fields; cleared before each click so it holds just the
     * tag and the item title.
     */
    private List<String> youmengLsit = new ArrayList<String>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initView();
        getZXPXList();
    }

    private void initView() {
        ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);
        listview = (ListView) findMyViewById(R.id.listview);
        adapter = new SquareZXPXAdapter(mActivity, list);
        listview.setAdapter(adapter);
        mPtrFrame = (CustomRefreshLayout) findMyViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        pull();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added to the ListView here, so the click position maps
                // straight to the list index.
                SquareZXBean obj = list.get(position);
                youmengLsit.clear();
                youmengLsit.add("shareBMYNews");
                youmengLsit.add(obj.getTitle());
                // Records an event with two fields, the fixed tag and the article title, with a
                // count of 1 and the label "newsList".
                MobclickAgent.onEvent(mContext, youmengLsit, 1, "newsList");
                Intent intent = new Intent(mActivity, SquareDetailActivity.class);
                intent.putExtra("id", obj.getId());
                intent.putExtra("title", obj.getTitle());
                intent.putExtra("type", "1");
                intent.putExtra("enterid", "2");
                startActivity(intent);
            }
        });
    }

    /**
     * 资讯、培训列表
     */
    private void getZXPXList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", getUserToken());
        map.put("category", "1");
        map.put("page", page + "");
        map.put("limit", pageSize);
        HttpSender sender = new HttpSender(HttpUrl.getZXPXList, "资讯、培训列表", map, new MyOnHttpResListener() {
            public void onComplete(String json, String code, String msg, String data) {
                // Called before the code is checked, so the refresh or load indicator stops on
                // success and on error alike.
                mPtrFrame.refreshComplete();//关闭刷新
                if ("0001000".equals(code)) {
                    HttpBaseList<SquareZXBean> objList = (HttpBaseList<SquareZXBean>) GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<SquareZXBean>>() {
                    }.getType());
                    if (objList.getData() != null && objList.getData().size() > 0) {
                        // Page 1 replaces the list, and later pages append, so a pull-down refresh
                        // drops the items loaded before.
                        if (page == 1) {
                            list.clear();
                        }
                        mPtrFrame.setVisibility(View.VISIBLE);
                        ll_noData.setVisibility(View.GONE);
                        list.addAll(objList.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page hides the list and shows the no-data view instead.
                        if (page == 1) {//第一页没有数据
                            ll_noData.setVisibility(View.VISIBLE);
                            mPtrFrame.setVisibility(View.GONE);
                        } else {
                            // Rolls back the increment from onLoadMoreBegin; for example, pulling
                            // up from page 2 asks for page 3, and an empty answer sets page back
                            // to 2.
                            page--;
                            T.ss("无更多数据啦！");
                        }
                    }
                } else {
                    // A failed first page keeps page at 1, and a failed later page is undone, so
                    // the next pull asks for that same page again.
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

    public void pull() {
        //下拉刷新、上拉加载更多
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh starts again from page 1, and the callback clears the list on that page.
                isFreshload = true;
                page = 1;
                getZXPXList();
            }

            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Moves page forward before the request, because getZXPXList reads page when it
                // builds the request.
                page++;
                isFreshload = true;
                getZXPXList();
            }

        });
    }
}
