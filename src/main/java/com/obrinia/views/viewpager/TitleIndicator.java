/*
 * Tab titles in a row share the width equally. The selected title is coloured by onSwitched, and
 * an underline one tab wide is drawn at a position scaled from the pager's scroll offset. The
 * caller must forward the pager's scroll and page changes to onScrolled and onSwitched, because
 * this view never listens to the pager itself.
 */
package com.obrinia.views.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;

import java.util.List;

/**
 * Row of tab titles above a ViewPager, with a line under the current tab that follows the
 * pager's scrolling. Tapping a title switches the pager to that page.
 */
public class TitleIndicator extends LinearLayout {
	private ViewPager mPager;
	private int mSelectedTab;
	private int mCurrentScroll;
	private Paint mPaint = new Paint();
	private int mLineHeight;

	public TitleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		mPaint.setColor(getResources().getColor(R.color.orange_color));
		mLineHeight = (int) (2 * getResources().getDisplayMetrics().density);
	}

	public void init(int startPos, List<TabInfo> tabs, ViewPager pager) {
		// Each call rebuilds the titles, so init can be repeated with a new tab list.
		removeAllViews();
		mPager = pager;
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < tabs.size(); i++) {
			final int index = i;
			TextView tv = new TextView(getContext());
			tv.setText(tabs.get(i).getName());
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, padding, 0, padding);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(index);
				}
			});
			// Zero width with weight 1 gives every title the same width, which matches tabWidth in
			// dispatchDraw.
			addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		onSwitched(startPos);
	}

	/**
	 * @param h the pager's scroll offset, each page counting its width plus the page margin
	 */
	public void onScrolled(int h) {
		mCurrentScroll = h;
		invalidate();
	}

	public void onSwitched(int position) {
		mSelectedTab = position;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(getResources().getColor(
					i == position ? R.color.orange_color : R.color.text_main_color));
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		float tabWidth = (float) getWidth() / getChildCount();
		int pageWidth = mPager == null || mPager.getWidth() == 0 ? 0 : mPager.getWidth() + mPager.getPageMargin();
		// With width 720 and 3 tabs, tabWidth is 240; with pages 720 px apart, a scroll of 1080
		// puts the line at 360, halfway between the second and third tabs. Before the pager has a
		// width, the line sits under the selected tab.
		float left = pageWidth > 0 ? mCurrentScroll * tabWidth / pageWidth : mSelectedTab * tabWidth;
		canvas.drawRect(left, getHeight() - mLineHeight, left + tabWidth, getHeight(), mPaint);
	}
}
