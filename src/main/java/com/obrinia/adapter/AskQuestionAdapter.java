/*
 * Renders each condition as a selectable chip. Chosen items get orange_color text on the o_bg
 * background, and the others get text_fuzhu_color on w_bg. The look is read from isChoose at bind
 * time, so a change to the bean shows once its row is bound again.
 */
package com.obrinia.adapter;

import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ConditionBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

public class AskQuestionAdapter extends Adapter<ConditionBean> {
	private BaseActivity activity;

	public AskQuestionAdapter(BaseActivity activity,
							  List<ConditionBean> list) {
		super(activity, list, R.layout.activity_popu_grid_item);
		this.activity = activity;
	}

	@Override
	public void getview(ViewHolder vh, final int position, final ConditionBean T) {

		TextView tv_item = (TextView) vh.getView(R.id.tv_title);
		tv_item.setText(T.getCondition());
		// Color and background are both set in each branch, so a recycled row never keeps the
		// previous item's chosen styling.
		tv_item.setTextColor(T.isChoose() ? activity.getResources().getColor(R.color.orange_color) : activity.getResources().getColor(R.color.text_fuzhu_color));
		tv_item.setBackgroundDrawable(T.isChoose() ? activity.getResources().getDrawable(R.drawable.o_bg) : activity.getResources().getDrawable(R.drawable.w_bg));
	}
}
