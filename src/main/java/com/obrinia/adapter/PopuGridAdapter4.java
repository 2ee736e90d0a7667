/*
 * Renders ConditionBean options in the shared activity_popu_grid_item cell. Chosen items get
 * orange text on wenda_shape1, and the others get text_fuzhu_color on wenda_shape2.
 */
package com.obrinia.adapter;

import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ConditionBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

public class PopuGridAdapter4 extends Adapter<ConditionBean> {
	private BaseActivity activity;

	public PopuGridAdapter4(BaseActivity activity, List<ConditionBean> list) {
		super(activity, list, R.layout.activity_popu_grid_item);
		this.activity=activity;
	}

	@Override
	public void getview(ViewHolder vh, int position, ConditionBean T) {
		TextView tv_item=vh.getView(R.id.tv_title);
		tv_item.setText(T.getCondition());
		tv_item.setTextColor(activity.getResources().getColor(T.isChoose()?R.color.orange_color:R.color.text_fuzhu_color));
		// The background is reapplied from isChoose on each bind. setBackground, which exists from
		// API level 16, needs the Drawable loaded from resources.
		tv_item.setBackground(activity.getResources().getDrawable(T.isChoose()?R.drawable.wenda_shape1:R.drawable.wenda_shape2));
	}

}
