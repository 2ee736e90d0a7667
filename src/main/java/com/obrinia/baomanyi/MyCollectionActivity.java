/*
 * Hosts a three-tab collection screen built by IndicatorFragmentActivity, which calls supplyTabs
 * to collect TabInfo entries of id, title and fragment class and opens the tab whose id is
 * returned. onCreate sets the layout before initViews, which the base class supplies. Resume and
 * pause are reported to Umeng analytics.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;

import com.obrinia.fragment.MyCollectionPXFragment;
import com.obrinia.fragment.MyCollectionWDFragment;
import com.obrinia.fragment.MyCollectionZXFragment;
import com.obrinia.views.viewpager.IndicatorFragmentActivity;
import com.obrinia.views.viewpager.TabInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyCollectionActivity extends IndicatorFragmentActivity {
	/**
	 * Tab ids 0, 1 and 2 match the order the tabs are added in supplyTabs.
	 */
	private static int MYCOLLECTION_ZX = 0;
	private static int MYCOLLECTION_PX = 1;
	private static int MYCOLLECTION_WD = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection);
		initViews();
	}

	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		tabs.add(new TabInfo(MYCOLLECTION_ZX, "资讯", MyCollectionZXFragment.class));
		tabs.add(new TabInfo(MYCOLLECTION_PX, "培训", MyCollectionPXFragment.class));
		tabs.add(new TabInfo(MYCOLLECTION_WD, "问答", MyCollectionWDFragment.class));
		// Returning MYCOLLECTION_ZX (0) opens the 资讯 tab first.
		return MYCOLLECTION_ZX;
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
