/*
 * Tracks one downward drag that starts while the view is scrolled to the top. The first such move
 * records the touch y and the header's current height. Later moves set the header's layout height
 * from that base, and release or cancel animates it back. A startY below zero means no pull is in
 * progress, and headerHeight holds the height to return to. Without a header, every touch goes
 * straight to ScrollView.
 */
package com.obrinia.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * 阻尼下拉的ScrollView: pulled down while at the top, the header set with setRelativeLayout
 * stretches by half the pull and springs back to its height on release. Scroll changes go to the
 * ScrollViewListener.
 */
public class DampView extends ScrollView {
	private ScrollViewListener scrollViewListener;
	private RelativeLayout headerLayout;
	private int headerHeight;
	private float startY = -1;

	public DampView(Context context) {
		super(context);
	}

	public DampView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRelativeLayout(RelativeLayout layout) {
		this.headerLayout = layout;
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerLayout != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (getScrollY() == 0) {
					if (startY < 0) {
						startY = ev.getY();
						headerHeight = headerLayout.getHeight();
					}
					// The header grows by half the finger travel: a 120 px drag below startY
					// stretches it by 60 px. Dragging upward gives a pull of zero or less, so the
					// event falls through to normal scrolling.
					int pull = (int) ((ev.getY() - startY) / 2);
					if (pull > 0) {
						setHeaderHeight(headerHeight + pull);
						// Returning true here skips super.onTouchEvent, so the ScrollView does not
						// scroll while the header stretches.
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (startY >= 0) {
					startY = -1;
					springBack();
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void springBack() {
		ValueAnimator animator = ValueAnimator.ofInt(headerLayout.getHeight(), headerHeight);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerLayout.getLayoutParams();
		params.height = height;
		headerLayout.setLayoutParams(params);
	}

	public interface ScrollViewListener {
		void onScrollChanged(DampView scrollView, int x, int y, int n, int m);
	}
}
