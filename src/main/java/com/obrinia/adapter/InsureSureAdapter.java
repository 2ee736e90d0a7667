/*
 * Fills an insurance-item row with the coverage name and its content. The content gets a " (不计免赔)"
 * suffix only when the bjmp status is exactly "0".
 */
package com.obrinia.adapter;

import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.InquiryInfoBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 险种组成部分
 *
 */
public class InsureSureAdapter extends Adapter<InquiryInfoBean> {

	public InsureSureAdapter(BaseActivity activity, List<InquiryInfoBean> list) {
		super(activity, list, R.layout.insuran_sure_item);
	}

	@Override
	public void getview(ViewHolder vh, int position, InquiryInfoBean t) {
		// 获取布局控件
		TextView tv_insureName = (TextView) vh.getView(R.id.tv_insureName);
		TextView tv_insureValue = (TextView) vh.getView(R.id.tv_insureValue);

		tv_insureName.setText(t.getInsurance_name());

		// A blank status, or any value other than "0", shows the content alone. For example,
		// content "10万" with status "0" shows "10万 (不计免赔)".
		if(StringUtil.isBlank(t.getBjmp_status())){
			tv_insureValue.setText(t.getInsucrance_content());
		}else{
			if("0".equals(t.getBjmp_status())){
				tv_insureValue.setText(t.getInsucrance_content()+" (不计免赔)");
			}else{
				tv_insureValue.setText(t.getInsucrance_content());
			}
		}
	}
}
