/*
 * Shows the loading_anim frame animation as the background of one ImageView inside this layout.
 * The animation is started from a pre-draw listener, because an AnimationDrawable started before
 * its view is attached and drawn may not run. It stops when the view is set to GONE and restarts
 * on the next draw once the view is visible again. The listener is re-registered on attach and
 * removed on detach.
 */
package com.obrinia.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrinia.baomanyi.R;

/**
 * 加载动画视图，帧动画用法
 * 
 */
public class LoadingAnimView extends LinearLayout {

	private ImageView imageView;

	private AnimationDrawable animDrawable;

	public LoadingAnimView(Context context) {
		this(context, null);
	}

	public LoadingAnimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	// 监听view树预绘制，在绘制前开始播放动画
	ViewTreeObserver.OnPreDrawListener opdl = new ViewTreeObserver.OnPreDrawListener() {

		@Override
		public boolean onPreDraw() {
			if (!animDrawable.isRunning()) {
				// 如果未开始播放动画，则开始播放
				animDrawable.start();
			}
			// Returning true lets the pending draw go ahead; the isRunning check keeps each frame
			// from restarting the animation.
			return true;
		}
	};

	private void init() {
		imageView = new ImageView(getContext());
		addView(imageView);
		imageView.setBackgroundResource(R.drawable.loading_anim);
		// The cast needs loading_anim to be an animation-list drawable.
		animDrawable = (AnimationDrawable) imageView.getBackground();

		// 添加预绘制监听器
		imageView.getViewTreeObserver().addOnPreDrawListener(opdl);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// 设置为 GONE 的时候
		if (animDrawable != null && visibility == GONE) {
			if (animDrawable.isRunning()) {
				// 如果在播放，则停止
				animDrawable.stop();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewTreeObserver observer = imageView.getViewTreeObserver();
		// Removing the listener before adding it keeps it from being registered twice, since init
		// has already added it.
		observer.removeOnPreDrawListener(opdl);
		observer.addOnPreDrawListener(opdl);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnPreDrawListener(opdl);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAnimationEnd() {
	}

}
