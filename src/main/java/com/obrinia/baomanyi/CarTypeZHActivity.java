/*
 * Lists car models that match the vehicle details passed in as a SaveFillInfoZHBean extra, and
 * returns the chosen model to the caller. carTYpeList posts those details together with the token
 * and the current page number. Pull-to-refresh resets to page 1 and load-more advances the page.
 * The response either replaces or extends mList, which the adapter displays. Picking a row ends
 * the activity with result code 100 and the selected bean.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.CarTypeZHAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarTypeZHBean;
import com.obrinia.bean.SaveFillInfoZHBean;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选车型
 */
public class CarTypeZHActivity extends BaseActivity {
	private TextView tv_noData;
	private ImageView iv_noData;
	private CarTypeZHAdapter adapter;
	private List<CarTypeZHBean> mList = new ArrayList<CarTypeZHBean>();

	private ListView listview;
	private CustomRefreshLayout mPtrFrame;
	/**
	 * Stays false for the first load and becomes true once a pull gesture starts; it is passed as
	 * the last HttpSender argument.
	 */
	private boolean isFreshload = false;
	private LinearLayout ll_noData;
	private String carNumber;
	private String registration_date;
	/**
	 * The caller must supply this under the key "zhBean"; onCreate reads from it straight away.
	 */
	private SaveFillInfoZHBean zhBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		zhBean = (SaveFillInfoZHBean) getIntent().getSerializableExtra(
				"zhBean");
		
		// A blank car number or registration date is sent as an empty string rather than whatever
		// blank value the bean holds.
		if (StringUtil.isBlank(zhBean.getCar_number())) {
			carNumber = "";
		} else {
			carNumber = zhBean.getCar_number();
		}
		if (StringUtil.isBlank(zhBean.getRegistration_date())) {
			registration_date = "";
		} else {
			registration_date = zhBean.getRegistration_date();
		}

		setContentView(R.layout.cartype_zhonghua);
		initView();
		carTYpeList();
	}

	private void initView() {
		ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
		listview = (ListView) findViewById(R.id.listview);
		tv_noData = (TextView) findMyViewById(R.id.tv_noData);
		iv_noData = (ImageView) findMyViewById(R.id.iv_noData);
		mPtrFrame = (CustomRefreshLayout) findViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		adapter = new CarTypeZHAdapter(mActivity, mList);
		listview.setAdapter(adapter);
		setPull();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CarTypeZHBean obj = mList.get(position);
				Intent intent = new Intent();
				intent.putExtra("carType", obj);
				// Result code 100 carries the chosen CarTypeZHBean under "carType" for the caller.
				setResult(100, intent);
				finish();
			}
		});
	}

	private void setPull() {
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				isFreshload = true;
				// Load-more advances page before requesting; carTYpeList steps it back if the
				// response carries an unrecognised code.
				page++;
				carTYpeList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isFreshload = true;
				// Refresh restarts at page 1, so a non-empty response clears mList before adding
				// rows.
				page = 1;
				carTYpeList();
			}
		});
	}

	@Override
	public void onRightClick() {
		AndroidUtil.callPhone(mActivity, R.string.hotline_phone);
	}

	/**
	 * 中华联合查询车辆
	 */
	private void carTYpeList() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("insure_area", zhBean.getInsure_area());
		baseMap.put("car_number", carNumber);
		baseMap.put("registration_date", registration_date);
		baseMap.put("engine_number", zhBean.getEngine_number());
		baseMap.put("frame_number", zhBean.getFrame_number());
		baseMap.put("brand_size", zhBean.getBrand_size());
		baseMap.put("owner_name", zhBean.getCarHostName());
		baseMap.put("page", page + "");

		HttpSender sender = new HttpSender(HttpUrl.carTYpeList,
				"中华联合-查询车辆车型数据", baseMap, new MyOnHttpResListener() {
					@Override
					public void onComplete(String json, String code,
							String msg, String data) {
						// The refresh or load-more indicator is stopped whatever the outcome.
						mPtrFrame.refreshComplete();
						if (code.equals("0001000")) {
							HttpBaseList<CarTypeZHBean> objList = (HttpBaseList<CarTypeZHBean>) GsonUtil
									.getInstance()
									.json2List(
											json,
											new TypeToken<HttpBaseList<CarTypeZHBean>>() {
											}.getType());
							if (objList.getData() != null
									&& objList.getData().size() > 0) {
								// Page 1 replaces the list and later pages append to it; for
								// example, 10 rows on page 1 followed by 10 rows on page 2 gives
								// 20 rows.
								if (page == 1) {
									mList.clear();
								}
								mList.addAll(objList.getData());
								adapter.notifyDataSetChanged();
								ll_noData.setVisibility(View.GONE);
								mPtrFrame.setVisibility(View.VISIBLE);
							} else {
								// An empty page 1 shows the no-data panel and hides the list; an
								// empty later page keeps the list and passes a no-more-data
								// message to T.ss.
								if (page == 1) {
									ll_noData.setVisibility(View.VISIBLE);
									mPtrFrame.setVisibility(View.GONE);
									tv_noData.setText("暂无对应车型，请检查车辆识别代号输入是否正确");
									iv_noData
											.setImageResource(R.drawable.nana_chexian_none);
								} else {
									T.ss("无更多数据啦！");
								}

							}

						} else if ("0001003".equals(code)) {

							// Code "0001003" gets the same handling as an empty result.
							if (page == 1) {
								ll_noData.setVisibility(View.VISIBLE);
								mPtrFrame.setVisibility(View.GONE);
								tv_noData.setText("暂无对应车型，请检查车辆识别代号输入是否正确");
								iv_noData
										.setImageResource(R.drawable.nana_chexian_none);
							} else {
								T.ss("无更多数据啦！");
							}
						}

						else {
							// For any other code the page is rolled back: a failed load of page 3
							// returns page to 2, so the next load-more asks for page 3 again.
							if (page > 1) {
								page--;
							}
							T.ss(msg);
						}
					}
				}, isFreshload);
		sender.setContext(this);
		sender.sendPost();
	}

	/**
	 * Page start and resume are reported to MobclickAgent under the same name that onPause uses to
	 * end the page.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("中华联合-选择车型");
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("中华联合-选择车型");
		MobclickAgent.onPause(this);
	}
}
