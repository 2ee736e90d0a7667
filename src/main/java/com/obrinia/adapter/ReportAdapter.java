/*
 * Binds ConditionBean items as title rows. A chosen item shows its selection image and orange
 * text, and the others hide the image and use the main text color. isChoose is read on every bind,
 * so changing a bean's flag and refreshing the list redraws the highlight.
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

public class ReportAdapter extends Adapter<ConditionBean>{
	private BaseActivity activity;
	
	public ReportAdapter(BaseActivity activity,List<ConditionBean> list){
		super(activity, list, R.layout.activity_report_item);
		this.activity=activity;
	}

	@Override
	public void getview(ViewHolder vh, int position, ConditionBean T) {
		TextView tv_item=vh.getView(R.id.tv_title);
		ImageView iv_item=vh.getView(R.id.img_select);
		
		tv_item.setText(T.getCondition());
		// INVISIBLE keeps the image's space, so titles stay aligned whether or not the item is
		// chosen.
		iv_item.setVisibility(T.isChoose()?View.VISIBLE:View.INVISIBLE);
		tv_item.setTextColor(activity.getResources().getColor(T.isChoose()?R.color.orange_color:R.color.text_main_color));
	}

}
