/*
 * This activity shows the user's car-insurance inquiries as a paged list with pull-to-refresh and
 * load-more. The refresh handler and getMyAdvisoryList share page and isFreshload. Each request
 * sends the current page, and the response either replaces the list (page 1) or adds to it.
 * carAdvisoryList backs the adapter, and tapping a row opens the quote detail for that row's plate
 * and order id.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.CarAdvisoryAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarAdvisoryBean;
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

public class CarAdvisoryRecordActivity extends BaseActivity {

    private List<CarAdvisoryBean> carAdvisoryList = new ArrayList<CarAdvisoryBean>();
    private CustomRefreshLayout mPtrFrame;
    private LinearLayout ll_noData;
    private TextView tv_noData;
    private ImageView iv_noData;
    private ListView lv_advisory;
    private CarAdvisoryAdapter mAdapter;
    /**
     * One-based page number. Load-more raises it before the request, and the general error branch
     * lowers it again.
     */
    private int page = 1;
    /**
     * Always "0" here; it is passed as "type" to the detail page.
     */
    private String type = "0";
    /**
     * False only for the first load in onCreate; both refresh callbacks set it to true before
     * requesting.
     */
    private boolean isFreshload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_advisory_record);
        initView();
        initEvent();
        getMyAdvisoryList();


    }

    private void initView() {
        mPtrFrame = (CustomRefreshLayout) findMyViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);
        tv_noData = (TextView) findMyViewById(R.id.tv_noData);
        iv_noData = (ImageView) findMyViewById(R.id.iv_noData);
        lv_advisory = (ListView) findMyViewById(R.id.listview);
        // The adapter is given this same list object, so clearing or adding to it and then calling
        // notifyDataSetChanged updates the rows.
        mAdapter = new CarAdvisoryAdapter(this, carAdvisoryList);
        lv_advisory.setAdapter(mAdapter);
    }

    private void initEvent() {
        lv_advisory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, QuoteOrderDetailActivity.class);
                intent.putExtra("carNumber", carAdvisoryList.get(position).getCar_number());
                intent.putExtra("order_id", carAdvisoryList.get(position).getOrder_id());
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isFreshload = true;
                // Raises page before the request. For example, from page 2 this asks for page 3.
                page++;
                getMyAdvisoryList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                // Going back to page 1 makes a successful response clear the list instead of
                // adding to it.
                page = 1;
                getMyAdvisoryList();
            }
        });
    }

    private void getMyAdvisoryList() {
        HashMap<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("token", getUserToken());
        baseMap.put("page", page + "");
        baseMap.put("limit", pageSize);

        HttpSender sender = new HttpSender(HttpUrl.getAdvisoryList, "车险询价中心", baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Ends the refresh or load-more animation whatever code comes back.
                mPtrFrame.refreshComplete();
                if (code.equals("0001000")) {
                    Type type = new TypeToken<HttpBaseList<CarAdvisoryBean>>() {
                    }.getType();
                    HttpBaseList<CarAdvisoryBean> bean = (HttpBaseList<CarAdvisoryBean>) GsonUtil.getInstance().json2List(json, type);
                    List<CarAdvisoryBean> objList = bean.getData();
                    // An empty or missing list leaves the current rows and views as they are.
                    if (objList != null && objList.size() > 0) {
                        if (page == 1) {
                            carAdvisoryList.clear();
                        }
                        carAdvisoryList.addAll(objList);
                        mAdapter.notifyDataSetChanged();
                        ll_noData.setVisibility(View.GONE);
                        mPtrFrame.setVisibility(View.VISIBLE);
                    }
                } else if (code.equals("0001002")) {
                    // "0001002" on page 1 shows the empty state and hides the list; on later pages
                    // it only shows a toast, and page keeps its raised value.
                    if (page == 1) {
                        ll_noData.setVisibility(View.VISIBLE);
                        tv_noData.setText(mActivity.getResources().getString(R.string.no_carprice));
                        iv_noData.setImageResource(R.drawable.nana_chexianzixun_none);
                        mPtrFrame.setVisibility(View.GONE);
                    } else {
                        T.ss("无更多数据啦！");
                    }
                } else {
                    // Any other code undoes the load-more increment. For example, if page 3 fails,
                    // page goes back to 2 and the next load-more asks for 3 again.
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

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("(用户)车险询价中心");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("(用户)车险询价中心");
        MobclickAgent.onPause(this);
    }
}
