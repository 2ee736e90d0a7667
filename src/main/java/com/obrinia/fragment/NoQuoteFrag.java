/*
 * A fragment showing a paged, pull-to-refresh list of quote orders with status "0", fetched by
 * POST through HttpSender. Every reload path (creation, pull down, pull up, the two sort toggles,
 * the radio filter and a return from the detail screen) sets page and calls getQuoteList.
 * getQuoteList builds the request from the shared fields sort_exp, sort_offerpnum, type, page and
 * isFreshload. The response callback replaces or appends to quoteList, which the adapter was built
 * on, and switches between the list and an empty-state view. Tapping a row opens the detail screen
 * for a result.
 */
package com.obrinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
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
import com.obrinia.views.ScreenView;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoQuoteFrag extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult.
     */
    public static final int TO_DETAIL = 100;
    /**
     * Handed to the adapter once in initView and afterwards only changed in place with clear and
     * addAll, never reassigned.
     */
    private List<QuoteBean> quoteList = new ArrayList<QuoteBean>();
    private SalesmanQuoteAdapter mAdapter;
    /**
     * Sort flags sent as-is: "0" while the arrow points down, "1" while it points up, flipped in
     * onClick.
     */
    private String sort_exp = "0";
    private String sort_offerpnum = "0";
    /**
     * Category filter from the radio group: "0", "2" or "3".
     */
    private String type = "0";
    /**
     * Fixed "0", sent as the "statu" parameter and also given to the adapter and the detail
     * screen.
     */
    private final String status = "0";
    /**
     * Passed as the last HttpSender argument. It is true after either pull gesture and false on
     * creation and detail return, while sort and filter changes keep whatever it was.
     */
    private boolean isFreshload;
    private LinearLayout ll_noData;
    private TextView tv_noData;
    private ImageView iv_noData;
    private ListView listview;
    private CustomRefreshLayout mPtrFrame;
    private RadioGroup rg_shaixuan;
    private ScreenView sv_sortTime;
    private ScreenView sv_sortPeopleNumber;
    /**
     * Always "1" and sent to the detail screen as its "type" extra; unrelated to the type filter
     * field.
     */
    private String identityType = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.no_quote_frag, null, false);
        Log.i("obrinia", "未报价");
        isFreshload = false;
        // initView must run before initEvent and getQuoteList, since both use the views and
        // adapter it assigns.
        page = 1;
        initView(view);
        initEvent();
        getQuoteList();
        return view;
    }

    private void initView(View view) {
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        tv_noData = (TextView) view.findViewById(R.id.tv_noData);
        iv_noData = (ImageView) view.findViewById(R.id.iv_noData);
        listview = (ListView) view.findViewById(R.id.listview);
        mPtrFrame = (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        rg_shaixuan = (RadioGroup) view.findViewById(R.id.rg_shaixuan);
        sv_sortTime = (ScreenView) view.findViewById(R.id.sv_sortTime);
        sv_sortPeopleNumber = (ScreenView) view.findViewById(R.id.sv_sortPeopleNumber);
        sv_sortTime.setMyText("按发布时间排序");
        sv_sortPeopleNumber.setMyText("按报价人数排序");
        // Both arrows start pointing down, matching the "0" values of sort_exp and sort_offerpnum.
        sv_sortTime.setArrowSrc(R.drawable.order_down1);
        sv_sortPeopleNumber.setArrowSrc(R.drawable.order_down1);
        mAdapter = new SalesmanQuoteAdapter(mActivity, quoteList, status);
        listview.setAdapter(mAdapter);
    }

    private void initEvent() {
        sv_sortTime.setOnClickListener(this);
        sv_sortPeopleNumber.setOnClickListener(this);
        rg_shaixuan.setOnCheckedChangeListener(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isFreshload = true;
                // page is raised before the request and lowered again when the page comes back
                // empty or fails.
                page++;
                getQuoteList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                page = 1;
                getQuoteList();

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                Intent intent = new Intent(mActivity, QuoteOrderDetailActivity.class);
                // position indexes quoteList directly, so the extras come from the tapped order.
                intent.putExtra("order_id", quoteList.get(position).getOrder_id());
                intent.putExtra("expdate", quoteList.get(position).getExpdate());
                intent.putExtra("carNumber", quoteList.get(position).getCar_number());
                intent.putExtra("type", identityType);
                intent.putExtra("status", status);
                intent.putExtra("price", quoteList.get(position).getPrice());
                startActivityForResult(intent, TO_DETAIL);
            }
        });
    }

    /**
     * 获取未报价列表
     */
    private void getQuoteList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", getUserToken());
        // 未报价
        map.put("statu", status);
        // 发布时间排序
        map.put("sort_exp", sort_exp);
        // 报价人数排序
        map.put("sort_offerpnum", sort_offerpnum);
        map.put("type", type);
        // page is sent as text, together with pageSize from the base class as "limit".
        map.put("page", page + "");
        map.put("limit", pageSize);
        HttpSender sender = new HttpSender(HttpUrl.getQuoteList, "获取未报价询价订单", map,
                new MyOnHttpResListener() {

                    @Override
                    public void onComplete(String json, String code, String msg, String data) {
                        // 关闭加载动画
                        mPtrFrame.refreshComplete();
                        // "0001000" is the success code; the body is parsed again from the full
                        // json into a typed list.
                        if ("0001000".equals(code)) {
                            HttpBaseList<QuoteBean> bean = (HttpBaseList<QuoteBean>) GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<QuoteBean>>() {
                            }.getType());
                            List<QuoteBean> objList = bean.getData();

                            if (objList != null && objList.size() > 0) {
                                // Page 1 replaces the rows and later pages append. For example, 10
                                // rows shown plus a page 2 of 10 gives 20.
                                if (page == 1) {
                                    quoteList.clear();
                                }
                                quoteList.addAll(objList);
                                mAdapter.notifyDataSetChanged();
                                ll_noData.setVisibility(View.GONE);
                                mPtrFrame.setVisibility(View.VISIBLE);
                            } else if (page == 1) {
                                ll_noData.setVisibility(View.VISIBLE);
                                iv_noData.setImageResource(R.drawable.nana_yuyuezixun_none);
                                tv_noData.setText(mActivity.getResources().getString(R.string.no_ask_agent));
                                mPtrFrame.setVisibility(View.GONE);
                            } else {
                                // An empty later page undoes the increment from onLoadMoreBegin.
                                // For example, page 3 empty sets page back to 2, so the next pull
                                // asks for page 3 again.
                                page--;
                                T.ss("无更多数据啦！");
                            }
                        } else if ("0001002".equals(code)) {
                            if (page == 1) {
                                ll_noData.setVisibility(View.VISIBLE);
                                iv_noData.setImageResource(R.drawable.nana_yuyuezixun_none);
                                tv_noData.setText(mActivity.getResources()
                                        .getString(R.string.no_ask_agent));
                                mPtrFrame.setVisibility(View.GONE);
                            } else {
                                page--;
                                T.ss("无更多数据啦！");
                            }
                        } else {
                            // Any other code rolls page back only above 1, so page never drops
                            // below 1, then shows the server message.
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sv_sortTime://发布时间排序
                // The tag alternates between "close" and "open". A tag that is neither changes no
                // arrow or flag, but the list is still reloaded.
                String tag1 = (String) sv_sortTime.getTag();
                if ("close".equals(tag1)) {
                    sv_sortTime.setArrowSrc(R.drawable.order_up1);
                    sv_sortTime.setTag("open");
                    sort_exp = "1";
                } else if ("open".equals(tag1)) {
                    sv_sortTime.setArrowSrc(R.drawable.order_down1);
                    sort_exp = "0";
                    sv_sortTime.setTag("close");
                }
                // Back to page 1 so the callback replaces the rows with the newly sorted result
                // instead of appending.
                page = 1;
                getQuoteList();
                break;
            case R.id.sv_sortPeopleNumber://报价人数排序
                String tag2 = (String) sv_sortPeopleNumber.getTag();
                if ("close".equals(tag2)) {
                    sv_sortPeopleNumber.setArrowSrc(R.drawable.order_up1);
                    sort_offerpnum = "1";
                    sv_sortPeopleNumber.setTag("open");
                } else if ("open".equals(tag2)) {
                    sv_sortPeopleNumber.setArrowSrc(R.drawable.order_down1);
                    sort_offerpnum = "0";
                    sv_sortPeopleNumber.setTag("close");
                }
                page = 1;
                getQuoteList();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int arg1) {
        // An unmatched id leaves type unchanged, yet the list is still reloaded from page 1.
        switch (arg1) {
            case R.id.rb_all:
                type = "0";
                break;
            case R.id.rb_camera:
                type = "2";
                break;
            case R.id.rb_jingzhun:
                type = "3";
                break;

            default:
                break;
        }
        page = 1;
        getQuoteList();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the detail screen that reports DETAIL and carries TO_DETAIL reloads
        // the list, from page 1 with isFreshload false.
        if (resultCode == QuoteOrderDetailActivity.DETAIL) {
            if (requestCode == TO_DETAIL) {
                isFreshload = false;
                page = 1;
                getQuoteList();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible period is
        // counted once.
        MobclickAgent.onPageStart("车险报价-未报价");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("车险报价-未报价");
    }
}
