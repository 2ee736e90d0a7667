/*
 * A WheelView of CarPiccCompaneyBean items, each row showing the item's getName(). The nested
 * OnWheelViewListener lets callers write a listener already typed to CarPiccCompaneyBean.
 */
package com.obrinia.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obrinia.bean.CarPiccCompaneyBean;

/**
 * 车险经纪人认证：所属保险公司滚轮
 */
public class AgentCompanyCarWheelView extends WheelView<CarPiccCompaneyBean> {

	public AgentCompanyCarWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getItemText(CarPiccCompaneyBean item) {
		return item.getName();
	}

	public static class OnWheelViewListener extends WheelView.OnWheelViewListener<CarPiccCompaneyBean> {
	}
}
