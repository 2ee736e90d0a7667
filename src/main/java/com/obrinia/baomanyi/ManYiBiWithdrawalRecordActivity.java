/*
 * Shows the user's withdrawal records as a paged list that can be filtered by status. onCreate
 * finds the views, builds the four filter options in reportList, then requests page 1. Pull-down
 * resets page to 1 and pull-up advances it, and both call getCashRecord. Its callback either
 * replaces or extends mList, which the adapter shares, and steps page back when a later page
 * brings nothing or fails. The title bar's right button opens a popup of the filters; picking one
 * sets status, resets page to 1 and reloads.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.adapter.ManYiBiWithdrawalRAdapter;
import com.obrinia.adapter.ReportCenterAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ApplyCashBean;
import com.obrinia.bean.ConditionBean;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.PopWindowWithdrawal;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 提现记录
 *
 */
public class ManYiBiWithdrawalRecordActivity extends BaseActivity {
    private LinearLayout ll_noData;
    private TextView tv_noData;
    private View title_line;
    private ListView listview;
    private ManYiBiWithdrawalRAdapter adapter;
    /**
     * Backing list owned by the adapter as well; it is only cleared and appended in place, so
     * notifyDataSetChanged is enough to redraw and the field must not be reassigned.
     */
    private List<ApplyCashBean.ApplyCashObj> mList = new ArrayList<ApplyCashBean.ApplyCashObj>();
    private TextView tv_all_money;

