/*
 * A WheelView of LifeCompanyBean items, each row showing the item's getName(). The nested
 * OnWheelViewListener fixes the listener's item type to LifeCompanyBean.
 */
package com.obrinia.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obrinia.bean.LifeCompanyBean;

/**
 * 寿险业务员筛选：保险公司滚轮
 */
public class CompanyWheelView extends WheelView<LifeCompanyBean> {

	public CompanyWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getItemText(LifeCompanyBean item) {
		return item.getName();
	}

	public static class OnWheelViewListener extends WheelView.OnWheelViewListener<LifeCompanyBean> {
	}
}
