/*
 * Shows each AddressBean's name in the single text view of a search_address_item row.
 */
package com.obrinia.adapter;

import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

public class SearchCityAdapter extends Adapter<AddressBean>{

	public SearchCityAdapter(BaseActivity activity, List<AddressBean> list) {
		super(activity, list, R.layout.search_address_item);
	}

	@Override
	public void getview(ViewHolder vh, int position, AddressBean T) {
		TextView tv_city=vh.getView(R.id.tv_city);
		
		// Unlike the other adapters, there is no blank check here, so the name goes to setText
		// exactly as stored.
		tv_city.setText(T.getName());
	}

}
