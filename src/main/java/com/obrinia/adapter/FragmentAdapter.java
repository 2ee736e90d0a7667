package com.obrinia.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obrinia.bean.ProductBean;

import java.util.List;

/**
 * 产品分类的页面: page i is fragments[i] under title i. Each page gets its section in its
 * arguments, "title_id" (the title's id) and "title" (its name), and the name is the tab text.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private List<ProductBean.TitleBean> titles;

	public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<ProductBean.TitleBean> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = fragments.get(position);
		Bundle b = new Bundle();
		b.putString("title_id", titles.get(position).getId());
		b.putString("title", titles.get(position).getName());
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position).getName();
	}
}
