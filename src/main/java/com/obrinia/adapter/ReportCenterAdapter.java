/*
 * Binds ConditionBean titles into activity_report_item1 rows. The choice is marked only by text
 * color: orange when isChoose is true and the main text color otherwise.
 */
package com.obrinia.adapter;

import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ConditionBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

public class ReportCenterAdapter extends Adapter<ConditionBean>{
	private BaseActivity activity;
	
	public ReportCenterAdapter(BaseActivity activity,List<ConditionBean> list){
		super(activity, list, R.layout.activity_report_item1);
		this.activity=activity;
	}

	@Override
	public void getview(ViewHolder vh, int position, ConditionBean T) {
		TextView tv_item=vh.getView(R.id.tv_title);
		
		tv_item.setText(T.getCondition());
		// The color is set on both branches, so a reused row never keeps the previous item's
		// highlight.
		tv_item.setTextColor(activity.getResources().getColor(T.isChoose()?R.color.orange_color:R.color.text_main_color));
	}

}
