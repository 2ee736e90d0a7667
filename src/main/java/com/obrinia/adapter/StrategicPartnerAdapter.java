/*
 * Binds each StrategicPBean to one row of the item_baoxian layout; the base Adapter calls getview
 * with a recycled ViewHolder for every visible position.
 */
package com.obrinia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.StrategicPBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 保险公司适配器
 */
public class StrategicPartnerAdapter extends Adapter<StrategicPBean> {

	private Context mContext;

	public StrategicPartnerAdapter(BaseActivity context, List<StrategicPBean> list) {
		super(context, list, R.layout.item_baoxian);
		this.mContext=context;
	}

	@Override
	public void getview(ViewHolder vh, final int position, StrategicPBean bean) {
		ImageView iv_imag = (ImageView)vh.getView(R.id.iv_imag);
		TextView tv_money = (TextView)vh.getView(R.id.tv_money);
		TextView tv_name = (TextView)vh.getView(R.id.tv_pruduct_name);
		TextView tv_description = (TextView)vh.getView(R.id.tv_age);
		// INVISIBLE rather than GONE, so the year field still keeps its space in the row layout.
		TextView tv_year = (TextView)vh.getView(R.id.tv_year);
		//隐藏
		tv_year.setVisibility(View.INVISIBLE);

		//加载图片
		ImgLoader.getInstance().displayCrop(mactivity,iv_imag,bean.getImg_url(),R.drawable.loading_product_686_280);

		// Each text falls back to "" when StringUtil reports the value blank, so a recycled row
		// never keeps the previous item's text.
		tv_name.setText(StringUtil.isBlank(bean.getTitle())?"":bean.getTitle());
		// The "¥" prefix is added only when a price exists: price "99" shows "¥99", and a blank
		// price shows nothing.
		tv_money.setText(StringUtil.isBlank(bean.getPrice())?"":"¥"+bean.getPrice());
		tv_description.setText(StringUtil.isBlank(bean.getDescription())?"":bean.getDescription());
	}

}
