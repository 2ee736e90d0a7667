/*
 * Shows an order confirmation screen for one kind of insurance inquiry, which the constructor
 * fixes at type 5. Only the address row is wired: tapping it opens the shipping address screen.
 * Resume and pause report the page to analytics.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.adapter.InsureSureAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.InquiryInfoBean;
import com.obrinia.bean.MyCarBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ZHSureOrderActivity extends BaseActivity implements View.OnClickListener {
    private String inquiry_type;
    private MyCarBean carObj;
    private boolean fromFillAct;

    private TextView tv_shibiemae;

    private String start_date;

    private InsureSureAdapter insureSureAdapter;
    private List<InquiryInfoBean> mList;
    private ListView lv_xianzhong;

    //收货地址
    private RelativeLayout rl_add_address;

    private TextView tv_hostName, tv_brandSize, tv_buyDate, tv_engineNumber, tv_mobile, tv_city, tv_idCard,
            tv_beginDate;


    public ZHSureOrderActivity() {
        super();
        // Set in the constructor, so the value is in place before onCreate runs.
        this.inquiry_type = "5";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_order_zh);

        initView();
    }

    private void initView() {

        rl_add_address = (RelativeLayout) findMyViewById(R.id.rl_add_address);
        rl_add_address.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_add_address:
                // The address screen opens without extras and without waiting for a result.
                intent.setClass(mActivity, ShippingAddressActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause so analytics can pair the start and end of
        // the visit.
        MobclickAgent.onPageStart("中华联合车险确认订单");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("中华联合车险确认订单");
        MobclickAgent.onPause(this);
    }


}
