/*
 * Shows one car-insurance order. onCreate reads the order id and sync id from the intent, binds
 * the views and posts a detail request. Its success callback copies the policy numbers, fills the
 * order, owner and receiver sections, and keeps the premium list for the quote dialog. The order's
 * pay status decides which notice, buttons and policy-number rows appear. Delete asks for
 * confirmation, posts the sync id and returns DETAIL_DELETE once the server confirms, while the
 * pay button only returns DETAIL_PAY for the caller to act on.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarOrderDetailBean;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.MyDialog2;
import com.obrinia.views.QuoteInfoDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：车险订单详情
 */

public class CarOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for the detail request only; deletion is sent with synchid instead, so the caller has to
     * supply both extras.
     */
    private String order_id;

    private TextView tv_baofei, tv_fan, tv_notice, tv_city, tv_shangyedata, tv_status, tv_jiaoqiangdata;     // 保费
    private TextView tv_orderNumber, tv_company, tv_carNumber;    // 订单信息
    private TextView tv_delete, btn_pay;      // 删除订单
    private LinearLayout ll_container;      // 保单号容器

    private TextView tv_hostName, tv_phone1, tv_idcard, tv_name, tv_phone2, tv_address;   // 车主及收件人信息

    private RelativeLayout rl_failure_reason;
    private TextView tv_failure_reason;    // 失败原因


    /**
     * Replaced only when a response carries a non-empty list, otherwise it keeps its earlier
     * contents; showQuoteDialog reads it when tapped.
     */
    private List<CarOrderDetailBean.ResInsureBean> resInsureList = new ArrayList<>(); // 保费清单
    /**
     * Filled in the detail callback before initOrderInfo runs, which is what lets status "4" build
     * its rows from it.
     */
    private List<CarOrderDetailBean.PolicyNumberBean> policyNumberList = new ArrayList<>();    // 保单信息组

    private String synchid;   // 同步id
    /**
     * allmoney, allReturn and city_name are set by initOrderInfo with blanks turned into "", and
     * stay null until the detail response arrives.
     */
    private String allmoney;      // 总金额
    private String allReturn;  // 返点
    private String city_name;    // 城市

    /**
     * Result code set only after the server confirms the deletion, so the caller can drop or
     * reload the order.
     */
    public static final int DETAIL_DELETE = 100;
    /**
     * Result code for 去付款 / 重新投保: the caller opens the order's page as its row button does.
     */
    public static final int DETAIL_PAY = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_car_detail_activity);
        // If an extra is absent, getStringExtra yields null and that null goes into the request
        // map as the value.
        order_id = getIntent().getStringExtra("order_id");
        synchid = getIntent().getStringExtra("synchid");
        initView();
        initEvent();
        // Runs after initView and initEvent, because the callback writes into the bound views.
        getOrderDetail();
    }

    private void initView() {
        tv_notice = (TextView) findMyViewById(R.id.tv_notice);
        tv_baofei = (TextView) findMyViewById(R.id.tv_baofei);
        tv_fan = (TextView) findMyViewById(R.id.tv_fan);
        tv_orderNumber = (TextView) findMyViewById(R.id.tv_orderNumber);
        tv_status = (TextView) findMyViewById(R.id.tv_status);
        tv_company = (TextView) findMyViewById(R.id.tv_company);
        tv_carNumber = (TextView) findMyViewById(R.id.tv_carNumber);
        tv_city = (TextView) findMyViewById(R.id.tv_city);
        tv_shangyedata = (TextView) findMyViewById(R.id.tv_shangyedata);
        tv_jiaoqiangdata = (TextView) findMyViewById(R.id.tv_jiaoqiangdata);
        tv_hostName = (TextView) findMyViewById(R.id.tv_hostName);
        tv_phone1 = (TextView) findMyViewById(R.id.tv_phone1);
        tv_idcard = (TextView) findMyViewById(R.id.tv_idcard);
        tv_name = (TextView) findMyViewById(R.id.tv_name);
        tv_phone2 = (TextView) findMyViewById(R.id.tv_phone2);
        tv_address = (TextView) findMyViewById(R.id.tv_address);
        tv_delete = (TextView) findMyViewById(R.id.tv_delete);
        btn_pay = (TextView) findMyViewById(R.id.btn_pay);
        rl_failure_reason = (RelativeLayout) findMyViewById(R.id.rl_failure_reason);
        tv_failure_reason = (TextView) findMyViewById(R.id.tv_failure_reason);
        ll_container = (LinearLayout) findMyViewById(R.id.ll_container);
    }

    private void initEvent() {
        tv_delete.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        findMyViewById(R.id.rl_quote).setOnClickListener(this);
    }

    private void getOrderDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("order_id", order_id);
        HttpSender sender = new HttpSender(HttpUrl.getCarOrderDetail, "订单详情", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // "0001000" is the only code treated as success; any other code just shows the
                // server message and leaves the screen unfilled.
                if ("0001000".equals(code)) {
                    CarOrderDetailBean object = GsonUtil.getInstance().json2Bean(data, CarOrderDetailBean.class);
                    if (object != null) {
                        // 保单号信息
                        List<CarOrderDetailBean.PolicyNumberBean> policyNumberObjList = object.getPolicy_no();
                        if (policyNumberObjList != null && policyNumberObjList.size() > 0) {
                            policyNumberList.clear();
                            policyNumberList.addAll(policyNumberObjList);
                        }
                        // 订单信息
                        CarOrderDetailBean.ResOrderBean resOrderBean = object.getRes_order();
                        if (resOrderBean != null) {
                            initOrderInfo(resOrderBean);
                        }
                        // 车辆车主信息
                        CarOrderDetailBean.ResCarBean resCarHostBean = object.getRes_car();
                        if (resCarHostBean != null) {
                            initCarHostInfo(resCarHostBean);
                        }
                        // 店铺信息
                        CarOrderDetailBean.ResShopBean resShopBean = object.getRes_shop();
                        if (resShopBean != null) {
                            initShopInfo(resShopBean);
                        }
                        // 保费清单
                        List<CarOrderDetailBean.ResInsureBean> resInsureObjList = object.getRes_insure();
                        if (resInsureObjList != null && resInsureObjList.size() > 0) {
                            resInsureList.clear();
                            resInsureList.addAll(resInsureObjList);
                        }
                    }
                } else {
                    T.ss(msg);
                }
            }
        }, false);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    private void initOrderInfo(CarOrderDetailBean.ResOrderBean resOrderBean) {
        allmoney = StringUtil.isBlank(resOrderBean.getPremium()) ? "" : resOrderBean.getPremium();
        allReturn = StringUtil.isBlank(resOrderBean.getPremium_return()) ? "" : resOrderBean.getPremium_return();
        city_name = StringUtil.isBlank(resOrderBean.getCity_name()) ? "" : resOrderBean.getCity_name();
        tv_baofei.setText(StringUtil.isBlank(allmoney) ? "" : "¥" + allmoney);
        tv_fan.setText(StringUtil.isBlank(allReturn) ? "" : "返¥" + allReturn);
        tv_city.setText(StringUtil.isBlank(city_name) ? "" : city_name);
        tv_orderNumber.setText(StringUtil.isBlank(resOrderBean.getOrder_num()) ? "" : resOrderBean.getOrder_num());
        tv_company.setText(StringUtil.isBlank(resOrderBean.getCompanyname()) ? "" : resOrderBean.getCompanyname());
        // A blank plate number is shown as "新车未上牌" rather than an empty field.
        tv_carNumber.setText(StringUtil.isBlank(resOrderBean.getCar_number()) ? "新车未上牌" : resOrderBean.getCar_number());
        // Each date gets its 强制险 or 商业险 label only when present, so a missing policy type leaves
        // its line empty.
        tv_jiaoqiangdata.setText(StringUtil.isBlank(resOrderBean.getQinsurance_dt()) ? "" : "强制险" + resOrderBean.getQinsurance_dt());
        tv_shangyedata.setText(StringUtil.isBlank(resOrderBean.getCinsurance_dt()) ? "" : "商业险" + resOrderBean.getCinsurance_dt());

        // 支付状态：1 核保失败，2 待付款，3 人工核保中，4 显示保单号，其他为已过期
        String pay_status=resOrderBean.getPay_status();
        String pay_mesg=resOrderBean.getPay_msg();
        // The status line shows the server's own message text, not a local label for the code.
        tv_status.setText(pay_mesg);
        // Every branch only changes views away from their layout defaults; status "2" keeps the
        // layout's pay-button text, and only status "1" reveals the failure reason.
        if ("1".equals(pay_status)) {
            btn_pay.setText("重新投保");
            tv_delete.setVisibility(View.VISIBLE);
            tv_notice.setText("核保失败，建议重新投保");
            rl_failure_reason.setVisibility(View.VISIBLE);
            tv_failure_reason.setText(StringUtil.isBlank(resOrderBean.getRemark()) ? "" : resOrderBean.getRemark());
        } else if ("2".equals(pay_status)) {
            tv_delete.setVisibility(View.VISIBLE);
            tv_notice.setText("请尽快完成付款，以免订单失效");
        } else if ("3".equals(pay_status)) {
            btn_pay.setVisibility(View.GONE);
            tv_notice.setText("该订单进入人工核保环节，请等待核保结果");
        } else if ("4".equals(pay_status)) {
            btn_pay.setVisibility(View.GONE);
            tv_notice.setVisibility(View.GONE);
            ll_container.setVisibility(View.VISIBLE);
            // policyNumberList is never null here, so only the size check matters; with no policy
            // numbers the container is shown but stays empty.
            if(policyNumberList!=null&&policyNumberList.size()>0){
                initListview();
            }
        } else {
            btn_pay.setText("重新投保");
            tv_delete.setVisibility(View.VISIBLE);
            tv_notice.setText("该订单已过期，建议重新投保");
        }
    }

    // 该订单投保成功动态更新保单
    private void initListview() {
        // Clearing first keeps a repeated call from appending duplicate rows.
        ll_container.removeAllViews();
        for (int i = 0; i < policyNumberList.size(); i++) {
            Log.e("debug","我进来了");
            // One row is inflated per policy and added in list order, each showing its name and
            // number with blanks as "".
            View view= LayoutInflater.from(mActivity).inflate(R.layout.item_baodanhao,null);
            TextView tv_policy_name=(TextView)view.findViewById(R.id.tv_policy_name);
            TextView tv_policy_number=(TextView)view.findViewById(R.id.tv_policy_number);
            tv_policy_name.setText(StringUtil.isBlank(policyNumberList.get(i).getName())?"":policyNumberList.get(i).getName());
            tv_policy_number.setText(StringUtil.isBlank(policyNumberList.get(i).getNo())?"":policyNumberList.get(i).getNo());
            ll_container.addView(view);
        }
    }

    private void initCarHostInfo(CarOrderDetailBean.ResCarBean resCarHostBean) {
        tv_hostName.setText(StringUtil.isBlank(resCarHostBean.getOwner_name()) ? "" : resCarHostBean.getOwner_name());
        tv_phone1.setText(StringUtil.isBlank(resCarHostBean.getOwner_phone()) ? "" : resCarHostBean.getOwner_phone());
        tv_idcard.setText(StringUtil.isBlank(resCarHostBean.getPost_card()) ? "" : resCarHostBean.getPost_card());
    }

    private void initShopInfo(CarOrderDetailBean.ResShopBean resShopBean) {
        tv_name.setText(StringUtil.isBlank(resShopBean.getReceiver_name()) ? "" : resShopBean.getReceiver_name());
        tv_phone2.setText(StringUtil.isBlank(resShopBean.getReceiver_tel()) ? "" : resShopBean.getReceiver_tel());
        String s = StringUtil.isBlank(resShopBean.getAdressdetails()) ? "" : resShopBean.getAdressdetails();
        // Parts are joined without separators and blank parts drop out, e.g. province "广东", city
        // "深圳", area "南山" give "广东深圳南山" followed by the street detail.
        String province_city_area = (StringUtil.isBlank(resShopBean.getProvince()) ? "" : resShopBean.getProvince())
                + (StringUtil.isBlank(resShopBean.getCity()) ? "" : resShopBean.getCity())
                + (StringUtil.isBlank(resShopBean.getArea()) ? "" : resShopBean.getArea());
        tv_address.setText(province_city_area + s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_quote:
                showQuoteDialog();
                break;
            case R.id.tv_delete:
                showDeleteDialog();
                break;
            case R.id.btn_pay:
                // No request is made here; the caller reopens the order's page after receiving
                // this result.
                setResult(DETAIL_PAY);
                finish();
                break;
        }
    }

    // 显示保费清单
    private void showQuoteDialog() {
        // Uses the list and totals as they stand at tap time; before the detail arrives the list
        // is empty and the three strings are null.
        QuoteInfoDialog mDialog = new QuoteInfoDialog(mActivity, resInsureList, city_name, allmoney, allReturn);
        mDialog.show();
    }

    private void showDeleteDialog() {

        MyDialog2 mDialog = new MyDialog2(this,
                "你确定要删除这条订单吗？", "取消",
                "确定", "", new MyDialog2.ConfirmListener() {
            @Override
            public void onClickRight() {
                deletOrder();
            }

            @Override
            public void onClickLeft() {
            }
        });
        mDialog.show();
    }

    // 删除订单
    private void deletOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        // The server identifies the order to delete by synchid, not order_id.
        map.put("synchid", synchid);
        HttpSender sender = new HttpSender(HttpUrl.deleteOrder, "订单删除", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // On success the screen closes with DETAIL_DELETE; on failure it shows the message
                // and stays open.
                if ("0001000".equals(code)) {
                    T.ss(msg);
                    setResult(DETAIL_DELETE);
                    finish();
                } else {
                    T.ss(msg);
                }
            }
        }, false);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd must use the same page name for the analytics to pair them.
        MobclickAgent.onPageStart("车险订单详情");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("车险订单详情");
        MobclickAgent.onPause(this);
    }
}
