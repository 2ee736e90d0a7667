/*
 * Shows the car insurance online price comparison layout with no logic of its own, reporting page
 * start, page end, resume and pause to analytics under a single page name.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;

import com.obrinia.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * @category 车险在线比价
 */
public class CarNextActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_next);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车险在线比价");
		MobclickAgent.onResume(CarNextActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车险在线比价");
		MobclickAgent.onPause(CarNextActivity.this);

	}

}
