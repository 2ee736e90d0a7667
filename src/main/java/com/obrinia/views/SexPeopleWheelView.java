/*
 * A WheelView of LifeSexPeopleBean items, each row showing the item's getValue() text. The nested
 * OnWheelViewListener gives callers a listener already typed to LifeSexPeopleBean.
 */
package com.obrinia.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obrinia.bean.LifeSexPeopleBean;

/**
 * 寿险业务员筛选：性别滚轮
 */
public class SexPeopleWheelView extends WheelView<LifeSexPeopleBean> {

	public SexPeopleWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getItemText(LifeSexPeopleBean item) {
		return item.getValue();
	}

	public static class OnWheelViewListener extends WheelView.OnWheelViewListener<LifeSexPeopleBean> {
	}
}
