package com.obrinia.views.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One page per TabInfo, each an instance of the tab's fragment class. The list is shared with
 * the activity, so tabs it adds show after notifyDataSetChanged.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private ArrayList<TabInfo> tabs;

	public ViewPagerAdapter(Context context, FragmentManager fm, ArrayList<TabInfo> tabs) {
		super(fm);
		this.context = context;
		this.tabs = tabs;
	}

	@Override
	public Fragment getItem(int position) {
		return Fragment.instantiate(context, tabs.get(position).getFragmentClass().getName());
	}

	@Override
	public int getCount() {
		return tabs == null ? 0 : tabs.size();
	}
}
