/*
 * Binds one dealer order row per list entry to the item layout: series, style, year and name fall
 * back to empty text when blank, and the car picture is fitted with a placeholder drawable. The
 * action button is chosen by whether the entry has a telephone. Its click passes a small type code
 * that routes to one of the two NewCarZoneListener methods with the row position, leaving the host
 * screen to fetch or dial the number.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.view.View;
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

public class NewCarAgentAdapter extends Adapter<NewCarOrderListBean>{
	/**
	 * Receives the button clicks. It is not null-checked here, so the constructor caller must
	 * supply one before rows are clicked.
	 */
	private NewCarZoneListener listener;
	public NewCarAgentAdapter(BaseActivity activity,List<NewCarOrderListBean> list,NewCarZoneListener listener) {
		super(activity, list, R.layout.item_new_car_agent);
		this.listener=listener;
	}

	@Override
	public void getview(ViewHolder vh, final int position,final NewCarOrderListBean T) {
		ImageView iv_car_imag = (ImageView) vh.getView(R.id.iv_car_imag);
		TextView tv_carName = (TextView) vh.getView(R.id.tv_carName);
		TextView tv_year = (TextView) vh.getView(R.id.tv_year);
		TextView tv_model = (TextView) vh.getView(R.id.tv_model);
		TextView tv_name = (TextView) vh.getView(R.id.tv_name);
		TextView tv_getphone = (TextView) vh.getView(R.id.tv_getphone);

		tv_carName.setText(StringUtil.isBlank(T.getSerie_name())?"":T.getSerie_name());
		tv_model.setText(StringUtil.isBlank(T.getStyle_name())?"":T.getStyle_name());
		tv_year.setText(StringUtil.isBlank(T.getYear())?"":T.getYear());
		tv_name.setText(StringUtil.isBlank(T.getName())?"":T.getName());
		ImgLoader.getInstance().displayFit(mactivity, iv_car_imag, T.getPic(), R.drawable.def_192_128);
		// With no phone the button is orange "获取号码" (get number) with code "1"; otherwise it is
		// green "联系TA" (contact) with code "2". Both branches set the text, the background and the
		// listener, so a rebound row never keeps the previous entry's button.
		if (StringUtil.isBlank(T.getTelephone())) {
			tv_getphone.setText("获取号码");
			tv_getphone.setBackgroundResource(R.drawable.selector_button_orange);
			setMyOnClickListener(tv_getphone, "1", position);
		} else {
			tv_getphone.setText("联系TA");
			tv_getphone.setBackgroundResource(R.drawable.selector_button_green);
			setMyOnClickListener(tv_getphone, "2", position);

		}
	}

	/**
	 * The listener is replaced on every bind, so the captured position matches the current row.
	 * Code "1" calls getPhone and any other value calls callphone.
	 */
	private void setMyOnClickListener(View view, final String type, final int position) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if ("1".equals(type)) {
					listener.getPhone(position);
				} else {
					listener.callphone(position);
				}
			}
		});
	}

	/**
	 * Implemented by the host; both methods receive the adapter position, not an id.
	 */
	public interface NewCarZoneListener {
		public void getPhone(int position);
		public void callphone(int position);
	}
}
