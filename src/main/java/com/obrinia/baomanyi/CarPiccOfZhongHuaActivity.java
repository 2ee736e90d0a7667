/*
 * Collects what the next insurance step needs and passes it to FillInfoZHActivity: a licence plate
 * (a province prefix plus the rest), an insurance city and district, or a new-car flag in place of
 * the plate. The city and district start from stored preferences and can be changed through
 * MyCityActivity and MyCityNextActivity, whose results arrive in onActivityResult. The add-car
 * icon fetches the user's saved cars over HTTP and shows them in a bottom wheel dialog. Confirming
 * a car fills the plate fields and city and clears the district. The shared intent field, the
 * selection fields and the dialog are reused across these steps.
 */
package com.obrinia.baomanyi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.base.BaseActivity;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarPiccOfZhongHuaActivity extends BaseActivity implements
		View.OnClickListener {
	private Dialog mDialog;
	/**
	 * One Intent object serves every launch from onClick, so extras added earlier (such as "city"
	 * for the district picker) are still on it when later activities start.
	 */
	Intent intent = new Intent();

	// ---------------------车牌组件-------------------------------
	private final int ADDCAR = 100;
	private final int YANZHENG = 99;
	/**
	 * province and number are re-read from the views at the start of every onClick; carNumber is
	 * only built when btn_next validates a plate, and is emptied when switching to new-car mode.
	 */
	private String province, number, insure_city, insure_city_next, carNumber,
			current_city, current_city_next;
	private LinearLayout ll_car_number;
	private EditText et_carnumber;
	private TextView tv_provinceName;
	private List<CarNumberBean> carList = new ArrayList<CarNumberBean>();
	private CarNumberBean selectCarNumberBean;
	private static final int SELECT_CITY = 101;
	private static final int SELECT_CITY_NEXT = 102;
	private TextView tv_city, tv_city_next;
	private CarInfoBean carInfoBeanobjobj;
	private TextView tv_newcar;
	private boolean isNewCar = false;// =true:新车
	/**
	 * Id of the last district picked, compared with the id of a newly picked city; it starts
	 * empty, so the first city pick clears the district.
	 */
	private String city_next_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_picc_zhonghua);
		// Created once and reused, so getCarNumberAndHostName can check isShowing before showing
		// it again.
		mDialog = new Dialog(mActivity, R.style.bottomrDialogStyle);
		initView();
		initEvent();
		// Prefilling city and district from preferences lets btn_next pass validation without
		// opening either picker.
		initCity();
	}

	private void initView() {
		ll_car_number = (LinearLayout) findMyViewById(R.id.ll_car_number);
		tv_provinceName = (TextView) findMyViewById(R.id.tv_provinceName);
		et_carnumber = (EditText) findMyViewById(R.id.et_carnumber);
		tv_city = (TextView) findMyViewById(R.id.tv_city);
		tv_city_next = (TextView) findMyViewById(R.id.tv_city_next);
		tv_newcar = (TextView) findMyViewById(R.id.tv_newcar);
		ImageView addcar = (ImageView) findViewById(R.id.addcar);
		addcar.setOnClickListener(this);
		Button btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		StringUtil.smallToBig(et_carnumber);
	}

	private void initEvent() {
		tv_city.setOnClickListener(this);
		tv_city_next.setOnClickListener(this);
		tv_newcar.setOnClickListener(this);
		StringUtil.showCarNumberKeybord(tv_provinceName, mActivity);
	}

	private void initCity() {
		current_city = PrefUtil.getCurrentCity();
		current_city_next = PrefUtil.getCurrentDistrict();
		insure_city = current_city;
		insure_city_next = current_city_next;
		tv_city.setTextColor(getResources().getColor(R.color.text_main_color));
		tv_city.setText(current_city);
		tv_city_next.setTextColor(getResources().getColor(
				R.color.text_main_color));
		tv_city_next.setText(current_city_next);
		tv_provinceName.setText(PrefUtil.getProvinceShortName());
	}

	@Override
	public void onRightClick() {
		Intent intent = new Intent(this, MyCarActivity.class);
		startActivity(intent);
	}

	// 获取所有车牌号和车主姓名
	private void getCarNumberAndHostName() {
		Map<String, String> map = new HashMap<String, String>();
		// Only the user token is sent; the server's code field decides between success, no cars
		// and other errors.
		map.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getCarlist, "获取车牌号和车主姓名",
				map, new MyOnHttpResListener() {
					@Override
					public void onComplete(String json, String code,
							String msg, String data) {
						if ("0001000".equals(code)) {// 成功
							HttpBaseList<CarNumberBean> objList = (HttpBaseList<CarNumberBean>) GsonUtil
									.getInstance()
									.json2List(
											json,
											new TypeToken<HttpBaseList<CarNumberBean>>() {
											}.getType());
							// An empty or unparsed list leaves carList untouched and shows no
							// dialog.
							if (objList != null && objList.getData().size() > 0) {
								carList.clear();
								carList.addAll(objList.getData());
								if (!mDialog.isShowing()) {
									// province + number holds what onClick read just before; with
									// an empty number this is the province prefix alone, which
									// showMyDialog treats as "no plate typed".
									showMyDialog(province + number);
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

	@Override
	public void onClick(View v) {
		// Read before the switch so every branch, including the add-car request, sees the current
		// input.
		province = tv_provinceName.getText().toString().trim();
		number = StringUtil.getEditText(et_carnumber);
		switch (v.getId()) {
		case R.id.tv_city:
			intent.setClass(mActivity, MyCityActivity.class);
			startActivityForResult(intent, SELECT_CITY);

			break;
		case R.id.btn_next:
			// Plate checks are skipped in new-car mode, where carNumber is already "". Otherwise,
			// for example, province "粤" and number "B12345" give carNumber "粤B12345", which must
			// pass isCarnumberNO.
			if (!isNewCar) {
				if ("*".equals(province) || TextUtils.isEmpty(number)) {
					T.ss("请填写正确车辆号码");
					break;
				} else {
					carNumber = province + number;
					if (!StringUtil.isCarnumberNO(carNumber)) {
						T.ss("车牌号格式不正确");
						break;
					}
				}
			}
			// The district can be emptied by a car selection or a city change, so it is checked
			// separately from the city.
			if (TextUtils.isEmpty(insure_city)) {
				T.ss("请选择投保城市");
				break;
			}
			if (TextUtils.isEmpty(insure_city_next)) {
				T.ss("请选择投保区县");
				break;
			}
			intent.setClass(mActivity, FillInfoZHActivity.class);
			intent.putExtra("insure_city", insure_city);
			intent.putExtra("insure_city_next", insure_city_next);
			intent.putExtra("carNumber", carNumber);
			intent.putExtra("isNewCar", isNewCar);
			startActivity(intent);
			break;
		case R.id.addcar:
			getCarNumberAndHostName();

			break;
		case R.id.tv_city_next:
			intent.setClass(mActivity, MyCityNextActivity.class);
			intent.putExtra("city", insure_city);
			startActivityForResult(intent, SELECT_CITY_NEXT);
			break;
		case R.id.tv_newcar:
			// Switching to new car hides the plate row and empties carNumber; switching back does
			// not restore it, as btn_next rebuilds it from the views.
			if (!isNewCar) {
				Drawable nav_up = getResources().getDrawable(
						R.drawable.turn_on2);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				tv_newcar.setCompoundDrawables(null, null, nav_up, null);
				ll_car_number.setVisibility(View.GONE);
				isNewCar = true;
				carNumber = "";
			} else {
				Drawable nav_up = getResources().getDrawable(
						R.drawable.turn_off2);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				tv_newcar.setCompoundDrawables(null, null, nav_up, null);
				ll_car_number.setVisibility(View.VISIBLE);
				isNewCar = false;
			}
			break;
		}
	}

	private void showMyDialog(final String carNumber) {
		WindowManager windowManager = (WindowManager) mActivity
				.getSystemService(mActivity.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		mDialog.setCanceledOnTouchOutside(true);
		View outerView = LayoutInflater.from(mActivity).inflate(
				R.layout.carnumber_wheel_view, null);
		outerView.setMinimumWidth(display.getWidth());
		mDialog.setContentView(outerView);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		mDialog.show();
		CarNumberWheelView wv = (CarNumberWheelView) outerView
				.findViewById(R.id.wheel_view_wv);
		wv.setItems(carList);
		// A one-character carNumber means only a prefix was entered: the first car is preselected
		// when the list has one entry, otherwise the second. A longer carNumber selects its exact
		// match in the list; without one, selectCarNumberBean keeps its earlier value.
		if (carNumber.length() == 1) {
			if (carList.size() == 1) {
				selectCarNumberBean = carList.get(0);
				wv.setSeletion(0);
			} else {
				selectCarNumberBean = carList.get(1);
				wv.setSeletion(1);
			}
		} else {
			for (int i = 0; i < carList.size(); i++) {
				if (carList.get(i).getCar_number().equals(carNumber)) {
					selectCarNumberBean = carList.get(i);
					wv.setSeletion(i);
				}
			}
		}
		// Moving the wheel replaces the preselected car, so tv_ok applies whatever is showing.
		wv.setOnWheelViewListener(new CarNumberWheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex,
					CarNumberBean carNumberBean) {
				selectCarNumberBean = carNumberBean;
			}
		});

		TextView tv_ok = (TextView) outerView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// Nothing is applied unless a plate has been selected.
				if (selectCarNumberBean != null) {
					String selectCarNumber = selectCarNumberBean
							.getCar_number();
					// 获取所选车牌归属地投保城市
					if (selectCarNumberBean.getRegion() != null) {
						// The city comes from the car's region when it has one, otherwise from the
						// stored current city.
						insure_city = selectCarNumberBean.getRegion()
								.getName();
					} else {
						insure_city = PrefUtil.getCurrentCity();
					}
					// The first character of the plate goes to the province view and the rest to
					// the edit text, e.g. "粤B12345" becomes "粤" and "B12345"; this needs a
					// non-empty plate.
					et_carnumber.setText(selectCarNumber.substring(1,
							selectCarNumber.length()));
					tv_provinceName.setText(selectCarNumber.substring(0, 1));
					tv_city.setTextColor(getResources().getColor(
							R.color.text_main_color));
					tv_city.setText(insure_city);
					// The district is cleared because the city may have changed, so the user must
					// pick it again before btn_next passes.
					insure_city_next = "";
					tv_city_next.setTextColor(getResources().getColor(
							R.color.text_hint_color));
					tv_city_next.setText("请选择投保区县");
					// The chosen car is stored in SharePref.local().
					SharePref.local().setCarNumberBean(selectCarNumberBean);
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
		// A result code of 100 means a choice was made.
		case SELECT_CITY:
			if (resultCode == 100) {
				// Assumes a non-null result carrying a serializable AddressBean under "city".
				AddressBean obj = (AddressBean) data
						.getSerializableExtra("city");
				insure_city = obj.getName();
				tv_city.setTextColor(getResources().getColor(
						R.color.text_main_color));
				tv_city.setText(obj.getName());
				String city_id = obj.getId();
				// The district is kept only when the new city's id matches the id stored with the
				// last district pick.
				if ("".equals(city_next_id) || !city_next_id.equals(city_id)) {
					insure_city_next = "";
					tv_city_next.setTextColor(getResources().getColor(
							R.color.text_hint_color));
					tv_city_next.setText("请选择投保区县");
				}
			}
			break;
		case SELECT_CITY_NEXT:
			if (resultCode == 100) {
				String city_next = data.getStringExtra("city_next");
				insure_city_next = city_next;
				tv_city_next.setTextColor(getResources().getColor(
						R.color.text_main_color));
				tv_city_next.setText(city_next);
				// Kept so a later city pick can tell whether this district still belongs to it.
				city_next_id = data.getStringExtra("city_next_id");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name matches onPause's onPageEnd so Umeng analytics pairs the start and end of
		// each visit.
		MobclickAgent.onPageStart("中华联合车险--在线比价");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("中华联合车险--在线比价");
		MobclickAgent.onPause(this);
	}
}
