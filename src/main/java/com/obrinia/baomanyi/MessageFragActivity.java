/*
 * Shows one of two message lists chosen by the "title" extra: "1" gives system messages (mold 2)
 * and any other value gives appointment consultations (mold 4). onCreate reads the extras,
 * initView sets the title and mold, then getDynamicList requests page 1. Pull-down resets page to
 * 1, pull-up advances it, and both call getDynamicList, whose callback replaces list on page 1 or
 * appends to it later. The empty view's text and image also follow the "title" extra, and a reply
 * with code 0001000 sets RESULT_OK for the caller.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.MessageAdapter;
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

/****
 *
 *系统消息 、预约咨询
 *   mold 4 预约咨询   2 系统消息
 *
 */
public class MessageFragActivity extends BaseActivity {
    private CustomTitleBar title_bar;
    private LinearLayout ll_noData;//无数据
    private TextView tv_noData;
    private ImageView iv_noData;
    private ListView listview;  //列表
    private MessageAdapter adapter;
    private CustomRefreshLayout mPtrFrame;
    private String title;
    private int mold;
    private String unread_num;
    private List<NoticeCenterDynamicBean> list = new ArrayList<>();
    /**
     * False for the first request from onCreate; each pull sets it true before asking again.
     */
    private boolean isFreshload = false; //刷新
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_center_frag);
        title = getIntent().getStringExtra("title");
        // Passed unchanged into every request as unread_num.
        unread_num = getIntent().getStringExtra("unread_num");
        initView();
        getDynamicList();
    }

    private void initView() {
        title_bar = findMyViewById(R.id.title_bar);
        // The title extra works only as a switch; a missing value falls into the consultation
        // branch.
        if ("1".equals(title)) {
            title_bar.setTitle("系统消息");
            mold = 2;//系统消息的
        } else {
            title_bar.setTitle("预约咨询");
            mold = 4;
        }
        // mold must be set above before getDynamicList runs, since the request sends it.
        ll_noData = findViewById(R.id.ll_noData);
        tv_noData = findMyViewById(R.id.tv_noData);
        iv_noData = findMyViewById(R.id.iv_noData);
        listview = findViewById(R.id.listview);
        adapter = new MessageAdapter(mActivity, list);
        listview.setAdapter(adapter);

        mPtrFrame = (CustomRefreshLayout) findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        pull();
    }

    private void getDynamicList() {
        // Posts token, mold, page, page size and unread_num; the callback reads page again when
        // the reply arrives.
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("mold", mold + "");
        map.put("page", page + "");
        map.put("limit", pageSize);
        map.put("unread_num", unread_num);

        HttpSender sender = new HttpSender(HttpUrl.getNoticeCenterList2, "系统消息、预约咨询", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Stops the pull indicator before any branch runs.
                mPtrFrame.refreshComplete();
                if ("0001000".equals(code)) {
                    // Unlike data-only parsing, the whole json is read as an HttpBaseList so
                    // getData() yields the rows.
                    HttpBaseList<NoticeCenterDynamicBean> objList = (HttpBaseList<NoticeCenterDynamicBean>) GsonUtil.getInstance().json2List(json,
                            new TypeToken<HttpBaseList<NoticeCenterDynamicBean>>() {
                            }.getType());
                    if (objList.getData() != null && objList.getData().size() > 0) {
                        // Page 1 replaces the rows; higher pages append to the same list the
                        // adapter holds.
                        if (page == 1) {
                            list.clear();
                        }
                        mPtrFrame.setVisibility(View.VISIBLE);
                        ll_noData.setVisibility(View.GONE);
                        list.addAll(objList.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page clears old rows and shows the no-data view with text
                        // and image matching the mold.
                        if (page == 1) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                            ll_noData.setVisibility(View.VISIBLE);
                            if ("1".equals(title)) {
                                tv_noData.setText("没有新消息");
                                iv_noData.setImageResource(R.drawable.message_no2);
                            } else {
                                tv_noData.setText("没有新咨询");
                                iv_noData.setImageResource(R.drawable.message_no4);
                            }
                        } else {
                            T.ss("无更多数据啦！");
                            ll_noData.setVisibility(View.GONE);
                        }
                    }
                    // Set on every reply with this code, whether or not rows came back.
                    setResult(RESULT_OK);
                } else if ("0001002".equals(code)) {
                    // With code 0001002 page 1 shows the same empty view, while a later page keeps
                    // its rows and is stepped back so the next pull retries it.
                    if (page == 1) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        ll_noData.setVisibility(View.VISIBLE);
                        if ("1".equals(title)) {
                            tv_noData.setText("没有新消息");
                            iv_noData.setImageResource(R.drawable.message_no2);
                        } else {
                            tv_noData.setText("没有新咨询");
                            iv_noData.setImageResource(R.drawable.message_no4);
                        }
                    } else {
                        page--;
                        T.ss("无更多数据啦！");
                        ll_noData.setVisibility(View.GONE);
                    }
                } else {
                    // Other codes step a later page back and show the server's message without
                    // touching the list.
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
     * 上拉加载 下拉刷新
     */
    public void pull() {
        // Load-more raises page before the request; refresh sets page to 1 so the callback clears
        // the list.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                page++;
                isFreshload = true;
                getDynamicList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                page = 1;
                getDynamicList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("系统消息、预约咨询");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("系统消息、预约咨询");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }
}
