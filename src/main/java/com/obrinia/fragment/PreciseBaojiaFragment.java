/*
 * Collects a licence plate (a one-character prefix plus the rest), an owner name and an insure
 * city, validates them, and asks the server through judgeIsXunJia whether the plate can be
 * submitted. Depending on the response code, that leads to an existing-record dialog, a
 * city-mismatch dialog or FillInfoActivity. The add-car icon instead loads the user's saved cars
 * into carList and shows them in a bottom wheel dialog, and confirming a row fills the form and
 * insure_city. province, number and carHostName are re-read on every click, while carNumber is set
 * only by a passing btn_next validation and is reused later. When the user is not logged in, the
 * action is deferred through a request code that onActivityResult resumes after login.
 */
package com.obrinia.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.baomanyi.CarAdvisoryRecordActivity;
import com.obrinia.baomanyi.CarPeopleListActivity;
import com.obrinia.baomanyi.FillInfoActivity;
import com.obrinia.baomanyi.LoginActivity;
import com.obrinia.baomanyi.MyCityActivity;
import com.obrinia.baomanyi.NewCarFillInActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.CarInfoBean;
import com.obrinia.bean.CarNumberBean;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.CarNumberWheelView;
import com.obrinia.views.MyDialog2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreciseBaojiaFragment extends BaseFragment {

	/**
	 * Reused for both the city picker and login launches; each use only changes its target class
	 * before starting it.
	 */
	Intent intent = new Intent();
	private TextView tv_city;
	/**
	 * Located city, read once in initCity; judgeIsXunJia compares it with insure_city to decide
	 * whether to show the mismatch dialog first.
	 */
	private String current_city;

	private static final int SELECT_CITY = 101;
	/**
	 * Starts equal to current_city, then is replaced by a city-picker result or a confirmed wheel
	 * row.
	 */
	private String insure_city;
	private TextView tv_provinceName, tv_newcar;
	private EditText et_carnumber, et_name;
	private String province, number, carNumber;
	private String carHostName;
	/**
	 * Set by judgeIsXunJia (null for 1013200, parsed car_info for 1013201) and passed on by
	 * jumpToFillInfoAct, so the tv_newcar jump sends whatever value it last held.
	 */
	private CarInfoBean carInfoBeanobjobj;
	/**
	 * A single dialog reused by every showMyDialog call; its isShowing check keeps a later
	 * car-list response from reopening it.
	 */
	private Dialog mDialog;
	/**
	 * Wheel selection: preset in showMyDialog, updated by onSelected, and read when tv_ok is
	 * pressed.
	 */
	private CarNumberBean  selectCarNumberBean;
	private final int ADDCAR = 100;
	private final int YANZHENG = 99;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_precise, null, false);
		// Created before any click can happen, because the car-list callback reads
		// mDialog.isShowing().
		mDialog = new Dialog(mActivity, R.style.bottomrDialogStyle);
		initView(view);
		initEvent();
		// Runs after initView because it writes into tv_city and tv_provinceName.
		initCity();
		return view;
	}

	private void initView(View view) {
			tv_city = (TextView) view.findViewById(R.id.tv_city);
		tv_provinceName = (TextView) view.findViewById(R.id.tv_provinceName);
		tv_newcar = (TextView) view.findViewById(R.id.tv_newcar);
		et_carnumber = (EditText) view.findViewById(R.id.et_carnumber);
		et_name = (EditText) view.findViewById(R.id.et_name);
		StringUtil.smallToBig(et_carnumber);
		ImageView myCar = (ImageView) view.findViewById(R.id.addcar);
		myCar.setOnClickListener(this);
		Button  btn_next = (Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
	}

	private void initEvent() {
		tv_city.setOnClickListener(this);
		tv_newcar.setOnClickListener(this);
		StringUtil.showCarNumberKeybord(tv_provinceName, mActivity);
	}

	private void initCity() {
		// 获得定位的城市
		current_city = PrefUtil.getCurrentCity();
		insure_city = current_city;
		tv_city.setTextColor(getResources().getColor(R.color.text_main_color));
		tv_city.setText(current_city);
		tv_provinceName.setText(PrefUtil.getProvinceShortName());
	}

	/**
	 * Replaced as a whole on each successful car-list response and handed to the wheel by
	 * setItems.
	 */
	private  List<CarNumberBean> carList = new ArrayList<CarNumberBean>();

	/**
	 * 获取该用户的所有车牌号和车主姓名
	 */
	private void getCarNumberAndHostName() {
		Map<String, String> map = new HashMap<>();
		map.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getCarlist,
				"获取车牌号和车主姓名", map, new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String code, String msg,
								   String data) {
				// Only code "0001000" with non-empty data refreshes carList; every other outcome
				// keeps the previous list.
				if ("0001000".equals(code)) {
					HttpBaseList<CarNumberBean> objList = (HttpBaseList) GsonUtil.getInstance()
							.json2List(json,new TypeToken <HttpBaseList<CarNumberBean>>() {}.getType());
					if (objList != null && objList.getData().size() >0) {
						carList.clear();
						carList.addAll(objList.getData());
						if(!mDialog.isShowing()){
							// province and number come from the click that triggered the request,
							// so an empty plate field gives a one-character string and
							// showMyDialog picks a default row instead of matching.
							showMyDialog(province+number);
						}

					}
				} else if ("0001002".equals(code)) {
					T.ss("暂无车辆");
				} else {
					T.ss(msg);
				}
			}
		});
		sender.setContext(mActivity);
		sender.sendPost();
	}

	/**
	 * 当user 添加车牌号或者填写车牌和车主姓名后 ，应该判断是否有分配此车牌号
	 */
	private void judgeIsXunJia() {
		Map<String, String> map = new HashMap<>();
		map.put("token", getUserToken());
		// carNumber is the value from the last btn_next that passed validation, which is also what
		// the post-login resume sends.
		map.put("car_number", carNumber);
		HttpSender sender = new HttpSender(HttpUrl.judgeIsXunJia,
				"监测车辆牌号是否可以提交询价", map, new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String code, String msg,
								   String data) {
				if ("1013100".equals(code)) {
					// An inquiry already exists for this plate, so its id is handed to the record
					// dialog instead of opening the fill-in screen.
					final String inquiry_id = GsonUtil.getInstance().getValue(data, "inquiry_id");
					showRecordDialog(inquiry_id);
				} else if ("1013200".equals(code)) {// 车辆未分配，并且没有车辆信息
					carInfoBeanobjobj = null;
					// A mismatch between the located and chosen city only inserts a confirmation
					// step; the right-hand button makes the same jump.
					if (!current_city.equals(insure_city)) {
						showCitychanggeDialog();
					} else {
						jumpToFillInfoAct(FillInfoActivity.class);
					}
				} else if ("1013201".equals(code)) {// 车辆未分配，并且有部分车辆信息
					String carInfoJson = GsonUtil.getInstance().getValue(data,
							"car_info");
					carInfoBeanobjobj = GsonUtil.getInstance()
							.json2Bean(carInfoJson, CarInfoBean.class);
					if (!current_city.equals(insure_city)) {
						showCitychanggeDialog();
					} else {
						jumpToFillInfoAct(FillInfoActivity.class);
					}
				} else {
					T.ss(msg);
				}
			}
		});
		sender.setContext(mActivity);
		sender.sendPost();
	}

	/**
	 * The left button opens the record list; the right button opens CarPeopleListActivity with the
	 * city and the inquiry id under "orderid".
	 */
	private void showRecordDialog(final String inquiry_id) {
		MyDialog2 cityDialog = new MyDialog2(mActivity, "您已有对该牌照的询价记录,"
				+ "您可以查看该记录，或向其他经纪人询价。"
				, "点击查看", "选择经纪人",
				"",
				new MyDialog2.ConfirmListener() {
					@Override
					public void onClickRight() {
						// 经纪人
						Intent intent = new Intent(mActivity,
								CarPeopleListActivity.class);
						intent.putExtra("insure_city",insure_city);
						intent.putExtra("orderid", inquiry_id);
						startActivity(intent);
					}
					@Override
					public void onClickLeft() {
						// 记录
						startActivity(new Intent(mActivity,
								CarAdvisoryRecordActivity.class));
					}
				});
		cityDialog.show();
	}

	/**
	 * Sends the current form state; on the tv_newcar path carNumber is null or left over from an
	 * earlier validation, because only btn_next assigns it.
	 */
	private void jumpToFillInfoAct(Class clazz) {
		Intent intent = new Intent(mActivity, clazz);
		intent.putExtra("carHostName", carHostName);
		intent.putExtra("city", insure_city);
		intent.putExtra("carNumber", carNumber);
		intent.putExtra("carInfoBean", carInfoBeanobjobj);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Read before the switch on every click, so later callbacks (the login resume, the wheel's
		// default match) see the values from the most recent click.
		province = tv_provinceName.getText().toString().trim();
		number = StringUtil.getEditText(et_carnumber);
		carHostName = StringUtil.getEditText(et_name);
		switch (v.getId()) {
			case R.id.tv_city:
				intent.setClass(mActivity, MyCityActivity.class);
				startActivityForResult(intent, SELECT_CITY);
				break;
			case R.id.btn_next:
				// The checks run in order: name present, name passes checkNameChese, name longer
				// than one character, plate present, combined plate format, city chosen; the first
				// failure shows its message and leaves the switch.
				if (TextUtils.isEmpty(carHostName)) {
					T.ss("请填写车主姓名");
					break;
				} else if (!StringUtil.checkNameChese(carHostName)) {
					T.ss("车主姓名格式输入有误,请输入中文");
					break;
				}
				if (carHostName.length() == 1) {
					T.ss("车主姓名格式输入有误,不能为一个字");
					break;
				}
				// 符号代替 没有标签的
				if ("*".equals(province)||TextUtils.isEmpty(number)) {
					T.ss("请填写车牌号");
					break;
				}
				// For example, prefix "京" and number "A12345" give "京A12345", which isCarnumberNO
				// must accept.
				carNumber = province + number;
				if (!StringUtil.isCarnumberNO(carNumber)) {
					T.ss("车牌号格式不正确");
					break;
				}
				if (TextUtils.isEmpty(insure_city)) {
					T.ss("请选择投保城市");
					break;
				}
				// Request code YANZHENG makes the login result resume the inquiry check in
				// onActivityResult.
				if(!isLogin()){
					startIntentToLogin(YANZHENG);
				}else{
					judgeIsXunJia();
				}
				break;
			case R.id.addcar:
				if(!isLogin()){
					// Request code ADDCAR resumes loading the car list after login.
					startIntentToLogin(ADDCAR);
				}else{
					getCarNumberAndHostName();
				}

				break;
			case R.id.tv_newcar:
				jumpToFillInfoAct(NewCarFillInActivity.class);
				break;
		}
	}

	/**
	 * Shares the field intent, so the target class set here replaces the one from any earlier
	 * city-picker launch.
	 */
	private void startIntentToLogin(int requestonCode) {
		intent.setClass(mActivity, LoginActivity.class);
		startActivityForResult(intent,requestonCode);
	}

	private void showCitychanggeDialog() {
		MyDialog2 cityDialog = new MyDialog2(mActivity, "您的投保城市与您当前定位城市不符，点击确定继续",
				"取消", "确定", "", new MyDialog2.ConfirmListener() {
			@Override
			public void onClickRight() {
				jumpToFillInfoAct(FillInfoActivity.class);
			}

			@Override
			public void onClickLeft() {

			}
		});
		cityDialog.show();
	}

	/**
	 * The content view is inflated anew on each call and the dialog is shown before the wheel is
	 * filled and its selection set.
	 */
	private void showMyDialog(String carNumber) {
		WindowManager windowManager = (WindowManager) mActivity.getSystemService(mActivity.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		mDialog.setCanceledOnTouchOutside(true);
		View outerView = LayoutInflater.from(mActivity).inflate(R.layout.carnumber_wheel_view, null);
		outerView.setMinimumWidth(display.getWidth());
		mDialog.setContentView(outerView);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);

		mDialog.show();

		CarNumberWheelView wv = (CarNumberWheelView) outerView
				.findViewById(R.id.wheel_view_wv);
		wv.setItems(carList);
		// A one-character carNumber means no number was typed: one saved car selects row 0, and
		// any larger list selects row 1, so with three cars the second is preselected.
		if (carNumber.length() == 1) {
			if (carList.size() == 1) {
				selectCarNumberBean = carList.get(0);
				wv.setSeletion(0);
			}else {
				selectCarNumberBean = carList.get(1);
				wv.setSeletion(1);
			}

		} else {
			// 选中与当前车牌号相同的项; with no match the wheel's first row stays selected
			selectCarNumberBean = carList.get(0);
			// The loop does not break, so if the same plate appears twice the last match stays
			// selected.
			for (int i = 0; i < carList.size(); i++) {
				if (carList.get(i).getCar_number().equals(carNumber)) {
					selectCarNumberBean = carList.get(i);
					wv.setSeletion(i);
				}
			}
		}
		wv.setOnWheelViewListener(new CarNumberWheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int i, CarNumberBean number) {
				PreciseBaojiaFragment.this.selectCarNumberBean = number;
			}
		});
		TextView tv_ok = (TextView) outerView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The dialog closes on confirm whether or not anything is filled in.
				mDialog.dismiss();
				// Nothing is filled in unless a plate has been selected.
				if (selectCarNumberBean != null) {
					final String  currentCarNum = selectCarNumberBean.getCar_number();
					String hostName = selectCarNumberBean.getOwner_name();
					// The insure city follows the car's region when it has one, otherwise it falls
					// back to the located city.
					if (selectCarNumberBean.getRegion() != null) {
						insure_city = selectCarNumberBean.getRegion()
								.getName();
					} else {
						insure_city = PrefUtil.getCurrentCity();
					}
					// Splits the plate back into the form: "京A12345" puts "A12345" in the edit
					// text and "京" in the prefix view.
					et_carnumber.setText(currentCarNum
							.substring(1, currentCarNum.length()));
					tv_provinceName.setText(currentCarNum
							.substring(0, 1));
					et_name.setText(hostName);
					tv_city.setTextColor(getResources().getColor(R.color.text_main_color));
					tv_city.setText(insure_city);
					// The chosen car is also stored through SharePref.local().
					SharePref.local().setCarNumberBean(selectCarNumberBean);
					et_name.requestFocus();
					// Moves the cursor to the end of the filled-in owner name.
					et_name.setSelection(hostName.length());
				}
			}
		});
		TextView cancel = (TextView) outerView.findViewById(R.id.tv_close);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// The picker returns result code 100 with an AddressBean under "city".
			case SELECT_CITY:
				// Only result code 100 from the picker changes insure_city; any other result
				// leaves the current city.
				if (resultCode == 100) {
					@SuppressWarnings("static-access")
					AddressBean obj = (AddressBean) data
							.getSerializableExtra("city");
					insure_city = obj.getName();
					tv_city.setTextColor(getResources().getColor(R.color.text_main_color));
					tv_city.setText(obj.getName());
				}
				break;
		}
		// Checked after the city switch for every request code; a login result re-runs the action
		// that onClick deferred, and any other code does nothing here.
		if(resultCode == LoginActivity.LOGIN){
			switch (requestCode) {
				case YANZHENG:
					judgeIsXunJia();
					break;
				case ADDCAR:
					getCarNumberAndHostName();
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause under the same page name, so the two calls
		// stay paired.
		MobclickAgent.onPageStart("车险人工报价");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车险人工报价");
	}

}
