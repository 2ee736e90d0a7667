/*
 * Hosts a two-tab indicator screen for free quote and free drive, each backed by its fragment
 * class, and reports resume and pause to MobclickAgent. supplyTabs fills the list given by the
 * base class and returns FREE_QUOTE.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.os.Bundle;

import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.fragment.FreeDriveFragment;
import com.obrinia.baomanyi.newcar.fragment.FreeQuoteFragment;
import com.obrinia.views.viewpager.IndicatorFragmentActivity;
import com.obrinia.views.viewpager.TabInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewCarQuoteActvity extends IndicatorFragmentActivity{
	/**
	 * Tab ids passed to TabInfo; supplyTabs returns FREE_QUOTE as its result.
	 */
	private static int FREE_QUOTE = 0;
	private static int FREE_DRIVE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_car_quote);
		initViews();
	}
	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		tabs.add(new TabInfo(FREE_QUOTE, "免费询价", FreeQuoteFragment.class));
		tabs.add(new TabInfo(FREE_DRIVE, "免费试驾", FreeDriveFragment.class));
		return FREE_QUOTE;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
