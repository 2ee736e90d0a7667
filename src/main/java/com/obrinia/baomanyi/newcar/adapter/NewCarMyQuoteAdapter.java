/*
 * Binds the user's quote requests to the free-quote row layout. Series, year, style and city fall
 * back to empty text when blank, the dealer count is appended to the "已选经销商：" (selected dealers)
 * label, and the car picture is loaded with a placeholder. Rows get no click handling here.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.NewCarOrderListBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;

import java.util.List;

public class NewCarMyQuoteAdapter extends Adapter<NewCarOrderListBean>{

	public NewCarMyQuoteAdapter(BaseActivity activity,List<NewCarOrderListBean> list) {
		super(activity, list, R.layout.item_free_quote);

	}

	@Override
	public void getview(ViewHolder vh, int position,NewCarOrderListBean T) {
		ImageView iv_car_imag = (ImageView) vh.getView(R.id.iv_car_imag);
		TextView tv_carName = (TextView) vh.getView(R.id.tv_carName);
		TextView tv_year = (TextView) vh.getView(R.id.tv_year);
		TextView tv_model = (TextView) vh.getView(R.id.tv_model);
		TextView tv_city = (TextView) vh.getView(R.id.tv_city);
		TextView tv_number = (TextView) vh.getView(R.id.tv_number);


		tv_carName.setText(StringUtil.isBlank(T.getSerie_name())?"":T.getSerie_name());
		tv_year.setText(StringUtil.isBlank(T.getYear())?"":T.getYear());
		tv_model.setText(StringUtil.isBlank(T.getStyle_name())?"":T.getStyle_name());
		// A blank agency_num leaves only the label; a value of "3" gives "已选经销商：3".
		tv_number.setText(StringUtil.isBlank(T.getAgency_num())?"已选经销商：":("已选经销商："+T.getAgency_num()));
		tv_city.setText(StringUtil.isBlank(T.getCity())?"":T.getCity());
		ImgLoader.getInstance().displayFit(mactivity, iv_car_imag, T.getPic(), R.drawable.def_192_128);
	}
}
