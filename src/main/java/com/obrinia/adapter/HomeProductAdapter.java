/*
 * Fills a home-page product tile with a title and an icon. For the "more products" entry (id "10")
 * with type "1", the tile uses a built-in drawable. Every other entry loads its remote image with
 * a fixed placeholder.
 */
package com.obrinia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ProductEntranceBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;

import java.util.List;

public class HomeProductAdapter extends Adapter<ProductEntranceBean> {

	public HomeProductAdapter(BaseActivity activity, List<ProductEntranceBean> list) {
		super(activity, list, R.layout.item_home_product);
		this.mactivity=activity;
	}
	@Override
	public void getview(ViewHolder vh, int position, ProductEntranceBean t) {
		// 获取布局控件
		TextView tv_name = (TextView) vh.getView(R.id.tv_name);
		ImageView iv_product = (ImageView) vh.getView(R.id.iv_product);

		// 设置控件显示的值
		tv_name.setText(StringUtil.isBlank(t.getTitle()) ? ""
				: t.getTitle());

		// Only id "10" gets the special handling; all other ids go to the remote-image branch.
		if("10".equals(t.getId())){//更多产品
			// With type "1" a built-in icon is used. Any other type still loads that entry's own
			// image.
			if("1".equals(t.getType())){
				iv_product.setImageResource(R.drawable.homeicon_morepro);
			}else{
				ImgLoader.getInstance().displayFit(mactivity, iv_product, t.getImg(), R.drawable.home_132_132);
			}

		}else{
			// home_132_132 is the placeholder while the image loads.
			ImgLoader.getInstance().displayFit(mactivity, iv_product, t.getImg(), R.drawable.home_132_132);
		}

	}
}
