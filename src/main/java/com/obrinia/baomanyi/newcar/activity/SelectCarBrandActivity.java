package com.obrinia.baomanyi.newcar.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.fragment.CarTypeFragment;
import com.obrinia.base.BaseActivity;
import com.obrinia.common.eventbus.SelectCarEvent;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

/**
 * 新车-经销商管理-主营车辆-添加车辆-选品牌车系
 *
 * Shows the brand/series list of CarTypeFragment. A chosen series opens NewCarChooseCarAc, and its
 * RESULT_OK (cars added) is passed back to NewCarTypeMainAc.
 */
public class SelectCarBrandActivity extends BaseActivity {

	private CarTypeFragment carTypeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_car_brand);
		title = "选择车型";
		registerEventBus();
		carTypeFragment = (CarTypeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (carTypeFragment == null) {
			carTypeFragment = new CarTypeFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, carTypeFragment).commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The fragment loads the brand list once it is visible and its views exist.
		carTypeFragment.setUserVisibleHint(true);
	}

	@Subscribe
	public void onSelectCarEvent(SelectCarEvent event) {
		// SelectCarEvent is shared with NewCarHomeActivity, so only events from this screen count.
		if (event.fromFlag instanceof SelectCarBrandActivity) {
			Intent intent = new Intent(mActivity, NewCarChooseCarAc.class);
			intent.putExtra("id", event.bean.getSerie_id());
			intent.putExtra("picture", event.bean.getPicture());
			intent.putExtra("name", event.bean.getName());
			startActivityForResult(intent, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("新车-经销商管理-主营车辆-添加车辆-选品牌");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新车-经销商管理-主营车辆-添加车辆-选品牌");
		MobclickAgent.onPause(this);
	}
}
