/*
 * Supplies item_baoxian rows for a list of strings. Each bind resolves the row's image, name,
 * money, age and year views through the ViewHolder.
 */
package com.obrinia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ViewHolder;

import java.util.List;

/**
* @Title: 保险产品适配器
*/
public class BaoXianProductAdapter extends Adapter<String> {
	public BaoXianProductAdapter(BaseActivity activity, List<String> list) {
		super(activity, list, R.layout.item_baoxian);
		// mactivity is not declared in this class; it is an inherited field, assigned here from
		// the constructor argument.
		mactivity = activity;
	}

	@Override
	public void getview(ViewHolder vh, int position, String T) {
		ImageView iv_imag = (ImageView) vh.getView(R.id.iv_imag);
		TextView tv_name = (TextView) vh.getView(R.id.tv_name);
		TextView tv_money = (TextView) vh.getView(R.id.tv_money);
		TextView tv_age = (TextView) vh.getView(R.id.tv_age);
		TextView tv_year = (TextView) vh.getView(R.id.tv_year);
	}

}
