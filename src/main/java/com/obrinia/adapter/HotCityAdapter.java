/*
 * Sets each hot-city grid cell's text to the city name of its address bean.
 */
package com.obrinia.adapter;

import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

/**
 * 城市选择
 * 
 *
 */
public class HotCityAdapter extends Adapter<AddressBean> {

	public HotCityAdapter(BaseActivity activity, List<AddressBean> list) {
		super(activity, list, R.layout.city_gridview_item);
	}

	@Override
	public void getview(ViewHolder vh, int position, AddressBean t) {
		// 获取布局控件
		TextView tv_city = (TextView) vh.getView(R.id.tv_city);
		// The name is set as given, with no blank check.
		tv_city.setText(t.getName());
	}

}
