/*
 * Shows one car's insurance inquiry for confirmation before it is submitted. The coverage list and
 * start date come from intent extras or, when "fromFillAct" is set, from SharePref, where
 * saveInquiryBeanList stores them before the edit screen opens. The car's details are then fetched
 * from the server by car number. Confirming posts the inquiry with the fetched owner phone and ID
 * number, then opens CarPeopleListActivity with the returned order id and finishes. A FinishEvent
 * of type CAR_ORDER_FINISH also closes the page.
 */
package com.obrinia.baomanyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.InsureSureAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.InquiryInfoBean;
import com.obrinia.bean.InquiryInfoBeanList;
import com.obrinia.bean.MyCarBean;
import com.obrinia.common.eventbus.FinishEvent;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class PreciseInfoSureActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_guohuDate;
    private TextView tv_hostName;// 车主姓名
    private TextView tv_carNumber;// 车牌号
    private TextView tv_brandSize;// 品牌型号
    private TextView tv_shibiemae;// 识别码
    private TextView tv_registDate;// 注册日期
    private TextView tv_guohuDate;// 过户日期
    private TextView tv_engineNumber;// 发动机号
    private TextView tv_idCard;// 身份证号
    private TextView tv_mobile;// 联系电话
    private TextView tv_city;// 城市
    private TextView tv_beginDate;// 投保日期
    private String car_number;// 车牌号
    private String start_date;// 投保日期
    private List<InquiryInfoBean> mList;
    private InsureSureAdapter insureSureAdapter;
    private ListView lv_xianzhong;
    /**
     * True means the list and date are read from SharePref instead of the extras.
     */
    private boolean fromFillAct;// 是否是从填写信息页面过来的
    /**
     * Null until getCarDetail succeeds with at least one car; lijibijia refuses to submit while it
     * is null.
     */
    private MyCarBean carObj;
    /**
     * Sent unchanged as the "type" parameter of each new inquiry.
     */
    private String inquiry_type = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_precise_info_sure_activity);
        // Must precede initView, which shows start_date and builds the adapter from mList.
        getDateFromIntent();
        initView();
        initEvent();
        getCarDetail();
        registerEventBus();
    }

    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        // Other event types are ignored, so only a finished car order closes this page.
        if (event.type == FinishEvent.CAR_ORDER_FINISH)
            finish();
    }

    private void getDateFromIntent() {
        Intent intent = getIntent();
        car_number = intent.getStringExtra("car_number");
        fromFillAct = intent.getBooleanExtra("fromFillAct", false);
        if (fromFillAct) {
            InquiryInfoBeanList ifb = SharePref.local().getInquiryList();
            // In this branch the list and date come only from the stored values; car_number is
            // still read from the intent.
            mList = ifb.getList();
            start_date = SharePref.local().getStartDate();
        } else {
            // Unchecked cast: the extra is assumed to be a List of InquiryInfoBean, and this same
            // list is later serialized into the inquiry request.
            mList = (List<InquiryInfoBean>) intent.getSerializableExtra("inquiryInfoBeanList");
            start_date = intent.getStringExtra("start_date");
        }
    }

    private void initView() {
        lv_xianzhong = (ListView) findMyViewById(R.id.lv_xianzhong);
        ScrollView scrollView = (ScrollView) findMyViewById(R.id.scollview);
        scrollView.smoothScrollTo(0, 20);

        tv_hostName = (TextView) findMyViewById(R.id.tv_hostName);
        tv_carNumber = (TextView) findMyViewById(R.id.tv_carNumber);
        tv_city = (TextView) findMyViewById(R.id.tv_city);
        tv_brandSize = (TextView) findMyViewById(R.id.tv_brandSize);
        tv_shibiemae = (TextView) findMyViewById(R.id.tv_shibiemae);
        tv_engineNumber = (TextView) findMyViewById(R.id.tv_engineNumber);
        tv_registDate = (TextView) findMyViewById(R.id.tv_registDate);
        tv_guohuDate = (TextView) findMyViewById(R.id.tv_guohuDate);
        tv_idCard = (TextView) findMyViewById(R.id.tv_idCard);
        tv_mobile = (TextView) findMyViewById(R.id.tv_mobile);
        ll_guohuDate = (LinearLayout) findMyViewById(R.id.ll_guohuDate);

        tv_beginDate = (TextView) findMyViewById(R.id.tv_beginDate);

        tv_beginDate.setText(start_date);
        // The adapter shares mList, so the rows show exactly what lijibijia will submit.
        insureSureAdapter = new InsureSureAdapter(mActivity, mList);
        lv_xianzhong.setAdapter(insureSureAdapter);
    }

    private void initEvent() {
        findMyViewById(R.id.tv_update1).setOnClickListener(this);
        findMyViewById(R.id.tv_update3).setOnClickListener(this);
        findMyViewById(R.id.btn_sure).setOnClickListener(this);
    }

    /**
     * 获取车辆详细信息
     */
    private void getCarDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("car_number", car_number);
        HttpSender sender = new HttpSender(HttpUrl.getcarinfo, "获取车辆详情", map,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String json, String code, String msg, String data) {
                        if ("0001000".equals(code)) {
                            Type type = new TypeToken<HttpBaseList<MyCarBean>>() {
                            }.getType();
                            HttpBaseList<MyCarBean> objList = (HttpBaseList<MyCarBean>) GsonUtil.getInstance().json2List(json, type);
                            // A success code with no cars returns before touching carObj, so the
                            // views keep their old text and carObj may stay null.
                            if (objList.getData() == null || objList.getData().size() <= 0) {
                                return;
                            }
                            // Only the first car is used, even if the server returns several.
                            carObj = objList.getData().get(0);

                            tv_carNumber.setText(carObj.getCar_number());// 车牌号
                            tv_hostName.setText(carObj.getOwner_name());// 车主
                            tv_brandSize.setText(carObj.getBrand_size());// 型号
                            tv_shibiemae.setText(carObj.getFrame_number());// 识别码
                            tv_engineNumber.setText(carObj.getEngine_number());// 发动机号

                            tv_registDate.setText(carObj.getRegistration_date());// 注册日期
                            tv_idCard.setText(carObj.getPost_card());
                            tv_mobile.setText(carObj.getOwner_phone());
                            tv_city.setText(carObj.getRegion().getName());

                            // The transfer date row is shown only when is_transfer is "1"; any
                            // other value, including null, hides it.
                            if ("1".equals(carObj.getIs_transfer()))
                            // 是否过户 1是过户
                            {
                                ll_guohuDate.setVisibility(View.VISIBLE);
                                tv_guohuDate.setText(carObj.getTransfer_date());// 过户日期
                            } else {
                                ll_guohuDate.setVisibility(View.GONE);
                            }
                        } else {
                            T.ss(msg);
                        }
                    }
                });
        sender.setContext(this);
        sender.sendPost();
    }

    /**
     * 立即比价，新增比价
     */
    private void lijibijia() {
        // Without car details the owner phone and ID number can't be sent. This click therefore
        // only re-requests the details and submits nothing; the user must confirm again once they
        // load.
        if (carObj == null) {
            getCarDetail();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("user_id", getUserId_2());
        map.put("car_number", car_number);
        map.put("type", inquiry_type);
        // The whole coverage list goes as one JSON string in "inquiry_info".
        map.put("inquiry_info", GsonUtil.getInstance().toJson(mList));
        map.put("owner_phone", carObj.getOwner_phone());
        map.put("post_card", carObj.getPost_card());
        map.put("insurance_dt", start_date);
        HttpSender sender = new HttpSender(HttpUrl.addInquiry, "新增比价", map,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String json, String code, String msg, String data) {
                        if ("1016200".equals(code)) {
                            Intent intent = new Intent(mActivity, CarPeopleListActivity.class);
                            // The city is passed only when the region name is not blank; otherwise
                            // the next page gets no "insure_city" extra.
                            if (carObj != null && !StringUtil.isBlank(carObj.getRegion().getName())) {
                                intent.putExtra("insure_city", carObj.getRegion().getName());
                            }
                            // orderid is read from the data part of the response.
                            intent.putExtra("orderid", GsonUtil.getInstance().getValue(data, "orderid"));
                            startActivity(intent);
                            finish();
                        } else {
                            T.ss(msg);
                        }
                    }
                });
        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent, so getDateFromIntent reads its extras
        // rather than those of the first launch.
        setIntent(intent);
        getDateFromIntent();
        // Repeats the onCreate steps in the same order: it rebuilds the adapter around the new
        // mList and reloads the car details.
        initView();
        initEvent();
        getCarDetail();
        registerEventBus();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_update1:// 跳转填写信息页面
                // Saved first so that a later launch with fromFillAct set can restore the current
                // list and date.
                saveInquiryBeanList();
                intent.setClass(mActivity, FillInfoActivity.class);
                intent.putExtra("fromEnsure", true);
                intent.putExtra("carObj", carObj);
                startActivity(intent);
                break;
            case R.id.tv_update3:// 返回上一页面
                // Returns RESULT_OK with fromWhere "1" to whoever started this page, then closes
                // it.
                intent.putExtra("fromWhere", "1");
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_sure:// 确定
                lijibijia();
                break;
        }
    }

    /**
     * 保存当前页面选中的内容和投保日期, 供从填写信息页面回来时读取
     */
    private void saveInquiryBeanList() {
        InquiryInfoBeanList ifb = new InquiryInfoBeanList();
        ifb.setList(mList);
        SharePref.local().setInquiryList(ifb);
        SharePref.local().setStartDate(start_date);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 友盟
        MobclickAgent.onPageStart("精准投保信息确认页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 友盟
        MobclickAgent.onPageEnd("精准投保信息确认页面");
        MobclickAgent.onPause(this);
    }
}
