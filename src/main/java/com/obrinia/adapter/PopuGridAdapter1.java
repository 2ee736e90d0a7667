/*
 * Renders ConditionBean options in a popup grid from activity_popu_grid_item, showing the
 * condition text and marking chosen items with orange text on wenda_shape1.
 */
package com.obrinia.adapter;

import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ConditionBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

public class PopuGridAdapter1 extends Adapter<ConditionBean> {
	private BaseActivity activity;

	public PopuGridAdapter1(BaseActivity activity, List<ConditionBean> list) {
		super(activity, list, R.layout.activity_popu_grid_item);
		this.activity=activity;
	}

	@Override
	public void getview(ViewHolder vh, int position, ConditionBean T) {
		TextView tv_item=vh.getView(R.id.tv_title);
		tv_item.setText(T.getCondition());
		// Unchosen items use item_textName_color. This is the one point where this adapter differs
		// from PopuGridAdapter2, which uses text_fuzhu_color.
		tv_item.setTextColor(activity.getResources().getColor(T.isChoose()?R.color.orange_color:R.color.item_textName_color));
		tv_item.setBackgroundResource(T.isChoose()?R.drawable.wenda_shape1:R.drawable.wenda_shape2);
	}

}
