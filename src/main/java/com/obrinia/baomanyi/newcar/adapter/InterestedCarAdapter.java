/*
 * Adapter over plain strings for the new-car quote and test-drive page, using the
 * newcar_interested_car row layout through the shared Adapter base.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ViewHolder;

import java.util.List;

/**
 * 新车询价，试驾页面
 *
 */
public class InterestedCarAdapter extends Adapter<String>{

	public InterestedCarAdapter(BaseActivity activity, List<String> list) {
		super(activity, list, R.layout.newcar_interested_car);
	}

	/**
	 * Looks up the image, name and price views but assigns none of them, so each row shows the
	 * layout's own content.
	 */
	@Override
	public void getview(ViewHolder vh, int position, String T) {
		
		ImageView img_car = (ImageView) vh.getView(R.id.img_car);
		TextView tv_car_name = (TextView) vh.getView(R.id.tv_car_name);
		TextView tv_car_price = (TextView) vh.getView(R.id.tv_car_price);
		
	}

}
