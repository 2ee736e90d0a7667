/*
 * Lists strategic partner products ten per page with pull-to-refresh and load-more, and opens a
 * product's web page when a row is tapped. onCreate sets up the views and loads page 1. The pull
 * handlers change page and call getStrategicPList again; its callback clears list on page 1,
 * appends rows and toggles the empty-state view. Taps read rows from the same list by position, so
 * the list must stay in step with what the adapter shows.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.StrategicPartnerAdapter;
import com.obrinia.baomanyi.webviewactivity.LifeProductWebviewActivity;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.StrategicPBean;
import com.obrinia.common.Config;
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
 * @Desc (供货商产品类表)
 */
public class StrategicPartnerActivity extends BaseActivity {
    private LinearLayout ll_noData;
    private ListView listview;
    private CustomRefreshLayout mPtrFrame;
    Intent intent = new Intent();

    StrategicPartnerAdapter adapter;
    /**
     * Rows shown by the adapter: the request callback replaces them on page 1 and extends them on
     * later pages, and the item click handler reads them by position.
     */
    List<StrategicPBean> list = new ArrayList<StrategicPBean>();
    /**
     * False until a pull handler sets it; after that it is passed to HttpSender on every request.
     */
    private boolean isFreshload;
    /**
     * 1-based page number, sent as page alongside a fixed num of 10.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strategic_partner);
        initView();
        getStrategicPList();
    }

    private void initView() {
        listview = (ListView) findMyViewById(R.id.listview);
        ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);

        mPtrFrame = (CustomRefreshLayout) findMyViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        adapter = new StrategicPartnerAdapter(mActivity, list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> partent, View v, int position, long id) {
                Intent intent = new Intent(mActivity, LifeProductWebviewActivity.class);
                // The page URL joins the configured H5 base with the product's relative h5_url;
                // the product id and title are passed as extras.
                intent.putExtra("url", Config.Link.getH5Url() + list.get(position).getH5_url());
                intent.putExtra("productId", list.get(position).getId());
                intent.putExtra("ctype", "1");//1 是判断进入页面的类型
                intent.putExtra("pname", list.get(position).getTitle());
                startActivity(intent);
            }
        });

        pull();
    }


    // 获取战略合作产品列表
    private void getStrategicPList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", getUserToken());
        map.put("num", "10");
        map.put("page", "" + page);
        HttpSender sender = new HttpSender(HttpUrl.getStrategicPList, "获取战略合作产品列表", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Stops the pull indicator before the code is checked, so it ends on success,
                // empty data and failure alike.
                mPtrFrame.refreshComplete();
                if ("0001000".equals(code)) {
                    HttpBaseList<StrategicPBean> objList = GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<StrategicPBean>>() {
                    }.getType());
                    // With an empty result on page 1, only ll_noData is shown and the refresh
                    // layout keeps its visibility; on later pages a toast says there is no more
                    // data.
                    if (objList.getData() != null && objList.getData().size() > 0) {
                        if (page == 1) {
                            list.clear();
                        }
                        mPtrFrame.setVisibility(View.VISIBLE);
                        ll_noData.setVisibility(View.GONE);
                        list.addAll(objList.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        if (page == 1) {
                            ll_noData.setVisibility(View.VISIBLE);
                        } else {
                            T.ss("无更多数据啦！");
                            ll_noData.setVisibility(View.GONE);
                        }
                    }
                } else if ("0001002".equals(code)) {
                    // 数据查询为空
                    if (page == 1) {
                        ll_noData.setVisibility(View.VISIBLE);
                    } else {
                        T.ss("无更多数据啦！");
                        ll_noData.setVisibility(View.GONE);
                    }
                } else {
                    // A failure rolls back a load-more, e.g. a failed request for page 4 leaves
                    // page at 3, so the next pull asks for page 4 again; page 1 is kept.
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

    //下拉刷新
    public void pull() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Advances the page before the request; an empty or 0001002 result does not step
                // it back, only the failure branch does.
                page++;
                isFreshload = true;
                getStrategicPList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                // Restarting at page 1 makes the callback clear list before it adds the fresh
                // rows.
                page = 1;
                getStrategicPList();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name matches onPageEnd in onPause, so both are recorded under one name.
        MobclickAgent.onPageStart("战略合作产品"); //统计页面
        MobclickAgent.onResume(this);    //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("战略合作产品");
        MobclickAgent.onPause(this);
    }
}
