/*
 * Fills each shaisxuan_item row with two texts from a ShaisxuanBean: the item label and its
 * condition.
 */
package com.obrinia.adapter;

import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ShaisxuanBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

public class ShaisxuanAdapter extends Adapter<ShaisxuanBean>{

	public ShaisxuanAdapter(BaseActivity activity, List<ShaisxuanBean> list) {
		super(activity, list, R.layout.shaisxuan_item);
	}

	@Override
	public void getview(ViewHolder vh, int position, ShaisxuanBean T) {
		TextView tv_choose_item=vh.getView(R.id.tv_choose_item);
		TextView tv_choose_condition=vh.getView(R.id.tv_choose_condition);
		
		// Both values are passed straight to setText with no blank check, so a null or empty field
		// shows as empty text.
		tv_choose_item.setText(T.getItem());
		tv_choose_condition.setText(T.getCondition());
	}

}
