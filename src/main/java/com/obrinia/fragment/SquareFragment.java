/*
 * Square home screen with three tabs, each backed by a child fragment kept by BaseFragmentWithSon.
 * Index 0 is SquareZXPXFragment with argument 1, index 1 is SquareHDFragment, and index 2 is
 * SquareZXPXFragment with argument 2. initView adds them in that order and shows index 0 in
 * R.id.fragment_square. Each tab click shows the matching index, paints the tapped label orange
 * and paints the other two in the main text colour.
 */
package com.obrinia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseFragmentWithSon;

/**
 * 广场首页
 */
public class SquareFragment extends BaseFragmentWithSon{
	
	private TextView tv_zixun,tv_huodong,tv_peixun;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_square, null, false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// The order of addFragment calls fixes the indexes that showFragment uses here and in
		// onClick; reordering these lines changes which tab opens which child.
		addFragment(SquareZXPXFragment.newInstance(1 ));
		addFragment(new SquareHDFragment());
		addFragment(SquareZXPXFragment.newInstance(2));
		showFragment(0, R.id.fragment_square);
		
		tv_zixun = (TextView) view.findViewById(R.id.tv_zixun);
		tv_huodong = (TextView) view.findViewById(R.id.tv_huodong);
		tv_peixun = (TextView) view.findViewById(R.id.tv_peixun);
		// Starting colours mark the first tab because index 0 is the child shown first.
		tv_zixun.setTextColor(getResources().getColor(R.color.orange_color));
		tv_huodong.setTextColor(getResources().getColor(R.color.text_main_color));
		tv_peixun.setTextColor(getResources().getColor(R.color.text_main_color));
		tv_zixun.setOnClickListener(this);
		tv_huodong.setOnClickListener(this);
		tv_peixun.setOnClickListener(this);	
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each case swaps the visible child in the same container and recolours all three labels,
		// so exactly one label is orange at a time.
		switch (v.getId()) {
		case R.id.tv_zixun:
			showFragment(0, R.id.fragment_square);
			tv_zixun.setTextColor(getResources().getColor(R.color.orange_color));
			tv_huodong.setTextColor(getResources().getColor(R.color.text_main_color));
			tv_peixun.setTextColor(getResources().getColor(R.color.text_main_color));

			break;
		case R.id.tv_huodong:
			showFragment(1, R.id.fragment_square);
			tv_huodong.setTextColor(getResources().getColor(R.color.orange_color));
			tv_zixun.setTextColor(getResources().getColor(R.color.text_main_color));
			tv_peixun.setTextColor(getResources().getColor(R.color.text_main_color));

			break;
		case R.id.tv_peixun:
			showFragment(2, R.id.fragment_square);
			tv_peixun.setTextColor(getResources().getColor(R.color.orange_color));
			tv_zixun.setTextColor(getResources().getColor(R.color.text_main_color));
			tv_huodong.setTextColor(getResources().getColor(R.color.text_main_color));

			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	};

}
