/*
 * A WheelView of LifeAgePeopleBean items, each row showing the item's getValue() text. The nested
 * OnWheelViewListener gives callers a listener already typed to LifeAgePeopleBean.
 */
package com.obrinia.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obrinia.bean.LifeAgePeopleBean;

/**
 * 寿险业务员筛选：年龄滚轮
 */
public class AgePeopleWheelView extends WheelView<LifeAgePeopleBean> {

	public AgePeopleWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getItemText(LifeAgePeopleBean item) {
		return item.getValue();
	}

	public static class OnWheelViewListener extends WheelView.OnWheelViewListener<LifeAgePeopleBean> {
	}
}
