/*
 * Second step of new-car agent certification: the user picks a province, city and region and types
 * a dealer name keyword, and the screen posts a dealer search with those values. A non-empty
 * result goes to NewCarAgentRenZhengActivity3 with its first entry preselected. An empty result
 * opens a dialog whose right button submits the certification directly under the typed name. The
 * NewCarRengzhengBean received under "obj" is filled step by step and forwarded, and a FinishEvent
 * of type AGENT_RENGZHENG closes this screen once either step submits.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ChooseAgencyBean;
import com.obrinia.bean.NewCarRengzhengBean;
import com.obrinia.common.eventbus.FinishEvent;
import com.obrinia.common.preferences.PrefUtil;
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
import com.obrinia.views.MyDialog3;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewCarAgentRenZhengActivity2 extends BaseActivity implements
		View.OnClickListener,AgentBusinessAreaDialog.BusinessAreaListener {

	private TextView tv_area;
	private EditText et_agency_name;
	/**
	 * Certification data from the previous step, mutated here and forwarded; onClick and
	 * commitAudit dereference it without a null check, so the starting intent must carry it.
	 */
	private NewCarRengzhengBean obj;
	/**
	 * Read from the input on each next-button click; besides the search, commitAudit sends it as
	 * the dealer name.
	 */
	private String agency_name;
	
	/**
	 * Start from PrefUtil's current location and are replaced by any area picked in the dialog;
	 * they feed both the search parameters and obj.
	 */
	private String province,city,region;
	
	private List<ChooseAgencyBean> mList = new ArrayList<ChooseAgencyBean>();
	
	/**
	 * This text and content below are passed to MyDialog3 by showMyDialog when the search returns
	 * no dealers.
	 */
	private String notice = "注：您填写的经销商可能暂时没有入住保满意，您可以点击“确定”继续申请认证，但可能会影响到您的审核进度。";
	private String content = "抱歉，系统没有找到您填写的经销商。请仔细核对您填写的城市和经销商名称。";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_car_agent_renzheng2);
		
		getDataFromIntent();
		initView();
		// Lets onFinishEvent receive the event posted when certification is submitted from this
		// step or the next.
		registerEventBus();
	}
	
	@Subscribe  
	public void onFinishEvent(FinishEvent event){
		// Other FinishEvent types are ignored, so only a completed submission closes this step.
		if(event.type==FinishEvent.AGENT_RENGZHENG)
			finish();
	}
	
	private void getDataFromIntent(){
		obj = (NewCarRengzhengBean) getIntent().getSerializableExtra("obj");
	}

	private void initView(){
		tv_area = (TextView)findMyViewById(R.id.tv_area);
		et_agency_name = (EditText)findMyViewById(R.id.et_agency_name);
		
		initDefaultArea();
		
		((Button)findMyViewById(R.id.btn_next)).setOnClickListener(this);
		((RelativeLayout)findMyViewById(R.id.rl_choose_city)).setOnClickListener(this);
	}
	
	private void initDefaultArea(){
		province = PrefUtil.getCurrentProvince();
		city = PrefUtil.getCurrentCity();
		region = PrefUtil.getCurrentDistrict();
		tv_area.setText(province+"-"+city+"-"+region);
	}
	
	@Override
	public void onRightClick() {
		AndroidUtil.callPhone(mActivity, R.string.hotline_phone);
	}

	private void busineaaAreaDialog(){
		AreaUtil.select(this, this);
	}
	/**
	 * Callback from the picker opened through AreaUtil.select; only the names are kept, the three
	 * ids are not stored.
	 */
	@Override
	public void intentValue(String mprovince, String mcity, String mregion,
			String province_id, String city_id, String region_id) {
		tv_area.setText(mprovince + "—" + mcity + "—" + mregion);
		province = mprovince;
		city = mcity;
		region = mregion;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			agency_name = StringUtil.getEditText(et_agency_name);
			// Blank input returns here, so no search is sent and obj is left unchanged.
			if(StringUtil.isBlank(agency_name)){
				T.ss("请输入您所在的经销商名称关键字");
				return;
			}
			// The area reaches obj only when the user proceeds, so a picker change without a later
			// next click is not copied into obj.
			obj.setProvince(province);
			obj.setCity(city);
			obj.setRegion(region);
			searchAgencyList();
			break;
		case R.id.rl_choose_city:
			busineaaAreaDialog();
			break;
		default:
			break;
		}
	}

	private void searchAgencyList(){
		
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("name", agency_name);
		baseMap.put("province", province);
		baseMap.put("city", city);
		baseMap.put("region", region);
		
		HttpSender sender = new HttpSender(HttpUrl.searchAgency,"搜索经销商", baseMap, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json,String code, String msg,String data) {
				// Any other code passes msg to T.ss and leaves the screen as it is.
				if("0001000".equals(code)){
					HttpBaseList<ChooseAgencyBean> bean = (HttpBaseList<ChooseAgencyBean>) GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<ChooseAgencyBean>>() {}.getType());
					List<ChooseAgencyBean> objList = bean.getData();
					if(objList!=null && objList.size() > 0){
						// Only index 0 is checked, e.g. three results become true, false, false,
						// which matches Activity3 defaulting its name to the first entry.
						for (int i = 0; i < objList.size(); i++) {
							if(i==0){
								objList.get(i).setCheck(true);
							}else{
								objList.get(i).setCheck(false);
							}
						}
						jumpToNextAct(objList);
					}else{
						// A null or empty list still lets the user submit through the dialog,
						// under the typed keyword.
						showMyDialog();
					}
				}else{
					T.ss(msg);
				}
			}
		});
		sender.setContext(this);
		sender.sendPost();					
	}
	
	/**提交审核*/
	private void commitAudit() {
		// The typed keyword becomes the name because this path is reached only when the search
		// found no dealers.
		obj.setName(agency_name);
		obj.setToken(getUserToken());
		
		HttpSender sender = new HttpSender(HttpUrl.newCarAgentRenZheng,"经纪人申请提交审核", obj, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json,String code, String msg, String entity) {
				if("0001000".equals(code)){
					T.ss("认证提交成功，请等待审核");
					// Posted before finishing so every registered screen handling AGENT_RENGZHENG
					// closes too, including this one through its own subscriber.
					EventBus.getDefault().post(new FinishEvent(FinishEvent.AGENT_RENGZHENG));
					NewCarAgentRenZhengActivity2.this.finish();
				}else{
					T.ss(msg);
				}
			}
		});
		sender.setContext(this);
		sender.sendPost();	
	}
	
	private void showMyDialog() {
		MyDialog3 mDialog = new MyDialog3(this, content,"取消","确定", "",notice,new MyDialog3.Dialog3ConfirmListener() {

					@Override
					public void onClickRight() {
						commitAudit();
					}

					@Override
					public void onClickLeft() {
					}
				});
		mDialog.show();
	}
	
	private void jumpToNextAct(List<ChooseAgencyBean> objList){
		Intent intent = new Intent(mActivity,NewCarAgentRenZhengActivity3.class);
		intent.putExtra("obj", obj);
		// Activity3 reads this list under the same key and takes element 0 unchecked, which holds
		// because only non-empty lists reach this method.
		intent.putExtra("chooseAgencyList", (Serializable)objList);
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page for this step spans resume to
        // pause.
        MobclickAgent.onPageStart("新车经纪人认证第二步"); 
        MobclickAgent.onResume(this);
	}
	
	@Override
    protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("新车经纪人认证第二步"); 
	        MobclickAgent.onPause(this);
	}
}
