/*
 * A WheelView of LifePractisePeopleBean items, each row showing the item's getValue() text. The
 * nested OnWheelViewListener gives callers a listener already typed to LifePractisePeopleBean.
 */
package com.obrinia.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obrinia.bean.LifePractisePeopleBean;

/**
 * 寿险业务员筛选：执业时间滚轮
 */
public class PractisePeopleWheelView extends WheelView<LifePractisePeopleBean> {

	public PractisePeopleWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getItemText(LifePractisePeopleBean item) {
		return item.getValue();
	}

	public static class OnWheelViewListener extends WheelView.OnWheelViewListener<LifePractisePeopleBean> {
	}
}
