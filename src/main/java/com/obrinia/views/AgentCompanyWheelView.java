/*
 * A WheelView of LifeAgentCompanyBean items, each row showing the item's getName(). The nested
 * OnWheelViewListener lets callers write a listener already typed to LifeAgentCompanyBean.
 */
package com.obrinia.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obrinia.bean.LifeAgentCompanyBean;

/**
 * 寿险经纪人认证：所属保险公司滚轮
 */
public class AgentCompanyWheelView extends WheelView<LifeAgentCompanyBean> {

	public AgentCompanyWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getItemText(LifeAgentCompanyBean item) {
		return item.getName();
	}

	public static class OnWheelViewListener extends WheelView.OnWheelViewListener<LifeAgentCompanyBean> {
	}
}
