/*
 * Shows three reception-rule options for an agency, with one marked at a time by swapping check
 * icons between R.drawable.elect and R.drawable.no_elect. The option marked on open comes from the
 * "allocation" extra. Tapping a row launches NewCarChooseAgentAc (with "type" 1 or 2) or
 * NewCarRulePaiBanAc. When that screen returns RESULT_OK, the matching icon is marked and
 * RESULT_OK is passed on to this screen's caller, while onResume and onPause report page start and
 * end to MobclickAgent under one page name.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.http.HttpUrl;
import com.umeng.analytics.MobclickAgent;

public class NewCarReceptionRuleAc extends BaseActivity implements View.OnClickListener{

	/**
	 * Every row tap reuses this one Intent, and each tap re-targets it with setClass before
	 * starting the next screen.
	 */
	Intent intent =new Intent();
	private RelativeLayout rl_lunti;
	private RelativeLayout rl_all;
	private RelativeLayout rl_paiban;
	private TextView tv_rule;
	private String agencyId;
	private String allocation;
	private ImageView checkBox1;
	private ImageView checkBox2;
	private ImageView checkBox3;
	protected void onCreate(android.os.Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.new_car_rule);
		// initView must run before getValue, because getValue's icon changes use the check-box
		// fields that initView fills.
		initView();
		getValue();
	};
	
	private void getValue() {
		agencyId=getIntent().getStringExtra("id");
		allocation=getIntent().getStringExtra("allocation");
		// Any value other than "轮替" or "全部" marks the third option, and so does a missing extra
		// (null).
		if("轮替".equals(allocation)){
			changeIcon1();
		}else if("全部".equals(allocation)){
			changeIcon2();
		}else{
			changeIcon3();
		}
	}
	private void initView() {
		tv_rule = (TextView)findMyViewById(R.id.tv_rule);
		checkBox1 = (ImageView)findMyViewById(R.id.checkBox1);
		checkBox2 = (ImageView)findMyViewById(R.id.checkBox2);
		checkBox3 = (ImageView)findMyViewById(R.id.checkBox3);
		rl_lunti = (RelativeLayout)findMyViewById(R.id.rl_lunti);
		rl_all = (RelativeLayout)findMyViewById(R.id.rl_all);
		rl_paiban = (RelativeLayout)findMyViewById(R.id.rl_paiban);
		
		tv_rule.setOnClickListener(this);
		rl_lunti.setOnClickListener(this);
		rl_all.setOnClickListener(this);
		rl_paiban.setOnClickListener(this);
		
	}
	
	private void changeIcon1(){
		checkBox1.setImageResource(R.drawable.elect);
		checkBox2.setImageResource(R.drawable.no_elect);
		checkBox3.setImageResource(R.drawable.no_elect);
	}
	private void changeIcon2(){
		checkBox2.setImageResource(R.drawable.elect);
		checkBox1.setImageResource(R.drawable.no_elect);
		checkBox3.setImageResource(R.drawable.no_elect);
	}
	private void changeIcon3(){
		checkBox3.setImageResource(R.drawable.elect);
		checkBox1.setImageResource(R.drawable.no_elect);
		checkBox2.setImageResource(R.drawable.no_elect);
	}

	@Override
	public void onClick(View v) {
		// Request codes 101, 102 and 103 tie each launched screen to the icon that
		// onActivityResult marks when it returns.
		switch (v.getId()) {
		case R.id.tv_rule:
			goToWebView("咨询接待规则", HttpUrl.H5JieDaiRules,"");
			break;
		case R.id.rl_lunti:
			intent.setClass(mActivity, NewCarChooseAgentAc.class);
			intent.putExtra("type", "1");
			intent.putExtra("agencyId", agencyId);
			startActivityForResult(intent, 101);
			break;
		case R.id.rl_all:
			intent.setClass(mActivity, NewCarChooseAgentAc.class);
			intent.putExtra("type", "2");
			intent.putExtra("agencyId", agencyId);
			startActivityForResult(intent, 102);
			break;
		case R.id.rl_paiban:
			intent.setClass(mActivity, NewCarRulePaiBanAc.class);
			startActivityForResult(intent, 103);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled child leaves the icons as they were. Request 103 from the schedule row
		// reaches the else branch, and RESULT_OK is then passed up so the caller can react.
		if (resultCode == RESULT_OK) {
			if (requestCode == 101) {
				changeIcon1();
			} else if (requestCode == 102) {
				changeIcon2();
			} else{
				changeIcon3();
			}
			setResult(RESULT_OK);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("经销商管理-咨询接待规则");
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("经销商管理-咨询接待规则");
		MobclickAgent.onPause(this);

	}
}
