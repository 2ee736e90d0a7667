/*
 * Shows records in three tabs (all, income and spending), each backed by its own fragment class,
 * on top of IndicatorFragmentActivity. supplyTabs fills the tab list it is given.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;

import com.obrinia.fragment.ManYiBiDetailAllFragment;
import com.obrinia.fragment.ManYiBiDetailIncomeFragment;
import com.obrinia.fragment.ManYiBiDetailSpendingFragment;
import com.obrinia.views.viewpager.IndicatorFragmentActivity;
import com.obrinia.views.viewpager.TabInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ManYiBiDetailActivity extends IndicatorFragmentActivity {
	private static int LIFE_LEFT = 0;
	private static int LIFE_CENTER = 1;
	private static int LIFE_RIGHT = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manyibi_detail);
		initViews();
	}

	/**
	 * Tabs are added in display order with ids 0, 1 and 2; the returned LIFE_LEFT is the id of the
	 * 全部 tab.
	 */
	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		tabs.add(new TabInfo(LIFE_LEFT, "全部", ManYiBiDetailAllFragment.class));
		tabs.add(new TabInfo(LIFE_CENTER, "收入", ManYiBiDetailIncomeFragment.class));
		tabs.add(new TabInfo(LIFE_RIGHT, "支出", ManYiBiDetailSpendingFragment.class));
		return LIFE_LEFT;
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
