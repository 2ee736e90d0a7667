package com.obrinia.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's ViewPager for its own layouts; pages swipe as in the support ViewPager.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
