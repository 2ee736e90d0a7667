/*
 * Wheel of PackageInfoBean items that labels each row with the item's name; the nested listener
 * only fixes the parent listener's type to PackageInfoBean.
 */
package com.obrinia.views;

import android.content.Context;
import android.util.AttributeSet;

import com.obrinia.bean.PackageInfoBean;

/**
 * 中华投保方案：套餐滚轮
 */
public class ZHTaoCanWheelView extends WheelView<PackageInfoBean> {

	public ZHTaoCanWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getItemText(PackageInfoBean item) {
		return item.getName();
	}

	public static class OnWheelViewListener extends WheelView.OnWheelViewListener<PackageInfoBean> {
	}
}
