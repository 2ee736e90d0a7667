/*
 * A WheelView of CarNumberBean items, each row showing the item's getCar_number() text. The nested
 * OnWheelViewListener fixes the listener's item type to CarNumberBean.
 */
package com.obrinia.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obrinia.bean.CarNumberBean;

/**
 * 车牌号滚轮
 */
public class CarNumberWheelView extends WheelView<CarNumberBean> {

	public CarNumberWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getItemText(CarNumberBean item) {
		return item.getCar_number();
	}

	public static class OnWheelViewListener extends WheelView.OnWheelViewListener<CarNumberBean> {
	}
}
