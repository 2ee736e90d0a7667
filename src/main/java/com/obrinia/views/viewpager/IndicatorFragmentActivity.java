/*
 * Hosts fragments as swipeable tabs in a ViewPager, kept in sync with a TitleIndicator strip. A
 * subclass fills the tab list in supplyTabs, which also returns the starting index, and must call
 * initViews once its layout holds the pager and indicator views. Page events are forwarded to the
 * indicator as an absolute pixel offset and a selected index. addTabInfo, addTabInfos and navigate
 * rely on the adapter and pager, so they work only after initViews.
 */
package com.obrinia.views.viewpager;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class IndicatorFragmentActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	protected int mCurrentTab = 0;
	/**
	 * Stays -1 until initViews runs, then follows mCurrentTab each time scrolling comes to rest.
	 */
	protected int mLastTab = -1;

	protected ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	protected ViewPagerAdapter viewPagerAdapter = null;

	protected ViewPager mPager;
	protected TitleIndicator mIndicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before content is added, so subclasses must set
        // their layout after this call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * supplyTabs must run first because the adapter is built over the list it fills.
	 */
	protected void initViews(){
		// 设置TabInfo信息
		mCurrentTab = supplyTabs(mTabs);
		// 初始化viewPagerAdapter
		viewPagerAdapter = new ViewPagerAdapter(this, getSupportFragmentManager(), mTabs);
		// 初始化ViewPager和TitleIndicator
		mPager = (ViewPager) findMyViewById(R.id.pager);
		mPager.setAdapter(viewPagerAdapter);
		mPager.setOnPageChangeListener(this);
		// Setting the limit to the tab count keeps every fragment alive instead of recreating it
		// on swipe.
		mPager.setOffscreenPageLimit(mTabs.size()); // 有多少分页就写多少
		mIndicator = (TitleIndicator) findViewById(R.id.pagerindicator);
		// The indicator is assigned before setCurrentItem because a page change fires
		// onPageSelected, which calls mIndicator.
		mIndicator.init(mCurrentTab, mTabs, mPager);
		// 打开当前tab
		mPager.setCurrentItem(mCurrentTab);
		mLastTab = mCurrentTab;
		// 设置分页间距，并添加间距资源
		mPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.viewpage_margin_width));
		mPager.setPageMarginDrawable(getResources().getDrawable(
				R.color.viewpager_space));
	}

	abstract protected int supplyTabs(List<TabInfo> tabs);

	public void addTabInfo(TabInfo tabInfo) {
		mTabs.add(tabInfo);
		viewPagerAdapter.notifyDataSetChanged();
	}

	public void addTabInfos(ArrayList<TabInfo> tabInfos) {
		mTabs.addAll(tabInfos);
		viewPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// For example, width 1000, margin 20, position 2 and 300 offset pixels give 1020 * 2 + 300
		// = 2340.
		mIndicator
				.onScrolled((mPager.getWidth() + mPager.getPageMargin())
						* position + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		mIndicator.onSwitched(position);
		mCurrentTab = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Zero is ViewPager.SCROLL_STATE_IDLE.
		if (state == 0) {
			mLastTab = mCurrentTab;
		}
	}

	protected TabInfo getFragmentById(int id) {
		if (mTabs != null) {
			int size = mTabs.size();
			for (int i = 0; i < size; i++) {
				TabInfo tabinfo = mTabs.get(i);
				if (tabinfo.getId() == id) {
					return tabinfo;
				}
			}
		}
		return null;
	}

	// 执行切换到特定的tab
	public void navigate(int id) {
		int size = mTabs.size();
		for (int i = 0; i < size; i++) {
			TabInfo tabinfo = mTabs.get(i);
			if (tabinfo.getId() == id) {
				mPager.setCurrentItem(i);
			}
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		mTabs.clear();
		mTabs = null;
		viewPagerAdapter.notifyDataSetChanged();
		viewPagerAdapter = null;
		mPager.setAdapter(null);
		mPager = null;
		mIndicator = null;
		super.onDestroy();
	}
	
}
