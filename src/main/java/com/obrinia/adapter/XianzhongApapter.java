/*
 * Lists CoverageBean entries in xianzhong_item rows. Each row shows its name and the chosen value,
 * or "不投" in hint color when there is none, plus a divider hidden under the last entry.
 */
package com.obrinia.adapter;

import android.view.View;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CoverageBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

public class XianzhongApapter extends Adapter<CoverageBean> {
	/**
	 * The same list passed to the base class, kept here to find its final element.
	 */
	private List<CoverageBean> list;
	private BaseActivity activity;
	public XianzhongApapter(BaseActivity context, List<CoverageBean> list) {
		super(context, list, R.layout.xianzhong_item);
		this.list=list;
		this.activity=context;
	}

	@Override
	public void getview(ViewHolder vh, final int position, CoverageBean bean) {

		TextView tv_xianzhongName = (TextView) vh.getView(R.id.tv_xianzhongName);
		TextView tv_choose = (TextView) vh.getView(R.id.tv_choose);
		View line = (View) vh.getView(R.id.line);

		tv_xianzhongName.setText(bean.getName());

		// A null value means nothing chosen; both branches set text and color, so a recycled row
		// always matches its bean.
		if (bean.getValue()!=null){
			tv_choose.setText(bean.getValue());
			tv_choose.setTextColor(activity.getResources().getColor(R.color.text_main_color));
		}else {
			tv_choose.setTextColor(activity.getResources().getColor(R.color.text_hint_color));
			tv_choose.setText("不投");
		}

		for (int i = 0; i < list.size(); i++) {
			// Compared by reference, so the divider is hidden only when bean is the very object at
			// the list's last index.
			if (bean == list.get(list.size() - 1)) {
				line.setVisibility(View.INVISIBLE);
			} else {
				line.setVisibility(View.VISIBLE);
			}
		}
	}

}
