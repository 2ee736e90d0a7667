/*
 * Binds recommendation history rows into item_history_recommend. Each row shows the company name
 * and a recommendation date label, and for status "1" also a success tag and the score earned.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.HistoryBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 新车,我的推荐,推荐历史
 *
 */
public class HsitoryRecommendAdapter extends Adapter<HistoryBean>{

	public HsitoryRecommendAdapter(BaseActivity activity, List list) {
		super(activity, list, R.layout.item_history_recommend);
		// mactivity is inherited, not declared here; the raw List is passed straight to the base.
		mactivity = activity;
	}

	@Override
	public void getview(ViewHolder vh, int position, HistoryBean T) {
		ImageView iv_tag = (ImageView) vh.getView(R.id.iv_tag);
		TextView tv_company = (TextView) vh.getView(R.id.tv_company);
		TextView tv_date = (TextView) vh.getView(R.id.tv_date);
		TextView tv_score = (TextView) vh.getView(R.id.tv_score);
		
		tv_company.setText(StringUtil.isBlank(T.getName()) ? "" : T.getName());
		// The date prefix is shown even when create_time is blank.
		tv_date.setText(StringUtil.isBlank(T.getCreate_time()) ? "推荐日期：" : "推荐日期："+T.getCreate_time());
		String status = T.getStatus();
		// Both the tag and the score are set on every path, so a tag shown for a status "1" entry
		// does not stay when the views are bound for another entry. Any other status, or a blank
		// one, hides both with GONE.
		if (!StringUtil.isBlank(status)) {
			if ("1".equals(status)) {
				iv_tag.setVisibility(View.VISIBLE);
				tv_score.setVisibility(View.VISIBLE);
				tv_score.setText(StringUtil.isBlank(T.getScore()) ? "" : "推荐成功！+"+T.getScore());
			}else {
				iv_tag.setVisibility(View.GONE);
				tv_score.setVisibility(View.GONE);
			}
		}else {
			iv_tag.setVisibility(View.GONE);
			tv_score.setVisibility(View.GONE);
		}
	}

}
