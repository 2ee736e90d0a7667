/*
 * A WheelView whose rows show the getName() of each CarPiccCompaneyBean. The nested
 * OnWheelViewListener narrows the generic listener so its onSelected receives a
 * CarPiccCompaneyBean.
 */
package com.obrinia.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obrinia.bean.CarPiccCompaneyBean;

/**
 * 车险业务员筛选：保险公司滚轮
 */
public class CarpiccCompanyWheelView extends WheelView<CarPiccCompaneyBean> {

	public CarpiccCompanyWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getItemText(CarPiccCompaneyBean item) {
		return item.getName();
	}

	public static class OnWheelViewListener extends WheelView.OnWheelViewListener<CarPiccCompaneyBean> {
	}
}
