/*
 * Shows the details of a new, unregistered car with its chosen insurance coverages for the user to
 * confirm, then submits them as a price-comparison inquiry. The car comes from the intent. The
 * coverage list and start date come from local preferences when fromFillAct is set, and from the
 * intent otherwise. onCreate and onNewIntent run the same sequence: read data, find views, wire
 * clicks, fill the car fields, register for events. Confirming posts the form; on the success code
 * it opens the people list with the returned order id and closes. A car-order FinishEvent also
 * closes the screen.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrinia.adapter.InsureSureAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.InquiryInfoBean;
import com.obrinia.bean.InquiryInfoBeanList;
import com.obrinia.bean.MyCarBean;
import com.obrinia.common.eventbus.FinishEvent;
import com.obrinia.common.preferences.SharePref;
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

/**
 * 类描述：
 *  确认信息+继续比价=其实就是：新车无牌的
 */
public class NewCarInfoSureActivity extends BaseActivity implements View.OnClickListener{
	private ListView lv_xianzhong;
	private TextView tv_hostName, tv_city, tv_brandSize, tv_shibiemae,
			tv_engineNumber, tv_beginDate, tv_buyDate;
	private InsureSureAdapter insureSureAdapter;
	/**
	 * Coverage items shown by insureSureAdapter, serialized to JSON as inquiry_info when
	 * submitting, and written to preferences before editing.
	 */
	private List<InquiryInfoBean> mList;
	private MyCarBean carObj;
	/**
	 * Sent as the request's "type"; nothing in this class changes it, so every submission sends
	 * "5".
	 */
	private String inquiry_type = "5";//询价类型，默认5
	private TextView tv_idCard, tv_mobile;
	/**
	 * Insurance start date, shown in tv_beginDate and sent as insurance_dt.
	 */
	private String start_date;
	/**
	 * Chooses whether getDateFromIntent reads the list and date from preferences (true) or from
	 * intent extras (false, the default).
	 */
	private boolean fromFillAct;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_car_info_sure_activity);
		getDateFromIntent();
		initView();
		initEvent();
		getCarDetail();
		registerEventBus();

	}
	/**
	 * Delivered by EventBus once registerEventBus has run; events of any other type are ignored
	 * and leave the screen open.
	 */
	@Subscribe
	public void onFinishEvent(FinishEvent finishEvent){
		if (finishEvent.type == FinishEvent.CAR_ORDER_FINISH){
			this.finish();
		}

	}
	private void getDateFromIntent() {
		Intent intent = getIntent();
		carObj = (MyCarBean) intent.getSerializableExtra("carObj");
		fromFillAct = intent.getBooleanExtra("fromFillAct",false);
		// On the preference path, the values read are the ones saveInquiryBeanList wrote before
		// the fill-in screen was opened.
		if (fromFillAct) {
			InquiryInfoBeanList ifb = SharePref.local().getInquiryList();
			mList = ifb.getList();
			start_date= SharePref.local().getStartDate();
		}else {
			mList = (List<InquiryInfoBean>) intent.getSerializableExtra("inquiryInfoBeanList");
			start_date = intent.getStringExtra("start_date");
		}
	}

	private void initView() {
		ScrollView scollview = findMyViewById(R.id. scollview);
		scollview.smoothScrollTo(0, 20);
		lv_xianzhong = findMyViewById(R.id. lv_xianzhong);
		
		tv_hostName = findMyViewById(R.id. tv_hostName);
		tv_city = findMyViewById(R.id. tv_city);
		tv_brandSize = findMyViewById(R.id. tv_brandSize);// 品牌型号
		tv_shibiemae = findMyViewById(R.id. tv_shibiemae);// 识别码
		tv_engineNumber = findMyViewById(R.id. tv_engineNumber);// 发动机号
		tv_beginDate = findMyViewById(R.id. tv_beginDate);// 保险起期
		tv_buyDate = findMyViewById(R.id. tv_buyDate);// 购买日期
		tv_idCard = findMyViewById(R.id.tv_idCard);// 身份证
		tv_mobile = findMyViewById(R.id. tv_mobile);// 档案手机号

		// The start date is shown even when no car was passed; the other fields wait for
		// getCarDetail.
		tv_beginDate.setText(start_date);
		
		// The adapter is only attached to the list in getCarDetail, so the coverages stay hidden
		// when carObj is null.
		insureSureAdapter = new InsureSureAdapter(mActivity, mList);

	}
	private void initEvent() {
		TextView tv_update1 = findMyViewById(R.id.tv_update1);
		tv_update1.setOnClickListener(this);
		TextView tv_update3 = findMyViewById(R.id. tv_update3);
		tv_update3.setOnClickListener(this);
		TextView btn_sure = findMyViewById(R.id. btn_sure);
		btn_sure.setOnClickListener(this);
		
	}
	/**
	 * Does nothing when carObj is null; otherwise it reads carObj.getRegion().getName(), so a car
	 * without a region would throw here.
	 */
	private void getCarDetail() {
		if (carObj != null) {
			tv_hostName.setText(carObj.getOwner_name());
			tv_brandSize.setText(carObj.getBrand_size());
			tv_shibiemae.setText(carObj.getFrame_number());
			tv_engineNumber.setText(carObj.getEngine_number());
			tv_buyDate.setText(carObj.getBuy_date());
			tv_idCard.setText(carObj.getPost_card());
			tv_mobile.setText(carObj.getOwner_phone());
			tv_city.setText(carObj.getRegion().getName());
			lv_xianzhong.setAdapter(insureSureAdapter);
		}
	}
	/**
	 * Builds the inquiry form and posts it. It reads carObj without a null check, so it requires a
	 * car to have been passed in.
	 */
	private void lijibijia() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("user_id", getUserId_2());
		map.put("type", inquiry_type);
		// The whole coverage list goes as a single JSON string rather than as separate form
		// fields.
		String inquiry_info = GsonUtil.getInstance().toJson(mList);
		map.put("inquiry_info", inquiry_info);
		// 车主手机号、车主身份证
		map.put("owner_phone", carObj.getOwner_phone());
		map.put("post_card", carObj.getPost_card());
		map.put("insurance_dt", start_date);
		mapPutCarObj(map);
		
		HttpSender sender = new HttpSender(HttpUrl.addInquiry, "新增比价", map,
				new MyOnHttpResListener() {
					@Override
					public void onComplete(String json, String code, String msg,
							String data) {
						// Only response code "1016200" counts as success; any other code shows the
						// server message and the user stays here to retry.
						if ("1016200".equals(code)) {
							Intent intent = new Intent(mActivity, CarPeopleListActivity.class);
							if (carObj != null) {
								if (!StringUtil.isBlank(carObj.getRegion().getName())) {
									intent.putExtra("insure_city", carObj.getRegion().getName());
								}
							}
							// The order id is read from the "orderid" key of the response data and
							// handed to the next screen.
							intent.putExtra("orderid", GsonUtil.getInstance().getValue(data, "orderid"));
							startActivity(intent);
							// Finishing means Back from the people list skips this confirmation
							// screen.
							finish();
						}else{
							T.ss(msg);
						}
					}
				});
		sender.setContext(this);
		sender.sendPost();
	}
	/**
	 * Adds the car fields shared by the form; the car's purchase date is sent under the
	 * registration_date key.
	 */
	private void mapPutCarObj(Map<String, String> map) {
		map.put("owner_name", carObj.getOwner_name());
		map.put("insure_city", carObj.getRegion().getName());//保险城市
		map.put("brand_size", carObj.getBrand_size());
		map.put("engine_number", carObj.getEngine_number());
		map.put("frame_number", carObj.getFrame_number());
		map.put("registration_date", carObj.getBuy_date());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first, or getDateFromIntent would read the original intent's extras
		// instead of the new ones.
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
		case R.id.tv_update1:// 修改信息

			// The list and date are saved first so that, when this screen is reopened with
			// fromFillAct set, getDateFromIntent can restore them. This screen stays open
			// underneath.
			saveInquiryBeanList();
			intent.setClass(mActivity, NewCarFillInActivity.class);
			intent.putExtra("fromEnsure", true);
			intent.putExtra("carObj", carObj);
			startActivity(intent);
			break;
		case R.id.tv_update3:// 修改信息
			// Returns RESULT_OK with fromWhere "3" to whichever screen started this one for a
			// result, then closes.
			intent.putExtra("fromWhere", "3");
			setResult(RESULT_OK, intent);
			this.finish();
			break;
		case R.id.btn_sure:
			lijibijia();
			break;
		default:
			break;
		}
	}
	private void saveInquiryBeanList() {
		InquiryInfoBeanList ifb = new InquiryInfoBeanList();
		ifb.setList(mList);
		SharePref.local().setInquiryList(ifb);
		SharePref.local().setStartDate(start_date);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired with onPause so analytics measures time on this page.
		MobclickAgent.onPageStart("新车无牌投保信息确认页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新车无牌投保信息确认页面");
		MobclickAgent.onPause(this);
	}
}
