/*
 * Screen with three tabs of customer-acquisition records (product, news and invitation), each
 * backed by its own fragment. It opens on the tab chosen by the caller's "table" extra.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;

import com.obrinia.fragment.GuestRecordProFragment;
import com.obrinia.fragment.GuestRecordYQFragment;
import com.obrinia.fragment.GuestRecordZXFragment;
import com.obrinia.views.viewpager.IndicatorFragmentActivity;
import com.obrinia.views.viewpager.TabInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 获客记录
 */
public class GuestRecordActivity extends IndicatorFragmentActivity {

	/**
	 * Each tab id equals that tab's index in the list built by supplyTabs, so the ids double as
	 * positions.
	 */
	private static int GUESTRECORD_PRO = 0;
	private static int GUESTRECORD_ZX = 1;
	private static int GUESTRECORD_YQ = 2;
	private String table;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guest_record);
		table = getIntent().getStringExtra("table");
		initViews();
	}

	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		tabs.add(new TabInfo(GUESTRECORD_PRO, "产品获客", GuestRecordProFragment.class));
		tabs.add(new TabInfo(GUESTRECORD_ZX, "资讯获客", GuestRecordZXFragment.class));
		tabs.add(new TabInfo(GUESTRECORD_YQ, "邀请获客", GuestRecordYQFragment.class));
		
		int position = 0;
		// "0" opens the product tab and "1" the news tab; any other value, including a missing
		// extra, opens the invitation tab.
		if ("0".equals(table)) {
			position = GUESTRECORD_PRO;
		}else if("1".equals(table)){
			position = GUESTRECORD_ZX;
		}else{
			position = GUESTRECORD_YQ;
		}
		return position; // 返回首个选项卡位置
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		 // Analytics session tracking, paired with the onPause call.
		 MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
