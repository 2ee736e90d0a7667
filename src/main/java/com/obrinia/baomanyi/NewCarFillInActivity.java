/*
 * Collects the owner's and vehicle's details for insuring a new car without plates, checks every
 * field locally, confirms the ID number with the server, and then packs the values into a
 * MyCarBean for the next screen. onCreate runs in a fixed order: build today's date string, read
 * the intent extras, bind and prefill the views, attach listeners, then register for events. When
 * opened with fromEnsure and a car bean, the form is prefilled from that bean and a valid submit
 * returns to the confirmation screen. Otherwise the name and city come from intent extras and a
 * valid submit opens the insurance scheme screen. The twelve int flags let the Next handler run
 * all checks before deciding.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.MyCarBean;
import com.obrinia.bean.RegionBean;
import com.obrinia.common.eventbus.FinishEvent;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.DatePickDialogUtil;
import com.obrinia.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * 新车无牌投保填写信息,包括车主个人信息，车辆基本信息
 */

public class NewCarFillInActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each tv_notice_* view shows the error for the input next to it, and the Next click sets its
     * text and makes it visible.
     */
    private TextView tv_city, tv_buyCarDate, tv_notice_modeSize, tv_notice_hostName, tv_notice_shibiema,
            tv_notice_enginerNumber, tv_notice_buyCarDate, tv_notice_idcard, tv_notice_mobile;
    private EditText et_brand_size, et_shibiema, et_enginNumber, et_hostMobile, et_idCard, et_name;
    private Button btn_next;
    /** Request code for the city picker. */
    private static final int SELECT_CITY = 300;
    /**
     * Input values copied from the views on each Next click, which initMyCar reads later.
     * insureCityId instead comes from an intent extra, the edited bean or the city picker, because
     * the city TextView holds only the name.
     */
    private String brand_size, frame_number, engine_number, insureCity, buyCarDate, owner_phone, post_card, carHostName,
            insureCityId, nowDate;
    /**
     * True when this screen was opened from the confirmation screen to edit an existing entry.
     */
    private boolean fromEnsure;
    private MyCarBean carObj;
    private Calendar calendar;

    /**
     * Each flag is 1 when its check passed on the last Next click and 0 when it failed. An inner
     * flag such as nameLengthValid is only set when its outer "filled" check passes, so it can
     * keep an older value, but the sum still stays below 12 because the outer flag is then 0.
     */
    int nameFilled, nameLengthValid, nameChineseValid, brandSizeFilled, frameNumberFilled, frameNumberValid,
            engineNumberFilled, buyDateChosen, phoneFilled, phoneValid, idCardFilled, idCardValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_car);
        // initDate must run first because nowDate is the picker's default date. getDateFromIntent
        // must run before initView, which branches on fromEnsure and carObj.
        initDate();
        getDateFromIntent();
        initView();
        initEvent();
        registerEventBus();
    }

    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        // Only CAR_ORDER_FINISH closes this screen; other FinishEvent types are ignored.
        if (event.type == FinishEvent.CAR_ORDER_FINISH)
            finish();
    }

    private void initDate() {
        calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        // Calendar.MONTH counts from zero, hence the +1, and single digits get a leading zero. For
        // example, month index 2 and day 5 give month 3 and the string "YYYY-03-05".
        nowDate = calendar.get(Calendar.YEAR) + "-" + (month >= 10 ? month : "0" + month) + "-"
                + (day >= 10 ? day : "0" + day);
    }

    private void getDateFromIntent() {
        Intent intent = getIntent();
        fromEnsure = intent.getBooleanExtra("fromEnsure", false);
        // carObj may be null, and then initView uses the new-entry branch even when fromEnsure is
        // true.
        carObj = (MyCarBean) intent.getSerializableExtra("carObj");
    }

    private void initView() {
        // The notice views are looked up first because the StringUtil calls below take them as
        // arguments and would receive null otherwise.
        initNoticeView();
        btn_next = (Button) findMyViewById(R.id.btn_next);
        et_name = (EditText) findMyViewById(R.id.et_name);
        tv_city = (TextView) findMyViewById(R.id.tv_city);
        tv_buyCarDate = (TextView) findMyViewById(R.id.tv_buyCarDate);
        et_shibiema = (EditText) findMyViewById(R.id.et_shibiema);
        et_brand_size = (EditText) findMyViewById(R.id.et_brand_size);
        et_enginNumber = (EditText) findMyViewById(R.id.et_engineNumber);
        et_hostMobile = (EditText) findMyViewById(R.id.et_mobile);
        et_idCard = (EditText) findMyViewById(R.id.et_idcard);
        StringUtil.smallToBig(et_brand_size);
        StringUtil.smallToBig(et_enginNumber);
        StringUtil.smallToBig(et_shibiema);
        StringUtil.smallToBig(et_idCard);
        StringUtil.onEditextTouch(et_name, tv_notice_hostName);
        StringUtil.onEditextTouch(et_idCard, tv_notice_idcard);
        StringUtil.onEditextTouch(et_hostMobile, tv_notice_mobile);
        StringUtil.onEditextTouch(et_shibiema, tv_notice_shibiema);
        StringUtil.onEditextTouch(et_brand_size, tv_notice_modeSize);
        StringUtil.onEditextTouch(et_enginNumber, tv_notice_enginerNumber);

        StringUtil.onTextViewClick(tv_notice_modeSize, tv_notice_modeSize);
        StringUtil.onTextViewClick(tv_notice_hostName, tv_notice_hostName);
        StringUtil.onTextViewClick(tv_notice_enginerNumber, tv_notice_enginerNumber);
        StringUtil.onTextViewClick(tv_notice_buyCarDate, tv_notice_buyCarDate);
        StringUtil.onTextViewClick(tv_notice_idcard, tv_notice_idcard);
        StringUtil.onTextViewClick(tv_notice_mobile, tv_notice_mobile);
        StringUtil.onTextViewClick(tv_notice_shibiema, tv_notice_shibiema);

        // Edit mode: every field, the city and the purchase date are filled from the passed bean,
        // and the button text shows that a submit confirms the change.
        if (fromEnsure && carObj != null) {
            btn_next.setText("确认修改");
            et_name.setText(carObj.getOwner_name());
            et_name.requestFocus();
            // Places the cursor after the prefilled name.
            et_name.setSelection(carObj.getOwner_name().length());
            et_shibiema.setText(carObj.getFrame_number());
            et_brand_size.setText(carObj.getBrand_size());
            et_enginNumber.setText(carObj.getEngine_number());
            et_hostMobile.setText(carObj.getOwner_phone());
            et_idCard.setText(carObj.getPost_card());
            tv_city.setText(carObj.getRegion().getName());
            tv_city.setTextColor(getResources().getColor(R.color.item_textValue_color));
            // Keeps the region id so that initMyCar can rebuild the same RegionBean if the user
            // does not pick a new city.
            insureCityId = carObj.getRegion().getId();
            tv_buyCarDate.setText(carObj.getBuy_date());
            tv_buyCarDate.setTextColor(getResources().getColor(R.color.item_textValue_color));
        } else {
            // New entry: the name, city name and city id come from extras. Focus goes to the brand
            // field when a name was supplied and to the name field when it is blank.
            carHostName = getIntent().getStringExtra("carHostName");
            insureCity = getIntent().getStringExtra("city");
            insureCityId = getIntent().getStringExtra("insure_cityId");
            et_name.setText(carHostName);
            // 设置投保所在地
            tv_city.setTextColor(getResources().getColor(R.color.item_textValue_color));
            tv_city.setText(insureCity);
            if (!StringUtil.isBlank(carHostName)) {
                et_brand_size.requestFocus();
            } else
                et_name.requestFocus();
        }

    }


    /**
     * Binds the seven notice views used to show errors.
     */
    private void initNoticeView() {
        // 车的品牌型号提示
        tv_notice_modeSize = (TextView) findMyViewById(R.id.tv_notice_modeSize);
        // 车主姓名提示
        tv_notice_hostName = (TextView) findMyViewById(R.id.tv_notice_hostName);
        // 车架号提示
        tv_notice_shibiema = (TextView) findMyViewById(R.id.tv_notice_shibiema);
        // 发动机号提示
        tv_notice_enginerNumber = (TextView) findMyViewById(R.id.tv_notice_enginerNumber);
        // 购车发票开票日期提示
        tv_notice_buyCarDate = (TextView) findMyViewById(R.id.tv_notice_buyCarDate);
        // 车主身份证号提示
        tv_notice_idcard = (TextView) findMyViewById(R.id.tv_notice_idcard);
        // 车主手机号提示
        tv_notice_mobile = (TextView) findMyViewById(R.id.tv_notice_mobile);

    }

    /**
     * Every registered view routes its clicks to onClick, which dispatches on the view id.
     */
    private void initEvent() {
        tv_city.setOnClickListener(this);
        tv_buyCarDate.setOnClickListener(this);
        ((TextView) findMyViewById(R.id.tv_howWrite)).setOnClickListener(this);
        ((LinearLayout) findMyViewById(R.id.ll_name)).setOnClickListener(this);
        btn_next.setOnClickListener(this);
        et_idCard.setOnClickListener(this);
    }

    @Override
    public void onRightClick() {
        // The title bar's right button dials the hotline number held in a string resource.
        AndroidUtil.callPhone(mActivity, R.string.hotline_phone);
    }

    @Override
    public void onClick(View v) {
        // One Intent per click, used only by the branches that open another screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_city:// 跳转到投保所在地
                intent.setClass(mActivity, MyCityActivity.class);
                startActivityForResult(intent, SELECT_CITY);
                break;
            case R.id.btn_next:// 下一步：进入到投保页面
                // Reads all fields fresh on each click, so edits made since the last attempt are
                // used.
                brand_size = et_brand_size.getText().toString();
                frame_number = et_shibiema.getText().toString();
                engine_number = et_enginNumber.getText().toString();
                insureCity = tv_city.getText().toString();
                buyCarDate = tv_buyCarDate.getText().toString();
                owner_phone = et_hostMobile.getText().toString();
                post_card = et_idCard.getText().toString();
                carHostName = et_name.getText().toString();

                // There is no early return: every field is checked, so all failing fields show
                // their notices at once.
                if (TextUtils.isEmpty(carHostName)) {
                    tv_notice_hostName.setVisibility(View.VISIBLE);
                    tv_notice_hostName.setText("请输入车主姓名");
                    nameFilled = 0;
                } else {
                    nameFilled = 1;
                    // A one-character name such as "王" fails here. The Chinese-character check
                    // only runs for names of two or more characters.
                    if (carHostName.length() == 1) {
                        tv_notice_hostName.setVisibility(View.VISIBLE);
                        tv_notice_hostName.setText("车主姓名最少两个汉字");
                        nameLengthValid = 0;
                    } else {
                        nameLengthValid = 1;
                        if (!StringUtil.checkNameChese(carHostName)) {
                            tv_notice_hostName.setVisibility(View.VISIBLE);
                            tv_notice_hostName.setText("请输入中文");
                            nameChineseValid = 0;
                        } else
                            nameChineseValid = 1;
                    }
                }

                if (TextUtils.isEmpty(brand_size)) {
                    tv_notice_modeSize.setVisibility(View.VISIBLE);
                    tv_notice_modeSize.setText("请输入车辆品牌型号");
                    brandSizeFilled = 0;
                } else
                    brandSizeFilled = 1;

                if (TextUtils.isEmpty(frame_number)) {
                    tv_notice_shibiema.setVisibility(View.VISIBLE);
                    tv_notice_shibiema.setText("请输入车辆识别码");
                    frameNumberFilled = 0;
                } else {
                    frameNumberFilled = 1;
                    if (!StringUtil.isSbNumber(frame_number)) {
                        tv_notice_shibiema.setVisibility(View.VISIBLE);
                        tv_notice_shibiema.setText("请输入正确的车辆识别码");
                        frameNumberValid = 0;
                    } else
                        frameNumberValid = 1;
                }

                if (TextUtils.isEmpty(engine_number)) {
                    tv_notice_enginerNumber.setVisibility(View.VISIBLE);
                    tv_notice_enginerNumber.setText("请输入发动机号");
                    engineNumberFilled = 0;
                } else
                    engineNumberFilled = 1;

                // The date TextView keeps this placeholder text until a date is picked, so a match
                // means no date was chosen. The notice keeps its layout text because none is set
                // here.
                if ("请选择购车发票开票日期".equals(buyCarDate)) {
                    tv_notice_buyCarDate.setVisibility(View.VISIBLE);
                    buyDateChosen = 0;
                } else
                    buyDateChosen = 1;

                if (TextUtils.isEmpty(owner_phone)) {
                    tv_notice_mobile.setVisibility(View.VISIBLE);
                    tv_notice_mobile.setText("请输入手机号码");
                    phoneFilled = 0;
                } else {
                    phoneFilled = 1;
                    if (!StringUtil.isMobileNO(owner_phone)) {
                        tv_notice_mobile.setVisibility(View.VISIBLE);
                        tv_notice_mobile.setText("请输入正确的手机号码");
                        phoneValid = 0;
                    } else
                        phoneValid = 1;
                }

                if (TextUtils.isEmpty(post_card)) {
                    tv_notice_idcard.setVisibility(View.VISIBLE);
                    tv_notice_idcard.setText("请输入身份证号码");
                    idCardFilled = 0;
                } else {
                    idCardFilled = 1;
                    if (!StringUtil.isIdcardNumber(post_card)) {
                        tv_notice_idcard.setVisibility(View.VISIBLE);
                        tv_notice_idcard.setText("请输入正确的身份证号");
                        idCardValid = 0;
                    } else
                        idCardValid = 1;
                }

                // All twelve flags must be 1. For example, if only the phone format fails,
                // phoneValid is 0, the sum is 11 and no request is sent.
                if (nameFilled + nameLengthValid + nameChineseValid + brandSizeFilled + frameNumberFilled
                        + frameNumberValid + engineNumberFilled + buyDateChosen + phoneFilled
                        + phoneValid + idCardFilled + idCardValid == 12)
                    // 如果所有条件满足
                    yanzhengIdcard(post_card);
                break;
            case R.id.tv_howWrite:// 点击如何填写图片
                String type = "faPiao";
                intent.setClass(this, HowWriteImageActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.tv_buyCarDate:
                // While the date notice is showing, the first tap only hides it, and a later tap
                // opens the picker.
                if (tv_notice_buyCarDate.getVisibility() == View.VISIBLE) {
                    tv_notice_buyCarDate.setVisibility(View.GONE);
                } else
                    showChooseDateDialog(tv_buyCarDate.getText().toString(), tv_buyCarDate);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the user token and the ID number to HttpUrl.checkIdcard. Only the response code
     * "1201200" moves on to initMyCar; any other code shows the ID notice, and the form stays
     * open. setContext is called before sendPost.
     */
    private void yanzhengIdcard(String cardID) {
        HashMap<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("token", getUserToken());
        baseMap.put("post_card", cardID);
        HttpSender sender = new HttpSender(HttpUrl.checkIdcard, "身份证验证", baseMap,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String json, String code, String msg, String data) {
                        if ("1201200".equals(code)) {
                            initMyCar();
                        } else {
                            tv_notice_idcard.setVisibility(View.VISIBLE);
                            tv_notice_idcard.setText("请输入有效的身份证号码");
                        }
                    }
                }, true);
        sender.setContext(this);
        sender.sendPost();// 请求验证身份证
    }

    /**
     * Builds a new bean from the values captured on the Next click. The local carObj hides the
     * field, so the bean received in the intent is left as it was. The car number is always empty
     * and is_new is always "0".
     */
    private void initMyCar() {
        MyCarBean carObj = new MyCarBean();
        carObj.setCar_number("");
        carObj.setOwner_name(carHostName);
        carObj.setPost_card(post_card);
        carObj.setOwner_phone(owner_phone);
        carObj.setBrand_size(brand_size);
        carObj.setFrame_number(frame_number);
        carObj.setEngine_number(engine_number);
        carObj.setBuy_date(buyCarDate);
        carObj.setIs_new("0");
        RegionBean region = new RegionBean();
        region.setId(insureCityId);
        region.setName(insureCity);
        carObj.setRegion(region);

        // In edit mode this screen opens the confirmation screen with fromFillAct set and closes
        // itself. In new mode it stays on the back stack under the scheme screen until a
        // CAR_ORDER_FINISH event closes it.
        if (fromEnsure) {// 如果是从填写信息完成后详情页进入填写页面，则重新返回详情页
            Intent intent = new Intent(mActivity, NewCarInfoSureActivity.class);
            intent.putExtra("carObj", carObj);
            // 由填写信息页面进去
            intent.putExtra("fromFillAct", true);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(mActivity, InsuranceSchemeActivity.class);
            intent.putExtra("carObj", carObj);
            intent.putExtra("fromWhereType", "3");
            startActivity(intent);
        }

    }

    /**
     * 显示时间对话框
     */
    private void showChooseDateDialog(String initDate, TextView tv_date) {
        DatePickDialogUtil datePicKDialog = null;
        // While the placeholder is shown, the picker opens on today's date (nowDate); otherwise it
        // opens on the date already chosen. The picked value is written back into tv_date.
        if ("请选择购车发票开票日期".equals(initDate))
            datePicKDialog = new DatePickDialogUtil(NewCarFillInActivity.this, nowDate, true);
        else
            datePicKDialog = new DatePickDialogUtil(NewCarFillInActivity.this, initDate, true);

        datePicKDialog.dateTimePicKDialog(tv_date, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a city-picker result with result code 100 is handled, and it must carry an
        // AddressBean under "city". Both the shown name and insureCityId are replaced.
        switch (requestCode) {
            case SELECT_CITY:/* 返回结果是选择城市界面 */
                switch (resultCode) {
                    case 100:
                        AddressBean obj = (AddressBean) data.getSerializableExtra("city");
                        // The city text switches to the main text color once the user has made a
                        // choice.
                        tv_city.setTextColor(getResources().getColor(R.color.text_main_color));
                        tv_city.setText(obj.getName());
                        insureCityId = obj.getId();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking with MobclickAgent: onPageStart and onResume here pair with onPageEnd and
        // onPause under the same page name in onPause.
        MobclickAgent.onPageStart("新车无牌填写信息页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新车无牌填写信息页面");
        MobclickAgent.onPause(this);
    }

}
