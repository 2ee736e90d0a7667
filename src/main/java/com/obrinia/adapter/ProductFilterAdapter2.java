/*
 * Renders product filter options in the shared activity_popu_grid_item cell. Each option shows its
 * name with orange text on wenda_shape1 when chosen, and text_fuzhu_color on wenda_shape2
 * otherwise.
 */
package com.obrinia.adapter;

import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ProductBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

public class ProductFilterAdapter2 extends Adapter<ProductBean.FilterBean.OptionBean> {

	public ProductFilterAdapter2(BaseActivity context,List<ProductBean.FilterBean.OptionBean> data) {
		super(context,data,R.layout.activity_popu_grid_item);
		this.mactivity=context;
	}
	@Override
	public void getview(ViewHolder vh, final int position, ProductBean.FilterBean.OptionBean T) {
		TextView tv_item=vh.getView(R.id.tv_title);
		tv_item.setText(T.getName());
		// Styling is decided only by isChoose on the bean, so changing the selection means
		// updating the beans. The view holds no selection state of its own.
		tv_item.setTextColor(mactivity.getResources().getColor(T.isChoose()?R.color.orange_color:R.color.text_fuzhu_color));
		tv_item.setBackgroundResource(T.isChoose()?R.drawable.wenda_shape1:R.drawable.wenda_shape2);
	}


}
