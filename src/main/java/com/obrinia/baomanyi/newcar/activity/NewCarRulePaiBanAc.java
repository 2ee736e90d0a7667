/*
 * Shows how many agents are assigned to each weekday's schedule and lets the user open
 * NewCarChooseAgentAc for one day. On create, getDayAllocateAgentsCount posts the user token and
 * fills the seven labels. After a successful response it calls changeDayAllocateType, which posts
 * type "3" and sets RESULT_OK. Picking agents for a day and returning RESULT_OK repeats that
 * request chain and also sets RESULT_OK, which NewCarReceptionRuleAc receives for its request 103.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.NewCarRuleDayBean;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class NewCarRulePaiBanAc extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rl_mon,rl_tues,rl_wed,rl_thur,rl_fri,rl_sat,rl_sun;
	/**
	 * All seven rows share this Intent: each tap overwrites the "day" extra, and intentChooseAgent
	 * adds "type".
	 */
	Intent intent =new Intent();
	private TextView tv_number_mon,tv_number_tues,tv_number_wed,tv_number_thur,tv_number_fri,tv_number_sat,tv_number_sun;
	protected void onCreate(android.os.Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.new_car_rule_paiban);
		initView();
		getDayAllocateAgentsCount();
	};
	private void initView() {
		rl_mon = (RelativeLayout)findMyViewById(R.id.rl_mon);
		rl_tues = (RelativeLayout)findMyViewById(R.id.rl_tues);
		rl_wed = (RelativeLayout)findMyViewById(R.id.rl_wed);
		rl_thur = (RelativeLayout)findMyViewById(R.id.rl_thur);
		rl_fri = (RelativeLayout)findMyViewById(R.id.rl_fri);
		rl_sat = (RelativeLayout)findMyViewById(R.id.rl_sat);
		rl_sun = (RelativeLayout)findMyViewById(R.id.rl_sun);
		tv_number_mon = (TextView)findMyViewById(R.id.tv_number_mon);
		tv_number_tues = (TextView)findMyViewById(R.id.tv_number_tues);
		tv_number_wed = (TextView)findMyViewById(R.id.tv_number_wed);
		tv_number_thur = (TextView)findMyViewById(R.id.tv_number_thur);
		tv_number_fri = (TextView)findMyViewById(R.id.tv_number_fri);
		tv_number_sat = (TextView)findMyViewById(R.id.tv_number_sat);
		tv_number_sun = (TextView)findMyViewById(R.id.tv_number_sun);
		
		rl_mon.setOnClickListener(this);
		rl_tues.setOnClickListener(this);
		rl_wed.setOnClickListener(this);
		rl_thur.setOnClickListener(this);
		rl_fri.setOnClickListener(this);
		rl_sat.setOnClickListener(this);
		rl_sun.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Days are sent as strings, from "1" for the Monday row through "7" for the Sunday row.
		case R.id.rl_mon:
			intent.setClass(mActivity, NewCarChooseAgentAc.class);
			intent.putExtra("day", "1");
			intentChooseAgent();
			break;
		case R.id.rl_tues:
			intent.setClass(mActivity, NewCarChooseAgentAc.class);
			intent.putExtra("day", "2");
			intentChooseAgent();
			break;
		case R.id.rl_wed:
			intent.setClass(mActivity, NewCarChooseAgentAc.class);
			intent.putExtra("day", "3");
			intentChooseAgent();
			break;
		case R.id.rl_thur:
			intent.setClass(mActivity, NewCarChooseAgentAc.class);
			intent.putExtra("day", "4");
			intentChooseAgent();
			break;
		case R.id.rl_fri:
			intent.setClass(mActivity, NewCarChooseAgentAc.class);
			intent.putExtra("day", "5");
			intentChooseAgent();
			break;
		case R.id.rl_sat:
			intent.setClass(mActivity, NewCarChooseAgentAc.class);
			intent.putExtra("day", "6");
			intentChooseAgent();
			break;
		case R.id.rl_sun:
			intent.setClass(mActivity, NewCarChooseAgentAc.class);
			intent.putExtra("day", "7");
			intentChooseAgent();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Type "3" and request code 100 are the same for every day, so onActivityResult cannot tell
	 * which day changed and reloads all seven counts.
	 */
	private void intentChooseAgent(){
		intent.putExtra("type", "3");
		startActivityForResult(intent, 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			// Reloading the counts also re-posts the allocation type, because
			// changeDayAllocateType runs once the counts arrive.
			if (requestCode == 100) {
				getDayAllocateAgentsCount();
				setResult(RESULT_OK);
			}
		}
	}
	
	private void getDayAllocateAgentsCount() {
		Map<String, String> map = new HashMap<>();
		map.put("token", getUserToken());
		HttpSender httpSender = new HttpSender(HttpUrl.getDayAllocateAgentsCount, "新车-经销商管理-获取每日参与排班经纪人的数目", map,
				new MyOnHttpResListener() {
					@SuppressWarnings("static-access")
					@Override
					public void onComplete(String json, String result, String resultNote, String resultContent) {
						// resultContent is parsed before the result code is checked, and the bean
						// is used only when the code is "0001000".
						NewCarRuleDayBean obj = GsonUtil.getInstance().json2Bean(resultContent, NewCarRuleDayBean.class);
						if ("0001000".equals(result)) {
							// A null bean leaves the labels unchanged and skips the type change.
							if (obj != null) {
								// A count of exactly "0" shows "未分配", and any other string is
								// shown inside "已分配 N 人", so "3" gives "已分配 3 人". The same rule
								// repeats for each of the seven days.
								if ("0".equals(obj.getMon())) {
									tv_number_mon.setText("未分配");
								}else{
									tv_number_mon.setText("已分配 "+obj.getMon()+" 人");
								}
								if ("0".equals(obj.getTues())){
									tv_number_tues.setText("未分配");
								}else{
									tv_number_tues.setText("已分配 "+obj.getTues()+" 人");
								}
								if ("0".equals(obj.getWed())){
									tv_number_wed.setText("未分配");
								}else{
									tv_number_wed.setText("已分配 "+obj.getWed()+" 人");
								}
								if ("0".equals(obj.getThur())){
									tv_number_thur.setText("未分配");
								}else{
									tv_number_thur.setText("已分配 "+obj.getThur()+" 人");
								}
								if ("0".equals(obj.getFri())) {
									tv_number_fri.setText("未分配");
								}else{
									tv_number_fri.setText("已分配 "+obj.getFri()+" 人");
								}
								if ("0".equals(obj.getSat())) {
									tv_number_sat.setText("未分配");
								}else{
									tv_number_sat.setText("已分配 "+obj.getSat()+" 人");
								}
								if ("0".equals(obj.getSun())) {
									tv_number_sun.setText("未分配");
								}else{
									tv_number_sun.setText("已分配 "+obj.getSun()+" 人");
								}
								// The type change is sent only after a successful count load with
								// a non-null bean, so the two requests run one after the other
								// rather than in parallel.
								changeDayAllocateType();
							}
						} else {
							// On any other result code, the server's note is shown as a toast and
							// the labels keep their previous text.
							T.ss(resultNote);
						}
					}
				}, false);
		httpSender.setContext(mActivity);
		httpSender.sendPost();
	}
	
	/**
	 * Posts type "3", the same value sent when opening NewCarChooseAgentAc. Success sets RESULT_OK
	 * so the caller marks its schedule option.
	 */
	private void changeDayAllocateType() {
		Map<String, String> map = new HashMap<>();
		map.put("token", getUserToken());
		map.put("type", "3");
		HttpSender httpSender = new HttpSender(HttpUrl.changeDayAllocateType, "新车-经销商管理-更改排班分配类型", map,
				new MyOnHttpResListener() {
					@SuppressWarnings("static-access")
					@Override
					public void onComplete(String json, String result, String resultNote, String resultContent) {
						if ("0001000".equals(result)) {
							setResult(RESULT_OK);
						} else {
							T.ss(resultNote);
						}
					}
				}, false);
		httpSender.setContext(mActivity);
		httpSender.sendPost();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed to onPageStart matches the one passed to onPageEnd in onPause, so
		// MobclickAgent can pair the two calls.
		MobclickAgent.onPageStart("经销商管理-询价接待规则-排班分配");
		MobclickAgent.onResume(this);

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("经销商管理-询价接待规则-排班分配");
		MobclickAgent.onPause(this);

	}
}
