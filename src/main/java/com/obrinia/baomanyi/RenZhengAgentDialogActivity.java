/*
 * Chooser that starts one of three follow-up screens and closes itself with result code RENZHENG
 * once the chosen screen completes. btn_chexian and btn_shouxian both open
 * CarLifeAgentRenZhengActivity1, told apart by an auth type stored in SharePref before launch,
 * while btn_shouche opens NewCarAgentRenZhengActivity1. Completion arrives either as RESULT_OK for
 * request TO_RENZHENG or as an AGENT_RENGZHENG FinishEvent on the event bus; both paths end the
 * same way.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.newcar.activity.NewCarAgentRenZhengActivity1;
import com.obrinia.base.BaseActivity;
import com.obrinia.common.eventbus.FinishEvent;
import com.obrinia.common.preferences.SharePref;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

public class RenZhengAgentDialogActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * One Intent shared by all buttons; setClass replaces its target on each click.
	 */
	Intent intent = new Intent();
	private ImageView img_back;
	private TextView btn_chexian, btn_shouxian, btn_shouche;
	private final static int TO_RENZHENG = 50;
	/**
	 * Result code handed back to the caller on completion; public so callers can compare against
	 * it.
	 */
	public static int RENZHENG = 500;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renzheng_agent_dialog);
		initView();
		initEvent();
		// onFinishEvent only receives events once this activity is registered with EventBus.
		registerEventBus();
	}

	@Subscribe
	public void onFinishEvent(FinishEvent event){
		// Other FinishEvent types are ignored.
		if(event.type ==FinishEvent.AGENT_RENGZHENG){
			setResult(RENZHENG);
			finish();
		}
	}
	
	private void initView() {
		img_back = (ImageView) findMyViewById(R.id.img_back);
		btn_chexian = (TextView) findMyViewById(R.id.btn_chexian);
		btn_shouxian = (TextView) findMyViewById(R.id.btn_shouxian);
		btn_shouche = (TextView) findMyViewById(R.id.btn_shouche);
		// Touching outside the window closes it, just like img_back.
		setFinishOnTouchOutside(true);
	}

	private void initEvent() {
		img_back.setOnClickListener(this);
		btn_chexian.setOnClickListener(this);
		btn_shouxian.setOnClickListener(this);
		btn_shouche.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_chexian:
			intent.setClass(this, CarLifeAgentRenZhengActivity1.class);
			// Stored before launch so the type is already in preferences when the next screen
			// starts; btn_shouxian stores 2 instead, and btn_shouche stores nothing.
			SharePref.local().setAuthOptType("1");
			startActivityForResult(intent, TO_RENZHENG);
			break;
		case R.id.btn_shouxian:
			intent.setClass(this, CarLifeAgentRenZhengActivity1.class);
			SharePref.local().setAuthOptType("2");
			startActivityForResult(intent, TO_RENZHENG);
			break;
		case R.id.btn_shouche:
			intent.setClass(this,
					NewCarAgentRenZhengActivity1.class);
			startActivityForResult(intent, TO_RENZHENG);
			break;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as RESULT_CANCELED when the user backs out, keeps the
		// chooser open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TO_RENZHENG:// 认证结束
				setResult(RENZHENG);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("选择认证哪种经纪人的弹出框");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选择认证哪种经纪人的弹出框");
		MobclickAgent.onPause(this);
	}

}
