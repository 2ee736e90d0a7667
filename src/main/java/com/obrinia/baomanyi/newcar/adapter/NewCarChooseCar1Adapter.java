/*
 * Lists child car styles in a ListView, showing each style's name and either an "已添加" (added)
 * label or a checkbox, depending on the style's addition flag. A fresh view is inflated on every
 * call and convertView is ignored, so no checkbox state is kept between binds.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.bean.NewCarChooseCarCBean;

import java.util.ArrayList;

public class NewCarChooseCar1Adapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<NewCarChooseCarCBean> childList;

	public NewCarChooseCar1Adapter(Context ctx, ArrayList<NewCarChooseCarCBean> list) {
		this.ctx = ctx;
		this.childList = list;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty instead of failing.
		return childList == null ? 0 : childList.size();
	}

	@Override
	public Object getItem(int position) {
		return childList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(ctx, R.layout.new_car_choose_car_itemc, null);
		TextView tv_car_name = (TextView) view.findViewById(R.id.tv_car_name);
		TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
		//后台返回加和状态和，区别是否已添加，还是可以添加的车型
		if ("1".equals(childList.get(position).getAddition())) {
			// Addition "1" hides the checkbox, so an already added style cannot be picked again.
			// Any other value, including null, shows the checkbox.
			tv_status.setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.GONE);
			tv_status.setText("已添加");
		}else{
			tv_status.setVisibility(View.GONE);
			checkBox.setVisibility(View.VISIBLE);
		}
		tv_car_name.setText(childList.get(position).getName());
		return view;
	}
}
