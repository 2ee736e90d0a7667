/*
 * A WheelView of plain strings, each row showing the string itself. The nested listener receives
 * the chosen String.
 */
package com.obrinia.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 文字选项滚轮（性别、年龄、执业时间等）
 */
public class DaysWheelView extends WheelView<String> {

	public DaysWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getItemText(String item) {
		return item;
	}

	public static class OnWheelViewListener extends WheelView.OnWheelViewListener<String> {
	}
}
