/*
 * Second step of broker certification for car or life insurance. It carries the personal fields
 * from the previous step, lets the user pick a business area and an insurance company, reads a
 * branch entry, and passes everything on to step three. The value of
 * SharePref.local().getAuthOptType() steers each stage: "1" selects the car company list, the car
 * wheel view and sending area ids, while any other value uses the life list, the life wheel view
 * and area names. The company list is fetched in onCreate and cached in static lists that the
 * picker dialog reads. When step three returns RESULT_OK, this screen returns RESULT_OK too and
 * closes.
 */
package com.obrinia.baomanyi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarPiccCompaneyBean;
import com.obrinia.bean.LifeAgentCompanyBean;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.AreaUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.AgentBusinessAreaDialog;
import com.obrinia.views.AgentCompanyCarWheelView;
import com.obrinia.views.AgentCompanyWheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarLifeAgentRenZhengActivity2 extends BaseActivity implements OnClickListener, AgentBusinessAreaDialog.BusinessAreaListener{
	/**
	 * Request code for step three; onActivityResult matches it to close this screen after a
	 * successful submission.
	 */
	private static final int TO_RENZHENG3 = 50;
	private RelativeLayout rl_choose_city;
	private RelativeLayout rl_choose_company;
	private TextView tv_choose_city;
	private TextView  tv_choose_company;
	private EditText edit_branch;
	private Button btn_next;
	Intent intent = new Intent();
	
	/**
	 * Static, so the lists outlive this instance and are shared by every instance; each successful
	 * fetch clears and refills only the list for the current type.
	 */
	private static List<LifeAgentCompanyBean>company_life = new ArrayList<LifeAgentCompanyBean>();
	private static List<CarPiccCompaneyBean>company_car = new ArrayList<CarPiccCompaneyBean>();
	/**
	 * Pending pick in the company dialog, updated as the wheel moves and kept between dialog
	 * openings; it reaches choose_company and choose_company_id only when the dialog's confirm
	 * button is pressed.
	 */
	private String selectChoose_company ; 
	private String selectChoose_company_id ; 
	/**
	 * Confirmed company; choose_company_id must be non-blank before btn_next moves on.
	 */
	private String choose_company ; 
	private String choose_company_id  ; 
	private String companyUrl;    //获取保险公司URL
	/**
	 * Sent as the "type" parameter only when the auth type is "2".
	 */
	String type="0";
	/** 业务区域 */
	private String city,province, region;
	/**
	 * Ids for the chosen area, sent instead of the names in the car flow.
	 */
	private String city_id,province_id, region_id;
	/** 从上一页面带回的信息 */
	private String avator,real_name,id_card,practise_dt,telephone,yzm;
	private String branch_id;
	AgentBusinessAreaDialog busineaaAreaDialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_renzheng2);
		avator = getIntent().getStringExtra("avator");
		real_name = getIntent().getStringExtra("real_name");
		id_card = getIntent().getStringExtra("id_card");
		practise_dt = getIntent().getStringExtra("practise_dt");
		telephone = getIntent().getStringExtra("telephone");
		yzm = getIntent().getStringExtra("code");
		initView();
		// Runs after initView because the request uses companyUrl, which initView chooses.
		getAgentCompany();
	}
	
	private void initView(){
		rl_choose_city = (RelativeLayout) findViewById(R.id.rl_choose_city);
		rl_choose_company = (RelativeLayout) findViewById(R.id.rl_choose_company);
		tv_choose_city = (TextView) findViewById(R.id.tv_choose_city);
		tv_choose_company = (TextView) findViewById(R.id.tv_choose_company);
		edit_branch = (EditText) findViewById(R.id.edit_branch);
		btn_next = (Button) findViewById(R.id.btn_next);
		rl_choose_city.setOnClickListener(this);
		rl_choose_company.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		// "1" picks the car company endpoint; every other value uses the agent company endpoint.
		if("1".equals(SharePref.local().getAuthOptType())){
			companyUrl = HttpUrl.getCompaneyList;
		}else{
			companyUrl = HttpUrl.getAgentCompany;
		}
	}
	
	@Override
	public void onRightClick() {
		AndroidUtil.callPhone(mActivity, R.string.hotline_phone);
	}
	
	//获取经纪人保险公司
	private void getAgentCompany () {
		Map<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		final String authOptType = SharePref.local().getAuthOptType();
		if("2".equals(authOptType)){   //寿险
			baseMap.put("type", type);
		}
		HttpSender sender = new HttpSender(companyUrl, "经纪人认证所属保险公司", baseMap, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// "0001000" marks success, and the body is parsed as the list type matching
				// authOptType as it was read when the request was built. Any other code shows the
				// server message and leaves the cached lists as they were.
				if ("0001000".equals(code)) {
					
					if("1".equals(authOptType)){
						HttpBaseList<CarPiccCompaneyBean> objList = (HttpBaseList<CarPiccCompaneyBean>) 
								GsonUtil.getInstance().json2List(json, new  TypeToken<HttpBaseList<CarPiccCompaneyBean>>(){}.getType());
						// Cleared before the refill so a repeated fetch does not duplicate
						// entries.
						company_car.clear();
						company_car.addAll(objList.getData()) ;
						Log.e("log", "car:"+company_car);
					}else{
						HttpBaseList<LifeAgentCompanyBean> objList = (HttpBaseList<LifeAgentCompanyBean>) 
								GsonUtil.getInstance().json2List(json, new  TypeToken<HttpBaseList<LifeAgentCompanyBean>>(){}.getType());
						company_life.clear();
						company_life.addAll(objList.getData()) ;
					}
				}
				else{
					T.ss(msg);
				}
			}
		});
		sender.setContext(this);
		sender.sendPost();
	}
	
	
	/**业务区域 */
	private void busineaaAreaDialog(){
		AreaUtil.select(this, this);
	}
	
	
	/**
	 * Callback from the area picker started by AreaUtil.select; it stores both names and ids
	 * because the car and life flows send different ones.
	 */
	@Override
	public void intentValue(String mprovince, String mcity, String mregion,String mprovince_id,String mcity_id,String mregion_id) {
		tv_choose_city.setText( mprovince +"-"+ mcity +"-"+ mregion);
		province = mprovince;
		city = mcity;
		region = mregion;
		province_id=mprovince_id;
		city_id=mcity_id;
		region_id=mregion_id;
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_choose_city:   //选择业务区域
			busineaaAreaDialog();
			break;
		case R.id.rl_choose_company:   //选择保险公司
			// The label's current text sets the wheel's starting position, so reopening the dialog
			// starts on the confirmed company.
			String show_company = tv_choose_company.getText().toString();
			showMyDialogCompany(show_company);
			break;
		case R.id.btn_next:     
			// Checks run in order and stop at the first failure: area, then company, then branch;
			// each failure shows a toast and stays on this screen.
			if(StringUtil.isBlank(province)|| StringUtil.isBlank(city)|| StringUtil.isBlank(region)){
				T.ss("请选择业务区域");
				break;
			}
			if(StringUtil.isBlank(choose_company_id)){
				T.ss("请选择所属保险公司");
				break;
			}else{
				branch_id = StringUtil.getEditText(edit_branch);
				// Only an exactly empty string from StringUtil.getEditText is rejected here.
				if("".equals(branch_id)){
					T.ss("请填写正确的分支机构");
					break;
				}else{
					intent = new Intent(CarLifeAgentRenZhengActivity2.this,CarLifeAgentRenZhengActivity3.class);
					// The car flow sends the area ids under province, city and region; otherwise
					// the names go under the same keys.
					if("1".equals(SharePref.local().getAuthOptType())){    //车险
						intent.putExtra("province", province_id);
						intent.putExtra("city", city_id);
						intent.putExtra("region", region_id);
					}else{
						intent.putExtra("province", province);
						intent.putExtra("city", city);
						intent.putExtra("region", region);
					}
					intent.putExtra("branch_id", branch_id);
					intent.putExtra("avator", avator);
					intent.putExtra("real_name", real_name);
					intent.putExtra("id_card", id_card);
					intent.putExtra("practise_dt", practise_dt);
					intent.putExtra("telephone", telephone);
					intent.putExtra("code", yzm);
					intent.putExtra("company_id", choose_company_id);
					// Started for a result so step three's RESULT_OK can be passed back through
					// onActivityResult.
					startActivityForResult(intent, TO_RENZHENG3);
				}
			}
			break;
		}
	}
	
	/**
	 * 保险公司弹框
	 */
	public void showMyDialogCompany(final String show_company){	
			// Builds a bottom sheet holding a wheel of companies from the cached list for the
			// current type. If show_company is empty, index 0 is chosen; otherwise the item whose
			// name equals it is chosen, the last match winning. Example: with list [A, B, C],
			// label "B" selects index 1 and label "" selects index 0. If the label matches
			// nothing, or the list is still empty because the fetch has not finished or failed,
			// the pending pick keeps its earlier value.
			WindowManager windowManager = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			final Dialog mDialog = new Dialog(mActivity,R.style.bottomrDialogStyle);
			mDialog.setCanceledOnTouchOutside(true);
			View outerView;
			if("1".equals(SharePref.local().getAuthOptType())){    //车险
				outerView = LayoutInflater.from(mActivity).inflate(R.layout.wheel_view_agent_company_car, null);
				outerView.setMinimumWidth(display.getWidth());
				AgentCompanyCarWheelView wv = (AgentCompanyCarWheelView) outerView.findViewById(R.id.wheel_view_wv);
				wv.setItems(company_car);
				// Index 0 is set again on every pass while show_company is empty; because this
				// happens only inside the loop, an empty list sets nothing.
				for(int i=0;i<company_car.size();i++){
					if("".equals(show_company)){          //初始化第一个
						wv.setSeletion(0);
						selectChoose_company = company_car.get(0).getName();
						selectChoose_company_id = company_car.get(0).getCompanyid();
					}
					if(company_car.get(i).getName().equals(show_company)){
						wv.setSeletion(i);
						selectChoose_company = company_car.get(i).getName();
						selectChoose_company_id = company_car.get(i).getCompanyid();
					}
				}
				wv.setOnWheelViewListener(new AgentCompanyCarWheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, CarPiccCompaneyBean item) {
						selectChoose_company = item.getName();
						selectChoose_company_id = item.getCompanyid();
					}
				}); 
			}else{      //寿险
				outerView = LayoutInflater.from(mActivity).inflate(R.layout.wheel_view_agent_company, null);
				outerView.setMinimumWidth(display.getWidth());
				AgentCompanyWheelView wv = (AgentCompanyWheelView) outerView.findViewById(R.id.wheel_view_wv);
				wv.setItems(company_life);
				for(int i=0;i<company_life.size();i++){
					if("".equals(show_company)){          //初始化第一个
						wv.setSeletion(0);
						selectChoose_company = company_life.get(0).getName();
						selectChoose_company_id = company_life.get(0).getId()+"";
					}
					if(company_life.get(i).getName().equals(show_company)){
						wv.setSeletion(i);
						selectChoose_company = company_life.get(i).getName();
						selectChoose_company_id = company_life.get(i).getId()+"";
					}
				}
				wv.setOnWheelViewListener(new AgentCompanyWheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, LifeAgentCompanyBean item) {
						selectChoose_company = item.getName();
						selectChoose_company_id = item.getId()+"";
					}
				}); 
			}
		
			TextView tv_ok = (TextView) outerView.findViewById(R.id.tv_ok);
			tv_ok.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
						mDialog.dismiss();
						// Confirm copies the pending pick into the confirmed fields and the label;
						// cancel or a touch outside leaves them unchanged.
						choose_company_id = selectChoose_company_id;
						choose_company = selectChoose_company;
						tv_choose_company.setText(choose_company);
					}
				});
			TextView cancel = (TextView) outerView.findViewById(R.id.tv_close);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			
			mDialog.setContentView(outerView);    
			Window dialogWindow = mDialog.getWindow();  
			// Anchored bottom-left with zero offsets; the minimum width set to the display width
			// above makes the sheet span the screen.
			dialogWindow.setGravity(Gravity.BOTTOM|Gravity.LEFT);   
			WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
			lp.x = 0;
			lp.y = 0; 
			dialogWindow.setAttributes(lp);
			mDialog.show(); 
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from step three closes this screen and passes RESULT_OK to the
		// screen that started it; if step three is backed out of, the user stays here to edit.
		if(resultCode == RESULT_OK&&requestCode==TO_RENZHENG3){
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page name for analytics tracking; onPause ends the same name, so both strings must
		// match.
		MobclickAgent.onPageStart("车险/寿险经纪人认证页面第二步");
		MobclickAgent.onResume(CarLifeAgentRenZhengActivity2.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车险/寿险经纪人认证页面第二步");
		MobclickAgent.onPause(CarLifeAgentRenZhengActivity2.this);

	}
}
