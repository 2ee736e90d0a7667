/*
 * Shows a paged list of customer activity notices from the notice-center endpoint, requested with
 * mold "3" and the unread count passed in by the caller. onCreate reads that count, attaches the
 * adapter and the pull handler, then loads page 1. Refresh resets page to 1 and load-more raises
 * it; both then call getDynamicList, which replaces or appends to the shared list. An empty first
 * page swaps the list for a no-data image and text.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.DynamicApapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.NoticeCenterDynamicBean;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.titlebar.CustomTitleBar;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicActivity extends BaseActivity {
    private CustomTitleBar title_bar;
    private TextView tv_noData;
    private ImageView iv_noData;
    private ListView listview;
    /**
     * Rows shown by the adapter; the list is changed only in getDynamicList and is followed by
     * notifyDataSetChanged.
     */
    private List<NoticeCenterDynamicBean> list=new ArrayList<NoticeCenterDynamicBean>();
    private DynamicApapter adapter;
    private LinearLayout ll_noData;
    private boolean isFreshload = false;
    private CustomRefreshLayout mPtrFrame;
    private int page = 1;
    /**
     * Unread count from the intent, sent unchanged with every page request.
     */
    private String unread_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_center_frag);
        unread_num=getIntent().getStringExtra("unread_num");
        initView();
        getDynamicList();
    }

    private void initView() {
        title_bar= (CustomTitleBar) findMyViewById(R.id.title_bar);
        title_bar.setTitle("客户动态");
        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
        tv_noData = (TextView) findMyViewById(R.id.tv_noData);
        iv_noData = (ImageView) findMyViewById(R.id.iv_noData);
        listview = (ListView) findViewById(R.id.listview);
        mPtrFrame = (CustomRefreshLayout) findViewById(R.id.rotate_header_grid_view_frame);
        // The pull handler is attached in initView, before the first load starts.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        adapter=new DynamicApapter(mActivity,list);
        listview.setAdapter(adapter);
        pull();
    }
    private void getDynamicList(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", getUserToken());
        map.put("mold", "3");
        map.put("page", page+"");
        map.put("limit", pageSize);
        map.put("unread_num", unread_num);
        HttpSender sender = new HttpSender(HttpUrl.getNoticeCenterList2,
                "获取客户动态", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Stops the pull indicator first, so it ends on every outcome.
                mPtrFrame.refreshComplete();
                if ("0001000".equals(code)) {
                    // Parses the whole json, not the "data" part, into HttpBaseList.
                    HttpBaseList<NoticeCenterDynamicBean> objList = GsonUtil.getInstance().json2List(json,
                            new TypeToken<HttpBaseList<NoticeCenterDynamicBean>>() {
                            }.getType());
                    // A non-empty page replaces the rows on page 1 and appends on later pages, and
                    // the list becomes visible again.
                    if (objList.getData() != null && objList.getData().size() > 0) {
                        if (page == 1) {
                            list.clear();
                        }
                        mPtrFrame.setVisibility(View.VISIBLE);
                        ll_noData.setVisibility(View.GONE);
                        list.addAll(objList.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page 1 hides the list and shows the no-data image and text; a
                        // later empty page only shows a toast.
                        if (page == 1) {
                            mPtrFrame.setVisibility(View.GONE);
                            ll_noData.setVisibility(View.VISIBLE);
                            tv_noData.setText("没有新动态");
                            iv_noData.setImageResource(R.drawable.message_no3);

                        } else {
                            T.ss("无更多数据啦！");
                            ll_noData.setVisibility(View.GONE);
                        }
                    }
                    // RESULT_OK is set on every "0001000" response, including an empty one.
                    setResult(RESULT_OK);
                } else if ("0001002".equals(code)) {
                    if (page == 1) {
                        mPtrFrame.setVisibility(View.GONE);
                        ll_noData.setVisibility(View.VISIBLE);
                        tv_noData.setText("没有新动态");
                        iv_noData.setImageResource(R.drawable.message_no3);
                    }else{
                        T.ss("无更多数据啦！");
                        ll_noData.setVisibility(View.GONE);
                    }
                }else{
                    // A failed load-more gives its page back, so the next pull asks for the same
                    // page again.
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
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // page is raised before the request, and getDynamicList steps it back if the
                // request fails.
                page++;
                isFreshload = true;
                getDynamicList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                // Refresh restarts at page 1, so the response clears the old rows.
                page = 1;
                getDynamicList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking here is paired with onPageEnd in onPause under the same name.
        MobclickAgent.onPageStart("客户动态1.2");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("客户动态1.2");
        MobclickAgent.onPause(this);
    }

}
