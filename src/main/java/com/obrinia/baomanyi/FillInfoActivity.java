/*
 * Collects a vehicle's and owner's details for a quote request, validates them locally, and then
 * sends them through a chain of server requests. The form is prefilled in one of two ways: from a
 * saved MyCarBean when opened in edit mode ("fromEnsure"), or from the Intent extras and an
 * optional CarInfoBean otherwise. A licence photo can also fill fields: CropHelper returns an
 * image to onSuccess, which base64-encodes it, and scanLicense copies the recognised values into
 * the form. Pressing next sets one 0/1 flag per check, and only when every flag is 1 does it run
 * yanzhengIdcard, then judgeIsXunJia, then either showRecordDialog or addAndEditCar.
 * addAndEditCar's reply opens the scheme screen, or the confirm screen when in edit mode.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.CarInfoBean;
import com.obrinia.bean.LicenseBean;
import com.obrinia.bean.MyCarBean;
import com.obrinia.common.eventbus.FinishEvent;
import com.obrinia.common.photocrop.CropHandler;
import com.obrinia.common.photocrop.CropHelper;
import com.obrinia.common.photocrop.CropParams;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.DatePickDialogUtil;
import com.obrinia.utils.DateUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.MyDialog1;
import com.obrinia.views.MyDialog2;
import com.obrinia.views.TakePhotoRecognizDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener and as the CropHandler whose callbacks receive the camera or
 * gallery result.
 */
