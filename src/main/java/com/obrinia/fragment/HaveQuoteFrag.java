/*
 * Lists the salesman's quote orders for status 1 as a paged list with pull-to-refresh and
 * pull-to-load-more, and opens an order's detail on tap. onCreateView resets the inherited page
 * counter, builds the views, registers the pull and item-click handlers in initEvent, then loads
 * page 1. getQuoteList's callback rebuilds or extends quoteList, which the adapter and the click
 * handler both read. The callback also turns the result code 0001002 into either the empty panel
 * or a page rollback.
 */
package com.obrinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.SalesmanQuoteAdapter;
import com.obrinia.baomanyi.QuoteOrderDetailActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.QuoteBean;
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
 * 订单列表
 *
 */
public class HaveQuoteFrag extends BaseFragment {
    private ListView listview;
    private SalesmanQuoteAdapter mAdapter;
    /**
     * Rows shown by the adapter and read by position in the item-click handler; the callback
     * clears and appends to it but never replaces it.
     */
    private List<QuoteBean> quoteList = new ArrayList<>();
    private CustomRefreshLayout mPtrFrame;
    private LinearLayout ll_noData;
    private TextView tv_noData;
    private ImageView iv_noData;
    /**
     * Status value sent both as the request's statu field and as the status extra to the detail
     * screen, so the list and detail stay on the same status.
     */
    private final String status = "1";
    /**
     * Sent to the detail screen as its type extra.
     */
    private String identityType="1";
    public HaveQuoteFrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quote_frag, null, false);
        // page is inherited; resetting it here makes a recreated view start again from page 1
        // instead of the last page loaded.
        page = 1;
        initView(view);
        initEvent();
        getQuoteList();
        return view;
    }

    /**
     * 初始化界面
     *
     * @param view
     */
    private void initView(View view) {
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        tv_noData = (TextView) view.findViewById(R.id.tv_noData);
        iv_noData = (ImageView) view.findViewById(R.id.iv_noData);
        mPtrFrame = (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        listview = (ListView) view.findViewById(R.id.listview);
        // The adapter gets the literal "1", the same value held in status and identityType.
        mAdapter = new SalesmanQuoteAdapter(mActivity, quoteList, "1");
        listview.setAdapter(mAdapter);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more asks for the next page; the callback lowers page again if that page is
                // empty or fails.
                page++;
                getQuoteList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                getQuoteList();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                Intent intent = new Intent(mActivity, QuoteOrderDetailActivity.class);
                // position is used directly as an index into quoteList, because the adapter is
                // built over that list and no header rows are added.
                intent.putExtra("order_id", quoteList.get(position).getOrder_id());
                intent.putExtra("expdate", quoteList.get(position).getExpdate());
                intent.putExtra("carNumber", quoteList.get(position).getCar_number());
                intent.putExtra("type",identityType);
                intent.putExtra("status",status);
                intent.putExtra("price",quoteList.get(position).getPrice());
                startActivity(intent);
            }
        });
    }

    /**
     * 查询列表
     *
     */
    private void getQuoteList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", getUserToken());
        map.put("statu", status);
        map.put("page", page + "");
        // pageSize is an inherited String that sets how many orders each page holds.
        map.put("limit", pageSize);

        HttpSender sender = new HttpSender(HttpUrl.getQuoteList, "获取已报价询价订单", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {//	参 数：code请求代码 msg提示信息	json数据json
                // Closes the pull indicator before any branch, so it stops on every result.
                mPtrFrame.refreshComplete();
                if ("0001000".equals(code)) {
                    HttpBaseList<QuoteBean> bean = (HttpBaseList<QuoteBean>) GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<QuoteBean>>() {
                    }.getType());
                    List<QuoteBean> objList = bean.getData();
                    // Page 1 replaces the rows and later pages append; a success code with no rows
                    // changes nothing on screen.
                    if (objList != null && objList.size() > 0) {
                        if (page == 1) {
                            quoteList.clear();
                        }
                        quoteList.addAll(objList);
                        mAdapter.notifyDataSetChanged();
                        ll_noData.setVisibility(View.GONE);
                        mPtrFrame.setVisibility(View.VISIBLE);
                    }
                } else if ("0001002".equals(code)) {
                    if (page == 1) {
                        ll_noData.setVisibility(View.VISIBLE);
                        iv_noData.setImageResource(R.drawable.nana_yuyuezixun_none);
                        tv_noData.setText("选取一个感兴趣的用户为TA报价呗");
                        mPtrFrame.setVisibility(View.GONE);
                    } else {
                        page--;
                        T.ss("无更多数据啦！");

                    }
                } else {
                    // Any other code keeps page 1 as is, steps a later page back for a retry, and
                    // shows the server message.
                    if (page > 1) {
                        page--;
                    }
                    T.ss(msg);
                }
            }
        }, true);
        sender.setContext(mActivity);
        sender.sendPost();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Opens the Umeng page record that onPageEnd in onPause closes.
        MobclickAgent.onPageStart("车险报价-已报价");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("车险报价-已报价");
    }
}
