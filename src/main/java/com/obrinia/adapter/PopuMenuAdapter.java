/*
 * Renders a popup menu list from popu_menu_item. Each ConditionBean shows its condition text, and
 * a chosen one also shows the check image and orange text.
 */
package com.obrinia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ConditionBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

public class PopuMenuAdapter extends Adapter<ConditionBean> {


	public PopuMenuAdapter(BaseActivity context,List<ConditionBean> list) {
		super(context,list,R.layout.popu_menu_item);
		this.activity=context;
	}

	private int mSelect = 0;
	/**
	 * Set by the constructor and read by getview for colours. The declaration sits below the
	 * constructor, but Java still runs field initialisation before the constructor body.
	 */
	private BaseActivity activity;


	@Override
	public void getview(ViewHolder viewHolder, int position, ConditionBean data) {
		TextView tv_item=viewHolder.getView(R.id.tv_item);
		ImageView iv_item=viewHolder.getView(R.id.iv_img);
		tv_item.setText(data.getCondition());
		// INVISIBLE rather than GONE keeps the image's space, so rows keep the same layout whether
		// or not the item is chosen.
		iv_item.setVisibility(data.isChoose() ? View.VISIBLE:View.INVISIBLE);
		tv_item.setTextColor(activity.getResources().getColor(data.isChoose() ? R.color.orange_color:R.color.text_main_color));

	}
}