public class FillInfoActivity extends BaseActivity implements
        View.OnClickListener, CropHandler {

    private TextView tv_guohuDate;
    private TextView tv_registDate;
    private TextView tv_howWrite;
    private TextView tv_city;
    private Button btn_next;
    // 扫描行驶证
    private String base64Imag;
    /**
     * Shared with CropHelper through getCropParams. Its uri is the file the camera writes to, and
     * that path is saved and restored across recreation so a pending photo result still finds its
     * file.
     */
    private CropParams cropParams;
    private LinearLayout ll_photo;
    private RadioGroup rg_guohu;
    private RadioButton rb_yes, rb_no;

    private Calendar calendar;
    private String nowDate;
    /**
     * True when the screen edits an existing car. It chooses the prefill source in initView and
     * where addAndEditCar navigates on success.
     */
    private boolean fromEnsure;
    private MyCarBean carObj;
    private CarInfoBean carInfoBeanobj;
    private LinearLayout ll_guohu;
    /**
     * is_transfer is kept as the string "1" or "0" because it is sent unchanged as a request
     * parameter. guohu_date is assigned only during validation while is_transfer is "1".
     */
    private String is_transfer = "0", owner_phone, guohu_date, post_card;
    private String carHostName;
    private String carNumber;
    private String engine_number;
    private String frame_number;
    private String brand_size;
    // 车辆注册日期
    private String registration_date;
    private EditText et_brand_size, et_hostMobile, et_shibiema,
            et_enginNumber, et_name, et_idCard, et_carnumber;
    private TextView tv_notice_modeSize, tv_notice_carNumber,
            tv_notice_hostName, tv_notice_shibiema,
            tv_notice_enginerNumber, tv_notice_registetDate, tv_provinceName,
            tv_notice_guohuDate, tv_notice_idcard, tv_notice_mobile;

    /** Request code for the city picker. */
    private static final int SELECT_CITY = 300;
    /**
     * Sent as the insured city and passed to the agent list. It is set from the prefill source or
     * from the city picker result.
     */
    private String insure_city;
    /**
     * Validation flags that default to 0 and keep their values between clicks. An inner flag such
     * as nameLengthOk is refreshed only when its outer "filled" flag is 1, so a stale inner 1 can
     * only coexist with an outer 0, and the sum still fails.
     */
    int nameFilled, nameLengthOk, nameChineseOk,
            carNumberFilled, carNumberValid, brandSizeFilled,
            frameNumberFilled, frameNumberValid, engineNumberFilled,
            registDateSet, guohuDateSet, mobileFilled, mobileValid,
            idCardFilled, idCardValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_info);
        cropParams = new CropParams(this);
        // Restores the photo target path saved in onSaveInstanceState, so a camera result after
        // recreation is read from the same file.
        if (savedInstanceState != null) {
            String dirPath = savedInstanceState.getString("dirPath");
            setCropParams(dirPath);
        }
        // Order matters: nowDate and the intent extras must be set before initView reads them to
        // prefill the form.
        initDate();
        getDateFromIntent();
        initView();
        initEvent();
        registerEventBus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists only the crop file path, which onCreate passes back to setCropParams.
        outState.putString("dirPath", cropParams.uri.getPath());
    }

    /**
     * Called through the event bus registered in onCreate, so a finished car order closes this
     * form as well.
     */
    @Subscribe
    public void onFinishEvent(FinishEvent event) {
        if (event.type == FinishEvent.CAR_ORDER_FINISH) {
            finish();
        }
    }

    /**
     * Builds today's date as yyyy-MM-dd with zero padding. Calendar months start at 0, so month
     * index 2 becomes 3 and is written as "03", and day 5 becomes "05". The date pickers use this
     * value when no date has been chosen yet.
     */
    private void initDate() {
        calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        nowDate = "" + calendar.get(Calendar.YEAR) + "-"
                + (month >= 10 ? month : "0" + month) + "-"
                + (day >= 10 ? day : "0" + day);
    }

    private void getDateFromIntent() {
        Intent intent = getIntent();
        fromEnsure = intent.getBooleanExtra("fromEnsure", false);
        carObj = (MyCarBean) intent.getSerializableExtra("carObj");
    }

    private void initView() {
        initNoticeView();
        et_name = (EditText) findMyViewById(R.id.et_name);
        et_carnumber = (EditText) findMyViewById(R.id.et_carnumber);
        tv_city = (TextView) findMyViewById(R.id.tv_city);
        tv_provinceName = (TextView) findMyViewById(R.id.tv_provinceName);
        tv_howWrite = (TextView) findMyViewById(R.id.tv_howWrite);
        rg_guohu = (RadioGroup) findMyViewById(R.id.rg_guohu);
        ll_guohu = (LinearLayout) findMyViewById(R.id.ll_guohu);
        tv_guohuDate = (TextView) findMyViewById(R.id.tv_guohuDate);
        tv_registDate = (TextView) findMyViewById(R.id.tv_registDate);
        et_shibiema = (EditText) findMyViewById(R.id.et_shibiema);
        et_brand_size = (EditText) findMyViewById(R.id.et_brand_size);
        et_enginNumber = (EditText) findMyViewById(R.id.et_engineNumber);
        et_hostMobile = (EditText) findMyViewById(R.id.et_mobile);
        et_idCard = (EditText) findMyViewById(R.id.et_idcard);
        ll_photo = (LinearLayout) findMyViewById(R.id.ll_photo);
        btn_next = (Button) findMyViewById(R.id.btn_next);
        rb_yes = (RadioButton) findMyViewById(R.id.rb_yes);
        rb_no = (RadioButton) findMyViewById(R.id.rb_no);

        StringUtil.smallToBig(et_carnumber);
        StringUtil.smallToBig(et_brand_size);
        StringUtil.smallToBig(et_enginNumber);
        StringUtil.smallToBig(et_shibiema);
        StringUtil.smallToBig(et_idCard);
        // 监听的代码
        StringUtil.onEditextTouch(et_carnumber, tv_notice_carNumber);
        StringUtil.onEditextTouch(et_shibiema, tv_notice_shibiema);
        StringUtil.onEditextTouch(et_brand_size, tv_notice_modeSize);
        StringUtil.onEditextTouch(et_enginNumber, tv_notice_enginerNumber);
        StringUtil.showCarNumberKeybord(tv_provinceName, mActivity);
        StringUtil.onEditextTouch(et_hostMobile, tv_notice_mobile);
        StringUtil.onEditextTouch(et_name, tv_notice_hostName);
        StringUtil.onEditextTouch(et_idCard, tv_notice_idcard);

        StringUtil.onTextViewClick(tv_notice_modeSize, tv_notice_modeSize);
        StringUtil.onTextViewClick(tv_notice_carNumber, tv_notice_carNumber);
        StringUtil.onTextViewClick(tv_notice_hostName, tv_notice_hostName);
        StringUtil.onTextViewClick(tv_notice_shibiema, tv_notice_shibiema);
        StringUtil.onTextViewClick(tv_notice_enginerNumber,
                tv_notice_enginerNumber);
        StringUtil.onTextViewClick(tv_notice_registetDate,
                tv_notice_registetDate);
        StringUtil.onTextViewClick(tv_notice_guohuDate, tv_notice_guohuDate);
        StringUtil.onTextViewClick(tv_notice_idcard, tv_notice_idcard);
        StringUtil.onTextViewClick(tv_notice_mobile, tv_notice_mobile);

        // Edit mode prefill. The first character of the stored plate goes to the province label
        // and the remaining characters go to the plate field, so the plate must have at least one
        // character.
        if (fromEnsure && carObj != null) {
            btn_next.setText("确认修改");
            tv_provinceName.setText(carObj.getCar_number().substring(0, 1));
            et_carnumber.setText(carObj.getCar_number().substring(1,
                    carObj.getCar_number().length())); // 显示解析的车牌
            et_name.setText(carObj.getOwner_name());
            et_name.requestFocus();
            et_name.setSelection(carObj.getOwner_name().length());
            et_brand_size.setText(carObj.getBrand_size());
            et_shibiema.setText(carObj.getFrame_number());
            et_enginNumber.setText(carObj.getEngine_number());
            tv_registDate.setText(carObj.getRegistration_date());
            tv_registDate.setTextColor(getResources().getColor(
                    R.color.item_textValue_color));
            et_idCard.setText(carObj.getPost_card());
            et_hostMobile.setText(carObj.getOwner_phone());
            // getRegion must be non-null here, because its name becomes both the displayed city
            // and insure_city.
            insure_city = carObj.getRegion().getName();
            tv_city.setText(insure_city);
            tv_city.setTextColor(getResources().getColor(
                    R.color.item_textValue_color));
            // Only the exact string "1" counts as transferred. Setting is_transfer directly,
            // instead of relying on the radio listener, keeps it correct even when the checked
            // button does not change.
            if ("1".equals(carObj.getIs_transfer())) {
                ll_guohu.setVisibility(View.VISIBLE);
                is_transfer = "1";
                rb_yes.setChecked(true);
                tv_guohuDate.setText(carObj.getTransfer_date());
                tv_guohuDate.setTextColor(getResources().getColor(
                        R.color.item_textValue_color));
            } else {
                is_transfer = "0";
                rb_no.setChecked(true);
                ll_guohu.setVisibility(View.GONE);
            }
        } else {
            // New-entry prefill comes from plain extras. The "carNumber" extra is split the same
            // way as in edit mode, so it must be present and non-empty.
            carHostName = getIntent().getStringExtra("carHostName");
            insure_city = getIntent().getStringExtra("city");
            carNumber = getIntent().getStringExtra("carNumber");
            carInfoBeanobj = (CarInfoBean) getIntent().getSerializableExtra(
                    "carInfoBean");
            et_name.setText(carHostName);
            tv_city.setTextColor(getResources().getColor(
                    R.color.item_textValue_color));
            tv_city.setText(insure_city);
            tv_provinceName.setText(carNumber.substring(0, 1));
            et_carnumber.setText(carNumber.substring(1, carNumber.length()));
            if (carInfoBeanobj != null) {
                et_shibiema
                        .setText(carInfoBeanobj.getFrame_number() == null ? ""
                                : carInfoBeanobj.getFrame_number());
                et_brand_size
                        .setText(carInfoBeanobj.getBrand_size() == null ? ""
                                : carInfoBeanobj.getBrand_size());
                et_enginNumber.setText(carInfoBeanobj.getEngine_number() == null ? ""
                        : carInfoBeanobj.getEngine_number());
                tv_registDate.setText(carInfoBeanobj.getRegistration_date() == null ? ""
                        : carInfoBeanobj.getRegistration_date());
                tv_registDate.setTextColor(getResources().getColor(
                        R.color.item_textValue_color));
                // check() fires the RadioGroup listener only after initEvent has registered it, so
                // is_transfer and the transfer row are set here explicitly.
                if ("1".equals(carInfoBeanobj.getIs_transfer())) {
                    ll_guohu.setVisibility(View.VISIBLE);
                    is_transfer = "1";
                    rg_guohu.check(rb_yes.getId());
                    tv_guohuDate.setText(carInfoBeanobj.getTransfer_date());
                    tv_guohuDate.setTextColor(getResources().getColor(
                            R.color.item_textValue_color));
                } else {
                    is_transfer = "0";
                    rg_guohu.check(rb_no.getId());
                    ll_guohu.setVisibility(View.GONE);
                }
                // When the lookup already supplied a brand, the car fields are taken as filled and
                // focus jumps to the ID card field; otherwise the user starts at the brand field.
                if (carInfoBeanobj.getBrand_size() != null) {
                    et_idCard.requestFocus();
                } else {
                    et_brand_size.requestFocus();
                }
            } else {
                et_brand_size.requestFocus();
            }
        }
    }

    private void initNoticeView() {
        tv_notice_modeSize = (TextView) findMyViewById(R.id.tv_notice_modeSize);
        tv_notice_carNumber = (TextView) findMyViewById(R.id.tv_notice_carNumber);
        tv_notice_hostName = (TextView) findMyViewById(R.id.tv_notice_hostName);
        tv_notice_shibiema = (TextView) findMyViewById(R.id.tv_notice_shibiema);
        tv_notice_enginerNumber = (TextView) findMyViewById(R.id.tv_notice_enginerNumber);
        tv_notice_registetDate = (TextView) findMyViewById(R.id.tv_notice_registetDate);
        tv_notice_guohuDate = (TextView) findMyViewById(R.id.tv_notice_guohuDate);
        tv_notice_idcard = (TextView) findMyViewById(R.id.tv_notice_idcard);
        tv_notice_mobile = (TextView) findMyViewById(R.id.tv_notice_mobile);
    }

    private void initEvent() {
        tv_guohuDate.setOnClickListener(this);
        tv_registDate.setOnClickListener(this);
        tv_howWrite.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        ll_guohu.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        ((LinearLayout) findMyViewById(R.id.ll_name)).setOnClickListener(this);
        ll_photo.setOnClickListener(this);
        rg_guohu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_yes:
                        // The transfer date picker is given the registration date, so choosing
                        // "yes" while the registration date is still the prompt only shows a
                        // dialog and moves the choice back to "no".
                        if ("请选择车辆注册日期".equals(tv_registDate.getText()
                                .toString())) {
                            showFillRegistDateDialog();
                            // Checking rb_no fires this listener again with rb_no, which resets
                            // is_transfer to "0" and hides the transfer row.
                            rg_guohu.check(rb_no.getId());
                        } else {
                            is_transfer = "1";
                            ll_guohu.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.rb_no:
                        is_transfer = "0";
                        ll_guohu.setVisibility(View.GONE);
                        break;
                }

            }
        });
    }

    @Override
    public void onRightClick() {
        AndroidUtil.callPhone(mActivity, R.string.hotline_phone);
    }

    @Override
    public void onClick(View v) {
        // One Intent is created per click and used only by the branches that start an activity.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_city:
                intent.setClass(mActivity, MyCityActivity.class);
                startActivityForResult(intent, SELECT_CITY);
                break;
            case R.id.tv_guohuDate:
                // While the field's error notice is showing, the first tap only hides it, and a
                // second tap opens the picker.
                if (tv_notice_guohuDate.getVisibility() == View.VISIBLE) {
                    tv_notice_guohuDate.setVisibility(View.GONE);
                } else {
                    showChooseDateDialog(tv_guohuDate.getText().toString(),
                            tv_guohuDate, 2);
                }
                break;
            // Reads every field into the member strings that the request methods use later. The
            // plate sent to the server is the province label plus the typed remainder.
            case R.id.btn_next:
                brand_size = et_brand_size.getText().toString();
                frame_number = et_shibiema.getText().toString();
                engine_number = et_enginNumber.getText().toString();
                owner_phone = et_hostMobile.getText().toString();
                post_card = et_idCard.getText().toString();
                registration_date = tv_registDate.getText().toString();
                carHostName = et_name.getText().toString();
                String carnumberValue = et_carnumber.getText().toString();
                String shengValue = tv_provinceName.getText().toString();
                carNumber = shengValue + carnumberValue;
                // 判断是否输入了姓名
                if (TextUtils.isEmpty(carHostName)) {
                    tv_notice_hostName.setVisibility(View.VISIBLE);
                    tv_notice_hostName.setText("请输入车主姓名");
                    nameFilled = 0;
                } else {
                    nameFilled = 1;
                    // A one-character name fails on length before the Chinese-character check
                    // runs. Only names of two or more characters reach checkNameChese.
                    if (carHostName.length() == 1) {
                        tv_notice_hostName.setVisibility(View.VISIBLE);
                        tv_notice_hostName.setText("车主姓名最少两个汉字");
                        nameLengthOk = 0;
                    } else {
                        nameLengthOk = 1;
                        if (!StringUtil.checkNameChese(carHostName)) {
                            tv_notice_hostName.setVisibility(View.VISIBLE);
                            tv_notice_hostName.setText("请输入中文");
                            nameChineseOk = 0;
                        } else {
                            nameChineseOk = 1;
                        }
                    }
                }
                //判断是否输入了车牌号
                if (TextUtils.isEmpty(carnumberValue)) {
                    tv_notice_carNumber.setVisibility(View.VISIBLE);
                    tv_notice_carNumber.setText("请输入车牌号");
                    carNumberFilled = 0;
                } else {
                    carNumberFilled = 1;
                    // The format check runs on the full plate including the province character,
                    // while the empty check runs only on the typed part.
                    if (!StringUtil.isCarnumberNO(carNumber)) {
                        tv_notice_carNumber.setVisibility(View.VISIBLE);
                        tv_notice_carNumber.setText("请输入正确的车牌号");
                        carNumberValid = 0;
                    } else {
                        carNumberValid = 1;
                    }
                }
                // 判断是否输入了品牌型号
                if (TextUtils.isEmpty(brand_size)) {
                    tv_notice_modeSize.setVisibility(View.VISIBLE);
                    tv_notice_modeSize.setText("请输入车辆品牌型号");
                    brandSizeFilled = 0;
                } else {
                    brandSizeFilled = 1;
                }
                // 判断是否输入车辆识别码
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
                    } else {
                        frameNumberValid = 1;
                    }
                }
                // 判断是否输入发动机号
                if (TextUtils.isEmpty(engine_number)) {
                    tv_notice_enginerNumber.setVisibility(View.VISIBLE);
                    tv_notice_enginerNumber.setText("请输入发动机号");
                    engineNumberFilled = 0;
                } else {
                    engineNumberFilled = 1;
                }
                //判断是否选择了车辆注册日期
                if ("请选择车辆注册日期".equals(registration_date)
                        || registration_date == null
                        || "".equals(registration_date)) {
                    tv_notice_registetDate.setVisibility(View.VISIBLE);
                    registDateSet = 0;
                } else {
                    registDateSet = 1;
                }
                //判断是否选择车辆过户日期
                if ("1".equals(is_transfer)) {
                    guohu_date = tv_guohuDate.getText().toString();
                    if ("请选择车辆过户日期".equals(guohu_date)) {
                        tv_notice_guohuDate.setVisibility(View.VISIBLE);
                        guohuDateSet = 0;
                    } else {
                        guohuDateSet = 1;
                    }
                }
                //判断是否输入了手机号码
                if (TextUtils.isEmpty(owner_phone)) {
                    tv_notice_mobile.setVisibility(View.VISIBLE);
                    tv_notice_mobile.setText("请输入手机号码");
                    mobileFilled = 0;
                } else {
                    mobileFilled = 1;
                    if (!StringUtil.isMobileNO(owner_phone)) {
                        tv_notice_mobile.setVisibility(View.VISIBLE);
                        tv_notice_mobile.setText("请输入正确的手机号码");
                        mobileValid = 0;
                    } else {
                        mobileValid = 1;
                    }
                }
                // 判断是否输入了证件号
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
                    } else {
                        idCardValid = 1;
                    }
                }

                // Every flag must be 1. With a transfer there are 15 flags, so a single invalid
                // mobile number makes mobileValid 0, the sum 14, and nothing is sent. Without a
                // transfer the 14 remaining flags are summed.
                if ("1".equals(is_transfer)) {
                    if (15 == nameFilled + nameLengthOk + nameChineseOk +
                            carNumberFilled + carNumberValid + brandSizeFilled +
                            frameNumberFilled + frameNumberValid
                            + engineNumberFilled + registDateSet + guohuDateSet
                            + mobileFilled + mobileValid + idCardFilled + idCardValid
                    ) {
                        yanzhengIdcard();
                    }
                } else {
                    if (14 == nameFilled + nameLengthOk + nameChineseOk +
                            carNumberFilled + carNumberValid + brandSizeFilled +
                            frameNumberFilled + frameNumberValid
                            + engineNumberFilled + registDateSet
                            + mobileFilled + mobileValid + idCardFilled + idCardValid
                    ) {
                        yanzhengIdcard();
                    }
                }
                break;
            case R.id.tv_howWrite: // 如何填写
                String type = "driving_license";
                // The "type" extra tells the help screen which example image to show.
                intent.setClass(this, HowWriteImageActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.ll_photo: // 扫描
                showChoosephotoDialog();
                break;
            case R.id.ll_name:
                tv_notice_hostName.setVisibility(View.GONE);
                break;
            case R.id.tv_registDate:
                if (tv_notice_registetDate.getVisibility() == View.VISIBLE) {
                    tv_notice_registetDate.setVisibility(View.GONE);
                } else {
                    showChooseDateDialog(tv_registDate.getText().toString(),
                            tv_registDate, 1);
                }
                break;
        }
    }

    /**
     * With an empty path a fresh target uri is generated; otherwise the saved file path is reused.
     * In both cases cropping is turned off and compression is turned on for the result.
     */
    private void setCropParams(String path) {
        if (TextUtils.isEmpty(path)) {
            cropParams.refreshUri();
        } else {
            cropParams.uri = Uri.fromFile(new File(path));
        }
        cropParams.enable = false;
        cropParams.compress = true;// 是否比例压缩
    }

    private void showChoosephotoDialog() {
        // Each new photo request gets a fresh target uri by passing null.
        setCropParams(null);
        TakePhotoRecognizDialog dialog = new TakePhotoRecognizDialog(this,
                new ChoosePhotoListener() {

                    @Override
                    public void takePhoto() {
                        Intent intent = CropHelper
                                .buildCameraIntent(cropParams);
                        startActivityForResult(intent, CropHelper.REQUEST_CAMERA);

                    }

                    @Override
                    public void choosePhoto() {
                        Intent intent = CropHelper
                                .buildGalleryIntent(cropParams);
                        startActivityForResult(intent, CropHelper.REQUEST_PICK);
                    }
                });
        dialog.show();
    }

    private void showFillRegistDateDialog() {
        MyDialog1 dialog = new MyDialog1(this, "请先选择车辆注册日期", "确定", new MyDialog1.Dialog1ConfirmListener() {

            @Override
            public void onConfirmClick() {
            }
        });
        dialog.show();
    }

    /**
     * requestCode 1 edits the registration date, and any other value edits the transfer date. The
     * prompt text (or, for registration, empty or null) starts the picker at today.
     */
    private void showChooseDateDialog(String initDate, TextView tv_date,
                                      int requestCode) {
        DatePickDialogUtil datePicKDialog;
        if (requestCode == 1) {// 车辆注册日期
            if ("请选择车辆注册日期".equals(initDate) || initDate == null
                    || "".equals(initDate)) {
                datePicKDialog = new DatePickDialogUtil(this, nowDate, true);
            } else {
                datePicKDialog = new DatePickDialogUtil(this, initDate, true);
            }
        } else {
            if ("请选择车辆过户日期".equals(initDate)) {
                // The transfer picker is also given the registration date parsed as yyyy-MM-dd.
                // This is why choosing "yes" for transfer is blocked until a registration date
                // exists.
                datePicKDialog = new DatePickDialogUtil(this, nowDate, true,
                        true, DateUtil.stringToLongDate("yyyy-MM-dd",
                        tv_registDate.getText().toString()));
            } else {
                datePicKDialog = new DatePickDialogUtil(this, initDate, true,
                        true, DateUtil.stringToLongDate("yyyy-MM-dd",
                        tv_registDate.getText().toString()));
            }
        }
        datePicKDialog.dateTimePicKDialog(tv_date, 2);
    }

    /**
     *校验身份证
     */
    private void yanzhengIdcard() {
        // First step of the submit chain. Only response code 1201200 continues to judgeIsXunJia;
        // any other code shows an ID card error and stops.
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        baseMap.put("post_card", post_card);
        HttpSender sender = new HttpSender(HttpUrl.checkIdcard, "身份证验证",
                baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg,
                                   String data) {
                if ("1201200".equals(code)) {
                    judgeIsXunJia();
                } else {
                    tv_notice_idcard.setVisibility(View.VISIBLE);
                    tv_notice_idcard.setText("请输入有效的身份证号");
                }
            }
        }, true);
        sender.setContext(FillInfoActivity.this);
        sender.sendPost();
    }

    /**
     * 判断是否可以提交询价
     */
    private void judgeIsXunJia() {
        HashMap<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("token", getUserToken());
        baseMap.put("car_number", carNumber);
        HttpSender sender = new HttpSender(HttpUrl.judgeIsXunJia, "监测车辆牌号是否可以提交询价",
                baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Code 1013100 returns an existing inquiry_id and shows the record dialog instead
                // of saving. Codes 1013200 and 1013201 both go on to save the car, and any other
                // code shows a failure toast.
                if ("1013100".equals(code)) {
                    String inquiry_id = GsonUtil.getInstance().getValue(data,
                            "inquiry_id");
                    showRecordDialog(inquiry_id);
                } else if ("1013200".equals(code)) {
                    addAndEditCar();
                } else if ("1013201".equals(code)) {
                    addAndEditCar();
                } else {
                    T.ss("网络请求失败");
                }
            }
        }, true);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    /**
     * 去上传车险险种方案界面
     */
    private void jumpToInsuractivity(String car_number) {
        // Unlike jumpToEnsureAct, this keeps the form on the back stack. The form is closed later
        // by a CAR_ORDER_FINISH event.
        Intent intent = new Intent(mActivity, InsuranceSchemeActivity.class);
        intent.putExtra("car_number", car_number);
        intent.putExtra("fromWhereType", "1");// 从询价填写信息界面来的
        startActivity(intent);
    }

    /**
     * 去确认车辆精准信息界面
     */
    private void jumpToEnsureAct(String car_number) {
        Intent intent = new Intent(mActivity, PreciseInfoSureActivity.class);
        intent.putExtra("car_number", car_number);
        intent.putExtra("fromFillAct", true);
        startActivity(intent);
        // Edit mode returns to the confirm screen, and this form is closed right away.
        finish();
    }

    /**
     * 已有给此车辆询过价的提示框
     */
    private void showRecordDialog(final String inquiry_id) {
        // The right button opens the agent list for insure_city with the existing inquiry id, and
        // the left button opens the inquiry record list.
        MyDialog2 cityDialog = new MyDialog2(this,
                "您已有对该牌照的询价记录,您可以查看该记录，或向其他经纪人询价。", "点击查看", "选择经纪人",
                "", new MyDialog2.ConfirmListener() {

            @Override
            public void onClickRight() {
                Intent intent = new Intent(mActivity,
                        CarPeopleListActivity.class);// 经纪人列表
                intent.putExtra("insure_city", insure_city);
                intent.putExtra("orderid", inquiry_id);
                startActivity(intent);

            }

            @Override
            public void onClickLeft() {
                startActivity(new Intent(mActivity,
                        CarAdvisoryRecordActivity.class));
            }
        });
        cityDialog.show();
    }

    /**
     * 扫描
     */
    private void scanLicense() {
        HashMap<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("token", getUserToken());
        // base64Imag is set in onSuccess just before this call, so the request always carries the
        // most recently returned image.
        baseMap.put("imgdata", base64Imag);
        HttpSender sender = new HttpSender(HttpUrl.scanLicense, "扫描行驶证",
                baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg,
                                   String data) {
                // Only code 0001000 with a parsable body fills the form; otherwise the server's
                // message is shown. code is dereferenced directly, so it must be non-null.
                if (code.equals("0001000")) {
                    LicenseBean obj = GsonUtil.getInstance().json2Bean(data,
                            LicenseBean.class);
                    if (obj != null) {
                        initCarInfo(obj);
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
     * 初始化车辆信息
     */
    private void initCarInfo(LicenseBean obj) {
        // Blank scan values become empty strings. The registration date then counts as not chosen
        // in validation, and the other fields fail their empty checks.
        et_brand_size.setText(StringUtil.isBlank(obj.getModel()) ? "" : obj
                .getModel());
        et_shibiema.setText(StringUtil.isBlank(obj.getVin()) ? "" : obj.getVin());
        et_enginNumber.setText(StringUtil.isBlank(obj.getEngine_num()) ? "" : obj
                .getEngine_num());
        tv_registDate.setText(StringUtil.isBlank(obj.getRegister_date()) ? "" : obj
                .getRegister_date());
        tv_registDate.setTextColor(getResources().getColor(R.color.item_textValue_color));
        // Focus moves to the ID card field because the scan does not fill the owner fields.
        et_idCard.requestFocus();

    }

    /**
     * 添加或编辑车辆信息
     */
    private void addAndEditCar() {
        // Sends the values captured in the last next-button click, except run_city, which comes
        // from preferences.
        HashMap<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("token", getUserToken());
        baseMap.put("car_number", carNumber);// 车牌号
        baseMap.put("owner_name", carHostName);// 车主姓名
        baseMap.put("run_city", PrefUtil.getCurrentCity()); // 行驶城市
        baseMap.put("insure_city", insure_city); // 投保城市
        baseMap.put("brand_size", brand_size); // 品牌型号
        baseMap.put("frame_number", frame_number);// 车架号
        baseMap.put("engine_number", engine_number); // 发动机号
        baseMap.put("registration_date", registration_date);// 注册日期
        baseMap.put("is_transfer", is_transfer); // 是否过户
        baseMap.put("post_card", post_card);// 证件号
        baseMap.put("owner_phone", owner_phone);// 手机号
        // guohu_date is only refreshed while is_transfer is "1". With "0" it holds null or a value
        // left from an earlier submit.
        baseMap.put("transfer_date", guohu_date); // 过户日期

        HttpSender sender = new HttpSender(HttpUrl.addAndEditCar, "编辑或添加车辆",
                baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg,
                                   String data) {
                // Code 0810200 reads car_number from the response data and passes it to the next
                // screen. fromEnsure chooses between the confirm screen and the scheme screen.
                if (code.equals("0810200")) {
                    String car_number = GsonUtil.getInstance().getValue(data,
                            "car_number");
                    if (fromEnsure) {
                        jumpToEnsureAct(car_number);
                    } else {
                        jumpToInsuractivity(car_number);
                    }
                } else {
                    T.ss(msg);
                }
            }
        });
        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera, gallery and crop results all go through CropHelper, which reports back
            // through onSuccess, onCancel or onFailed.
            case CropHelper.REQUEST_CROP:
            case CropHelper.REQUEST_CAMERA:
            case CropHelper.REQUEST_PICK:
                CropHelper.handleResult(this, requestCode, resultCode, data);
                break;
            case SELECT_CITY: // 选择城市
                // The city picker signals a choice with result code 100 and an AddressBean in the
                // "city" extra. The chosen name updates both the label and insure_city.
                if (resultCode == 100 && data != null) {
                    AddressBean obj = (AddressBean) data
                            .getSerializableExtra("city");
                    tv_city.setTextColor(getResources().getColor(
                            R.color.text_main_color));
                    tv_city.setText(obj.getName());
                    insure_city = obj.getName();
                }
                break;
        }
    }

    @Override
    public void onSuccess(Uri uri) {
        // Converts the image file at the returned uri to a base64 string, then sends it for
        // licence recognition.
        base64Imag = StringUtil.GetImageStr(uri.getPath());
        scanLicense();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailed(String message) {
        T.ss("操作失败！");
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // Lets CropHelper start follow-up activities through this activity, so their results come
        // back to onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        return cropParams;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart("请确报价填写信息");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("请确报价填写信息");
        MobclickAgent.onPause(this);
    }

}
