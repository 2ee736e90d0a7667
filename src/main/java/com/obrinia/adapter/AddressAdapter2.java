/*
 * Shows one city name per row; tapping the name posts a Message to the supplied Handler with what
 * = 1 and the tapped AddressBean as obj.
 */
package com.obrinia.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

public class AddressAdapter2 extends Adapter<AddressBean> {
	private Handler hand;

	public AddressAdapter2(BaseActivity activity, List<AddressBean> list,Handler hand) {
		super(activity, list, R.layout.address_item2);
		this.hand = hand;
	}

	@Override
	public void getview(ViewHolder vh, int position,final AddressBean T) {
		TextView tv_city = (TextView)vh.getView(R.id.tv_city);
		tv_city.setText(T.getName());
		tv_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is captured as a final parameter at bind time, so the message carries
				// the city of the tapped row, even after the view has been recycled and rebound.
				hand.sendMessage(hand.obtainMessage(1, T));
			}
		});
	}
}
