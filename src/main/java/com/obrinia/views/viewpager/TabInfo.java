package com.obrinia.views.viewpager;

/**
 * One tab of an IndicatorFragmentActivity: its id, the title shown in the TitleIndicator and the
 * fragment class the ViewPagerAdapter creates for its page.
 */
public class TabInfo {
	private int id;
	private String name;
	private Class<?> fragmentClass;

	public TabInfo(int id, String name, Class<?> fragmentClass) {
		this.id = id;
		this.name = name;
		this.fragmentClass = fragmentClass;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Class<?> getFragmentClass() {
		return fragmentClass;
	}
}
