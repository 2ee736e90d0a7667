/*
 * Renders order list rows from item_order, filling each from an OrderBean with content, company,
 * premium, date, applicant, commission and a status-dependent action button. The caller-supplied
 * OnButtonClickListenser receives the row position when that button is tapped, so the owning
 * screen decides what the action does. Rows whose module is "1" hide the recognizee block, and all
 * others show it together with a copy count.
 */
package com.obrinia.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.OrderBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

public class OrderAdapter extends Adapter<OrderBean> {
	/**
	 * Receives action button taps. The constructor stores whatever is passed, and the click
	 * handler calls it directly.
	 */
	private OnButtonClickListenser listener;

	public OrderAdapter(BaseActivity context, List<OrderBean> shenList,OnButtonClickListenser listener) {
		super(context, shenList, R.layout.item_order);
		mactivity=context;
		this.listener=listener;
	}

	@Override
	public void getview(ViewHolder vh, final int position, OrderBean T) {
		TextView tv_number_name=vh.getView(R.id.tv_number_name);
		TextView tv_payStatus=vh.getView(R.id.tv_payStatus);
		TextView tv_companyName=vh.getView(R.id.tv_companyName);
		TextView tv_baojia=vh.getView(R.id.tv_baojia);
		TextView tv_beibaoPeople=vh.getView(R.id.tv_beibaoPeople);
		TextView tv_toubaoPeople=vh.getView(R.id.tv_toubaoPeople);
		TextView tv_fanjia=vh.getView(R.id.tv_fanjia);
		TextView tv_date=vh.getView(R.id.tv_date);
		TextView tv_number=vh.getView(R.id.tv_number);
		TextView tv_caozuo=vh.getView(R.id.tv_caozuo);
		RelativeLayout rl_beibaoPeople= (RelativeLayout) vh.getView(R.id.rl_beibaoPeople);
		tv_number_name.setText(StringUtil.isBlank(T.getContent()) ? "" : T.getContent());
		tv_companyName.setText(StringUtil.isBlank(T.getCompany_name()) ? "" : T.getCompany_name());
		// Money fields get their currency prefix only when a value is present, so a blank premium
		// shows empty text instead of a bare "¥".
		tv_baojia.setText(StringUtil.isBlank(T.getPreminum()) ? "" : "¥" + T.getPreminum());
		tv_date.setText(StringUtil.isBlank(T.getDatetime()) ? "" : T.getDatetime());
		// The applicant label prefix stays even when the name is blank, so the row always shows
		// the label.
		tv_toubaoPeople.setText(StringUtil.isBlank(T.getApplicant()) ? "投保人:" : "投保人:" + T.getApplicant());
		tv_fanjia.setText(StringUtil.isBlank(T.getPersonal_commission()) ? "" : "返¥" + T.getPersonal_commission());

		String pay_status=T.getPay_status();
		String pay_mesg=T.getPay_msg();
		// The status text comes from pay_msg unchanged. pay_status only selects the button text
		// and background.
		tv_payStatus.setText(pay_mesg);
		if("1".equals(pay_status)){
			//重新投保
			tv_caozuo.setText("重新投保");
			tv_caozuo.setBackgroundResource(R.drawable.selector_button_huangse);
		}else if("2".equals(pay_status)){
			// 去付款
			tv_caozuo.setText("去付款");
			tv_caozuo.setBackgroundResource(R.drawable.btn_bg_seletor);
		}else if ("3".equals(pay_status)){
			//查看
			tv_caozuo.setText("查看");
			tv_caozuo.setBackgroundResource(R.drawable.selector_button_green);
		}else{
			//查看
			tv_caozuo.setText("查看");
			// Any status other than "1" or "2", including "3", gets the same text and green
			// background as "3".
			tv_caozuo.setBackgroundResource(R.drawable.selector_button_green);
		}
		String module = T.getModule();
		if("1".equals(module)){
			rl_beibaoPeople.setVisibility(View.GONE);

		}else{
			tv_number.setText(StringUtil.isBlank(T.getSeveral()) ? "" : T.getSeveral()+"份");
			rl_beibaoPeople.setVisibility(View.VISIBLE);
			tv_beibaoPeople.setText(StringUtil.isBlank(T.getRecognizee()) ? "被保人:" : "被保人:" + T.getRecognizee());
		}
		// A new listener is set on each bind, so a reused row view reports the position it
		// currently shows. position is final so the inner class can capture it.
		tv_caozuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onButtonClick(position);
			}
		});

	}

	public  interface OnButtonClickListenser {
		void onButtonClick(int position);
	}

}
