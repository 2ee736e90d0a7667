/*
 * Shows a confirmation screen for a car insurance inquiry. The car number comes from the launching
 * intent, while the list of inquiry items and the start date come either from that intent or from
 * local preferences. It then fetches the car's details from the server to fill in the owner,
 * plate, city and photo. Pressing confirm posts the inquiry with that car data and, on success,
 * opens the next screen with the returned order id. Before opening the car-info editor it saves
 * the list and date to preferences so a later launch with fromFillAct set can restore them.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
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
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class CameraInfoSureActivity extends BaseActivity implements
		OnClickListener {
	private TextView tv_hostName;
	private TextView tv_carNumber;
	private TextView tv_city;
	private TextView tv_beginDate;
	private ImageView iv_photo;
	private TextView tv_mobile;
	private LinearLayout ll_photo;

	/**
	 * Sent unchanged as the type field of each inquiry post; nothing in this class assigns it
	 * again.
	 */
	private String inquiry_type = "2";

	private List<InquiryInfoBean> mList;

	private ListView lv_xianzhong;
	private InsureSureAdapter insureSureAdapter;

	private String car_number;

	private String start_date;

	/**
	 * Stays null until getCarDetail gets a success code with a non-empty list; while null,
	 * confirming does nothing and the editor receives a null extra.
	 */
	private MyCarBean carObj;


	/**
	 * Chooses whether mList and start_date are read from preferences (true) or from intent extras
	 * (false, the default).
	 */
	private boolean fromFillAct;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_info_sure);
		getDateFromIntent();
        initView();
		initEvent();
		getCarDetail();

		// Registered after setup so a car-order FinishEvent posted by a later screen can close
		// this one.
		registerEventBus();
	}

	@Subscribe
	public void onFinishEvent(FinishEvent event) {
		if (event.type == FinishEvent.CAR_ORDER_FINISH) {
			this.finish();
		}
	}


	/**
	 * Either branch can leave mList or start_date null when nothing was stored or passed, and that
	 * null then reaches the adapter and the date view.
	 */
	private void getDateFromIntent() {
		Intent intent = getIntent();
		this.car_number=intent.getStringExtra("car_number");

		this.fromFillAct=intent.getBooleanExtra("fromFillAct",false);
		if(fromFillAct){
			final InquiryInfoBeanList ifb = SharePref.local().getInquiryList();
			mList = ifb.getList();
			start_date = SharePref.local().getStartDate();
		}else{
			mList = (List<InquiryInfoBean>) intent.getSerializableExtra("inquiryInfoBeanList");
			start_date=intent.getStringExtra("start_date");
		}

	}


	private void initView() {
		lv_xianzhong = (ListView) findMyViewById(R.id.lv_xianzhong);
		ScrollView scrollview = (ScrollView) findMyViewById(R.id.scollview);
		scrollview.smoothScrollTo(0, 20);

		tv_hostName=(TextView) findMyViewById(R.id.tv_hostName);
		tv_carNumber =(TextView) findMyViewById(R.id.tv_carNumber);
		tv_city =(TextView) findMyViewById(R.id.tv_city);
		tv_beginDate =  (TextView) findMyViewById(R.id.tv_beginDate);
		tv_mobile =  (TextView) findMyViewById(R.id.tv_mobile);
		iv_photo =  (ImageView) findMyViewById(R.id.iv_photo);
		ll_photo = (LinearLayout) findMyViewById(R.id.ll_photo);

		tv_beginDate.setText(start_date);

		// Built on whatever mList holds now; onNewIntent runs initView again, so each new intent
		// gets a fresh adapter.
		insureSureAdapter = new InsureSureAdapter(mActivity,mList);
		lv_xianzhong.setAdapter(insureSureAdapter);
	}

	private void initEvent() {
		findMyViewById(R.id.tv_update1).setOnClickListener(this);
		findMyViewById(R.id.tv_update3).setOnClickListener(this);

		findMyViewById(R.id.btn_sure).setOnClickListener(this);
	}

	/**
	 * Posts the token and car_number. On code "0001000" the whole json is parsed as a list and
	 * only its first car is used; any other code just shows the server message.
	 */
	private void getCarDetail() {
		Map<String, String> map = new HashMap<>();
		map.put("token", getUserToken());
		map.put("car_number", car_number);

		HttpSender sender = new HttpSender(HttpUrl.getcarinfo, "获取车辆详情", map,
				new MyOnHttpResListener() {

					@Override
					public void onComplete(String json, String code, String msg,
							String data) {
						if ("0001000".equals(code)) {
							HttpBaseList<MyCarBean> objList = GsonUtil
									.getInstance()
									.json2List(
											json,
											new TypeToken<HttpBaseList<MyCarBean>>() {
											}.getType());

							// A missing or empty data list leaves carObj unchanged, so on first
							// load the confirm button stays inert.
							if (objList.getData() != null
									&& objList.getData().size() > 0) {
								carObj = objList.getData().get(0);

							if(carObj != null){
								ll_photo.setVisibility(View.VISIBLE);
								tv_carNumber.setText(carObj.getCar_number());
								tv_hostName.setText(carObj.getOwner_name());
								tv_mobile.setText(carObj.getOwner_phone());
								tv_city.setText(carObj.getRegion().getName());

								ImgLoader.getInstance().displayCrop(
										CameraInfoSureActivity.this, iv_photo,
										carObj.getImagPathUrl());
							}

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
	 * Needs carObj, because the owner phone and post card are read from it. mList is serialized to
	 * JSON as inquiry_info, and the start date is sent as insurance_dt.
	 */
	private void lijibijia() {
		if (carObj == null) {
			return;
		}
		Map<String, String> map = new HashMap<>();
		map.put("token", getUserToken());
		map.put("user_id", getUserId_2());
		map.put("car_number", car_number);
		map.put("type", inquiry_type);
		map.put("inquiry_info", GsonUtil.getInstance().toJson(mList));
		map.put("owner_phone", carObj.getOwner_phone());
		map.put("post_card", carObj.getPost_card());
		map.put("insurance_dt", start_date);
		HttpSender sender = new HttpSender(HttpUrl.addInquiry, "新增比价", map,
				new MyOnHttpResListener() {

					@Override
					public void onComplete(String json, String code, String msg,
							String data) {
						// Only this code counts as success. The orderid is pulled out of data, and
						// the screen finishes so back navigation skips it.
						if ("1016200".equals(code)) {
							Intent intent = new Intent(mActivity,
									CarPeopleListActivity.class);
							// insure_city is added only when the region name is not blank, so the
							// next screen must cope with it being absent.
							if(carObj != null && !StringUtil.isBlank(carObj.getRegion().getName())){
								intent.putExtra("insure_city",carObj.getRegion().getName());
						}
							intent.putExtra("orderid",
									GsonUtil.getInstance().getValue(data,
											"orderid"));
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
		// Replacing the stored intent lets getDateFromIntent read the new extras before the full
		// setup sequence repeats.
		setIntent(intent);
		getDateFromIntent();
		initView();
		initEvent();
		getCarDetail();

		registerEventBus();
	}

    @Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_update1:
			// Saved first so this screen can restore the inquiry list and date when it is
			// relaunched with fromFillAct.
			saveInquiryBeanList();
			intent.setClass(mActivity, CameraInfoUpdateActivity.class);
			intent.putExtra("carObj", carObj);
			this.startActivity(intent);
			break;
		case R.id.tv_update3:
			// Returns to the caller with RESULT_OK and fromWhere "2" instead of starting a new
			// screen.
			intent.putExtra("fromWhere", "2");
			setResult(RESULT_OK, intent);
			this.finish();
			break;

		case R.id.btn_sure:
			lijibijia();
			break;
		}
	}


	private void saveInquiryBeanList() {
		final InquiryInfoBeanList ifb = new InquiryInfoBeanList();
		ifb.setList(mList);

		SharePref.local().setInquiryList(ifb);
		SharePref.local().setStartDate(start_date);
	}



	@Override
	public void onResume() {
		super.onResume();
		// This page name must match the one passed to onPageEnd in onPause so the two calls pair
		// up.
		MobclickAgent.onPageStart("拍照投保信息确认页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("拍照投保信息确认页面");
		MobclickAgent.onPause(this);
	}

}
