/*
 * Renders city choices in a popup from popu_city_item. A chosen city gets white text on
 * btn_press_shape, and the rest use dot_color text on item_selector.
 */
package com.obrinia.adapter;

import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.LifeNextCityBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

public class PopuChooseCityAdapter extends Adapter<LifeNextCityBean> {

	private BaseActivity activity;

	public PopuChooseCityAdapter(BaseActivity context, List<LifeNextCityBean> citylist) {
		super(context, citylist, R.layout.popu_city_item);
		this.activity=context;
	}

	@Override
	public void getview(ViewHolder vh, int position, LifeNextCityBean T) {
		TextView tv_item=vh.getView(R.id.tv_city);
		tv_item.setText(T.getName());
		// Both colour and background are reset from isChoose on each bind, so the selection look
		// follows the bean and not the reused view.
		tv_item.setTextColor(activity.getResources().getColor(T.isChoose()?R.color.white:R.color.dot_color));
		tv_item.setBackgroundDrawable(activity.getResources().getDrawable(T.isChoose()?R.drawable.btn_press_shape:R.drawable.item_selector));
	}

}
