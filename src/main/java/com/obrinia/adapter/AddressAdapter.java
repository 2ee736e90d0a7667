/*
 * Binds each province to a row that shows its name above a nested ListView of its cities, and each
 * bind builds a new AddressAdapter2 for that province's city list. The Handler given here is
 * passed to every nested adapter, so a city tap under any province reaches the same receiver.
 */
package com.obrinia.adapter;

import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

public class AddressAdapter extends Adapter<AddressBean> {
	// 城市列表
	private List<AddressBean> myCityList;

	private BaseActivity activity;
	private Handler handler;

	public AddressAdapter(BaseActivity activity, List<AddressBean> shenList,
			Handler handler) {
		super(activity, shenList, R.layout.address_item, handler);
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void getview(ViewHolder vh, int position,
			AddressBean T) {
		TextView tv_province = (TextView) vh.getView(R.id.tv_province);
		ListView lv_citys = (ListView) vh.getView(R.id.listview);
		tv_province.setText(T.getName());
		// This field is overwritten on every bind, so it only holds the city list of the row bound
		// most recently.
		myCityList = T.getCity();
		AddressAdapter2 adpter = new AddressAdapter2(activity, myCityList,
				handler);
		lv_citys.setAdapter(adpter);
	}

}
