/*
 * Binds each CarModelBean into an item_choose_car row through the base Adapter's view holder,
 * showing the model type, car name, dealer price and picture.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarModelBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;

import java.util.List;

public class CarSelectAdapter extends Adapter<CarModelBean> {

	public CarSelectAdapter(BaseActivity activity, List<CarModelBean> list) {
		super(activity,list,R.layout.item_choose_car);
	}

	@Override
	public void getview(ViewHolder vh, int position, CarModelBean T) {
		ImageView iv_car_imag = (ImageView) vh.getView(R.id.iv_car_imag);
		TextView tv_carName = (TextView) vh.getView(R.id.tv_carName);
		TextView tv_model = (TextView) vh.getView(R.id.tv_model);
		TextView tv_price = (TextView) vh.getView(R.id.tv_price);

		// Blank values are shown as an empty string so a recycled row never keeps text from
		// another car.
		tv_model.setText(StringUtil.isBlank(T.getCar_type_name()) ? "" : T.getCar_type_name());
		tv_carName.setText(StringUtil.isBlank(T.getName()) ? "" : T.getName());
		tv_price.setText(StringUtil.isBlank(T.getDealer_price()) ? "" : T.getDealer_price());

		ImgLoader.getInstance().displayFit(mactivity, iv_car_imag, T.getPicture(), R.drawable.def_160_160);
		
	}

}
