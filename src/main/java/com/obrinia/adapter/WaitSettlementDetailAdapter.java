/*
 * Binds each ManYiBiDetailBean to a wait_settlement_detail_item row showing its title, time,
 * product content and added coin amount.
 */
package com.obrinia.adapter;

import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ManYiBiDetailBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

public class WaitSettlementDetailAdapter extends Adapter<ManYiBiDetailBean> {

	public WaitSettlementDetailAdapter(BaseActivity context, List<ManYiBiDetailBean> list) {
		super(context, list, R.layout.wait_settlement_detail_item);
	}

	@Override
	public void getview(ViewHolder vh, final int position, ManYiBiDetailBean bean) {
		TextView tv_title = (TextView) vh.getView(R.id.tv_title);
		TextView tv_time = (TextView) vh.getView(R.id.tv_time);
		TextView tv_content = (TextView) vh.getView(R.id.tv_content);
		TextView tv_money = (TextView) vh.getView(R.id.tv_money);

		// Blank values become "", so a reused row clears the previous entry's text instead of
		// showing stale data.
		tv_title.setText(StringUtil.isBlank(bean.getTitle()) ? "" : bean.getTitle());
		tv_time.setText(StringUtil.isBlank(bean.getDatetime()) ? "" : bean.getDatetime());

		tv_content.setText(StringUtil.isBlank(bean.getProduct_content()) ? "" : bean.getProduct_content());
		// The coin amount is shown as its raw string, with no prefix or number formatting.
		tv_money.setText(StringUtil.isBlank(bean.getAdd_coin()) ? "" : bean.getAdd_coin());

	}

}
