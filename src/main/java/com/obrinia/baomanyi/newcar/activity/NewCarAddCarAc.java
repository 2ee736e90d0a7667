/*
 * Lets a dealer review the cars passed in by the caller, set a price for each one, and submit them
 * all in a single request. onCreate reads the list from the intent before initView hands it to the
 * adapter. The price dialog writes edited prices back into that same list. The confirm button
 * serialises the list in Json() and posts it. On success the screen returns RESULT_OK and closes.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.adapter.NewCarAddCarAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.NewCarChooseCarCBean;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.NewCarEditPriceDialogA;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新车-经销商管理-添加主营车辆
 */
public class NewCarAddCarAc extends BaseActivity implements View.OnClickListener,NewCarAddCarAdapter.SaleCarCallback{

	private ListView listview;
	private NewCarAddCarAdapter adapter;
	private Button btn_sure;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_car_add_car);
		// This must happen before initView, because the adapter is built over whatever list this
		// field holds.
		chooseCarList = (ArrayList<NewCarChooseCarCBean>) getIntent().getSerializableExtra("chooseCarList");
		initView();
	}
 
	/**
	 * Builds one object per car, with id set to the style id and price set to the default price or
	 * "0" when blank, then sends the request. For example, two cars where the second has a blank
	 * price give [{"id":a,"price":p},{"id":b,"price":"0"}].
	 */
	private void Json() {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < chooseCarList.size(); i++) {
			JSONObject tmpObj = new JSONObject();
			try {
				tmpObj.put("id", chooseCarList.get(i).getStyle_id());
				tmpObj.put("price" ,  StringUtil.isBlank(chooseCarList.get(i).getDef_price()) ?"0":chooseCarList.get(i).getDef_price());
						
				jsonArray.put(tmpObj);
				// This is reassigned after every item, so once the loop ends it holds the whole
				// array.
				id_price=jsonArray.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}	
		getAddSaleCar();
	}
 
	private List<NewCarChooseCarCBean> chooseCarList = new ArrayList<NewCarChooseCarCBean>();
	private String id_price;

	private void initView() {
		listview = (ListView) findMyViewById(R.id.listview);
		btn_sure = (Button) findMyViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		adapter = new NewCarAddCarAdapter(mActivity,chooseCarList,this);
		listview.setAdapter(adapter);
	}

	/**
	 * 添加主营车辆
	 */
	private void getAddSaleCar() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("id_price",id_price);
		HttpSender sender = new HttpSender(HttpUrl.getAddSaleCar,"新车-经销商管理-添加主营车辆", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg,String data) {
				// RESULT_OK tells the launching screen that the cars were added.
				if ("0001000".equals(code)) {
					setResult(RESULT_OK);
					finish();
				} else {
					T.ss(msg);
				}
			}
		},false);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			Json();
			break;
		}
	}
	
	@Override
	public void onChangePrice(final int position) {
		// The dialog gets the bean and position. Confirming stores the price on that same list
		// item, so the next submit sends the edited value.
		final NewCarChooseCarCBean bean=chooseCarList.get(position);
		NewCarEditPriceDialogA editPriceDialog = 
				new NewCarEditPriceDialogA(mActivity,bean,position, new NewCarEditPriceDialogA.ConfirmListener() {
					@Override
					public void onClickRight(String price) {
						chooseCarList.get(position).setDef_price(price);
						adapter.notifyDataSetChanged();
					}
		});
		editPriceDialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart("新车添加车辆");	
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd("新车添加车辆");	
		MobclickAgent.onPause(this);
	}

}
