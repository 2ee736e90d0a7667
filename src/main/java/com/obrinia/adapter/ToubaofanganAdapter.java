/*
 * Renders each PackageInfoBean as a selectable option in item_taocan, styling the row from the
 * bean's isCheck flag.
 */
package com.obrinia.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.PackageInfoBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

public class ToubaofanganAdapter extends Adapter<PackageInfoBean> {
	private BaseActivity activity;
	public ToubaofanganAdapter(BaseActivity context, List<PackageInfoBean> list) {
		super(context, list, R.layout.item_taocan);
		this.activity=context;
	}

	@Override
	public void getview(ViewHolder vh, final int position, PackageInfoBean bean) {

		TextView tv_name = (TextView) vh.getView(R.id.tv_name);
		LinearLayout ll_item = (LinearLayout) vh.getView(R.id.ll_item);

		tv_name.setText(bean.getName());
		// Background and text color are both set on every bind, checked or not, so a recycled row
		// can't keep the other state's look: checked uses the green shape with white text,
		// unchecked uses toubaofangan_shape with hint-colored text.
		ll_item.setBackgroundResource(bean.isCheck()?R.drawable.btn_green_shape_normal:R.drawable.toubaofangan_shape);
		tv_name.setTextColor(activity.getResources().getColor(bean.isCheck()?R.color.white:R.color.text_hint_color));
	}

}