    private CustomRefreshLayout mPtrFrame;
    //筛选status=0全部 1审核中 2付款失败 3已付款
    private ReportCenterAdapter reportAdapter;
    private PopWindowWithdrawal mPopWindows;
    private List<ConditionBean> reportList = new ArrayList<>();
    /**
     * Labels for the filter popup; their order matters because onItemClick turns the clicked
     * position 0 to 3 directly into the status value.
     */
    private String temp[] = new String[]{"全部", "审核中", "付款失败", "已付款"};
    /**
     * False only for the first request from onCreate; every pull and every popup opening sets it
     * true before the next request, and it is handed to HttpSender as its last argument.
     */
    private boolean isFreshload = false;
    private String status = "0";//默认显示全部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manyibi_withdrawal_record);
        // Must run before getCashRecord, because the response callback uses mPtrFrame,
        // tv_all_money, ll_noData and the adapter created here.
        initView();
        initDate();
        getCashRecord();
    }

    private void initView() {
        ll_noData = findMyViewById(R.id.ll_noData);
        tv_noData = findMyViewById(R.id.tv_noData);
        title_line = findMyViewById(R.id.title_line);
        tv_all_money = findMyViewById(R.id.tv_all_money);

        mPtrFrame = (CustomRefreshLayout) findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        ll_noData = findMyViewById(R.id.ll_noData);
        listview = findMyViewById(R.id.listview);
        mPtrFrame = (CustomRefreshLayout) findMyViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        // The adapter receives mList itself, so rows added in getCashRecord reach the ListView
        // after a notify.
        adapter = new ManYiBiWithdrawalRAdapter(ManYiBiWithdrawalRecordActivity.this, mList);
        listview.setAdapter(adapter);

        setPull();
    }

    @Override
    public void onRightClick() {
        createPopupWindowPX();
    }

    /**
     * 上拉加载 下拉刷新
     */
    private void setPull() {
        // Load-more raises page before the request; if that page comes back empty or fails, the
        // callback lowers it again, so page 2 pulled with no rows returns to 1 and the next pull
        // asks for 2 again.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isFreshload = true;
                page++;
                getCashRecord();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                // Setting page to 1 makes the callback clear mList before adding rows, so a
                // refresh replaces the list rather than appending to it.
                page = 1;
                getCashRecord();
            }
        });
    }

    private void initDate() {
        for (int i = 0; i < temp.length; i++) {
            ConditionBean reportObj = new ConditionBean();
            reportObj.setCondition(temp[i]);
            // Only the first option starts chosen, which matches the default status "0".
            if (i == 0) {
                reportObj.setChoose(true);
            } else {
                reportObj.setChoose(false);
            }
            reportList.add(reportObj);
        }
    }

    /**
     * Posts token, status filter, page size and current page; the result is handled asynchronously
     * in onComplete, which reads page again, so page must not change between sending and the reply
     * except through the handlers here.
     */
    private void getCashRecord() {
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        baseMap.put("status", status);
        baseMap.put("limit", pageSize);
        baseMap.put("page", page + "");
        HttpSender sender = new HttpSender(HttpUrl.getCashRecord, "提现列表", baseMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Called first on every reply so the pull indicator stops whatever the outcome.
                mPtrFrame.refreshComplete();
                if ("0001000".equals(code)) {
                    ApplyCashBean obj = GsonUtil.getInstance().json2Bean(data, ApplyCashBean.class);
                    if (obj != null) {
                        String allMoney = obj.getSum();
                        // The total is shown from the response's sum on every successful page,
                        // with "0" when it is blank.
                        tv_all_money.setText(StringUtil.isBlank(allMoney) ? "0" : allMoney);
                        List<ApplyCashBean.ApplyCashObj> objList = obj.getList();
                        if (objList != null && objList.size() > 0) {
                            // Page 1 comes from onCreate, a refresh or a new filter, so old rows
                            // are dropped; any higher page appends.
                            if (page == 1) {
                                mList.clear();
                            }
                            mList.addAll(objList);
                            adapter.notifyDataSetChanged();
                            ll_noData.setVisibility(View.GONE);
                            mPtrFrame.setVisibility(View.VISIBLE);
                        } else if (page > 1) {
                            page--;
                            T.ss("无更多数据啦！");
                        } else {
                            // An empty first page hides the refresh layout and shows the no-data
                            // view instead.
                            ll_noData.setVisibility(View.VISIBLE);
                            mPtrFrame.setVisibility(View.GONE);
                        }
                    } else {
                        // When data cannot be parsed into ApplyCashBean, page is stepped back but
                        // the no-data view is shown even on later pages.
                        if (page > 1) {
                            page--;
                        }
                        ll_noData.setVisibility(View.VISIBLE);
                        mPtrFrame.setVisibility(View.GONE);
                    }
                } else if ("0001002".equals(code)) {
                    // For "0001002", only page 1 shows the empty view and a total of 0. Later pages
                    // keep their rows, step the page counter back and show a toast.
                    if (page == 1) {
                        tv_all_money.setText("0");
                        ll_noData.setVisibility(View.VISIBLE);
                        mPtrFrame.setVisibility(View.GONE);
                    } else {
                        page--;
                        T.ss("无更多数据啦！");
                    }
                } else {
                    // Any other code steps page back so the same page can be retried, and shows
                    // the server's message; the list and its visibility stay as they were.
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

    private void createPopupWindowPX() {
        // A new popup is built on every opening; the right icon switches to hq_mybselect2 while it
        // is shown and back to hq_mybselect1 on every way it closes.
        isFreshload = true;
        mPopWindows = new PopWindowWithdrawal(this);
        mPopWindows.setCancelOnClickOutside(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                titleBar.setRightImg(R.drawable.hq_mybselect1);
                mPopWindows.dismiss();
            }
        });
        mPopWindows.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    titleBar.setRightImg(R.drawable.hq_mybselect1);
                    mPopWindows.dismiss();
                    return true;
                }
                return false;
            }
        });
        // 设置选择器的数据来源
        reportAdapter = new ReportCenterAdapter(this, reportList);
        mPopWindows.setMyAdapter(reportAdapter);
        //点击事件设置
        mPopWindows.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every option is cleared first, so the toggle below always
                // leaves the clicked option chosen.
                for (int i = 0; i < reportList.size(); i++) {
                    if (reportList.get(i).isChoose()) {
                        reportList.get(i).setChoose(false);
                    }
                }
                reportList.get(position).setChoose(!reportList.get(position).isChoose()); // 使其选中/非选中
                reportAdapter.notifyDataSetChanged();

                reportList.get(position).getCondition();
                titleBar.setRightImg(R.drawable.hq_mybselect1);

                // Positions outside 0 to 3 leave status unchanged and still reload.
                switch (position) {
                    case 0://全部
                        status = "0";
                        break;
                    case 1://审核中
                        status = "1";
                        break;
                    case 2://付款失败
                        status = "2";
                        break;
                    case 3://已付款
                        status = "3";
                        break;
                }
                // 切换筛选条件后从第一页重新加载
                page = 1;
                getCashRecord();
                mPopWindows.dismiss();
            }
        });
        titleBar.setRightImg(R.drawable.hq_mybselect2);
        mPopWindows.showAsDropDown(title_line, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired between onResume and onPause under the same page name.
        MobclickAgent.onPageStart("提现记录");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("提现记录");
        MobclickAgent.onPause(this);
    }
}
