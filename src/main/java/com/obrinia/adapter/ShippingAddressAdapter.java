/*
 * Binds ShippingBean addresses into rows with a default-address icon, the recipient name, the
 * phone and one combined address line.
 */
package com.obrinia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ShippingBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

public class ShippingAddressAdapter extends Adapter<ShippingBean>{

	public ShippingAddressAdapter(BaseActivity activity, List<ShippingBean> list) {
		super(activity, list, R.layout.activity_shipping_address_item);
	}

	@Override
	public void getview(ViewHolder vh, int position, ShippingBean T) {
		ImageView img_gouxuan1_address=vh.getView(R.id.img_gouxuan1_address);
		TextView tv_name=vh.getView(R.id.tv_name);
		TextView tv_phone=vh.getView(R.id.tv_phone);
		TextView tv_address=vh.getView(R.id.tv_address);
		ImageView img_edit_address=vh.getView(R.id.img_edit_address);
		
		
		// Only is_default "1" gets the nana_gouxuandizhi1 icon. Any other value, including null,
		// gets nana_gouxuandizhi2.
		if("1".equals(T.getIs_default())){
			img_gouxuan1_address.setImageResource(R.drawable.nana_gouxuandizhi1);
		}else{
			img_gouxuan1_address.setImageResource(R.drawable.nana_gouxuandizhi2);
		}
		
		tv_name.setText(StringUtil.isBlank(T.getUsername())?"":T.getUsername());
		tv_phone.setText(StringUtil.isBlank(T.getTelphone())?"":T.getTelphone());
		
		// Each blank part becomes an empty string, so no part ever prints as "null".
		String province=StringUtil.isBlank(T.getProvince())?"":T.getProvince();
		String city=StringUtil.isBlank(T.getCity())?"":T.getCity();
		String area=StringUtil.isBlank(T.getArea())?"":T.getArea();
		String address=StringUtil.isBlank(T.getAddress())?"":T.getAddress();
		// The parts are joined with no separator, so province "A", a blank city, area "C" and
		// address "D" give "ACD".
		tv_address.setText(province+city+area+address);
	}

}
