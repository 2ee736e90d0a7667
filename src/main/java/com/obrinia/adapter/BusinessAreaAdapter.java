/*
 * Lists areas by name, with a check image that is visible only for chosen items. Chosen names are
 * drawn in orange_qian_color and the others in text_main_color, all read from isChoose when the
 * row is bound.
 */
package com.obrinia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

public class BusinessAreaAdapter extends Adapter<AddressBean> {
	private BaseActivity activity;

	public BusinessAreaAdapter(BaseActivity activity,
							   List<AddressBean> list) {
		super(activity, list, R.layout.agent_business_area_item);
		this.activity = activity;
	}

	@Override
	public void getview(ViewHolder vh, final int position, final AddressBean T) {
		TextView tv_item = (TextView) vh.getView(R.id.tv_city);
		ImageView iv_item = (ImageView) vh.getView(R.id.img_select);
		// INVISIBLE rather than GONE keeps the check image's space in the layout, so the row does
		// not shift when its selection changes.
		iv_item.setVisibility(T.isChoose() ? View.VISIBLE : View.INVISIBLE);
		tv_item.setTextColor(T.isChoose() ? activity.getResources().getColor(R.color.orange_qian_color) : activity.getResources().getColor(R.color.text_main_color));
		tv_item.setText(T.getName());
	}
}
