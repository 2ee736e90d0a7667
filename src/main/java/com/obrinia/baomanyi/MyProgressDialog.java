/*
 * Shows a cancellable loading dialog whose image plays a frame animation. onCreate builds the view
 * and registers a pre-draw listener that starts the animation once the image is about to be drawn.
 */
package com.obrinia.baomanyi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class MyProgressDialog extends Dialog {
	private AnimationDrawable animDrawable;

	public MyProgressDialog(Context context) {
		super(context, R.style.loadingStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		ImageView iv_anim = (ImageView) findViewById(R.id.iv_anim);
		iv_anim.setBackgroundResource(R.drawable.loading_anim);
		// The listener below reads this field, so it must be set before the first pre-draw.
		animDrawable = (AnimationDrawable) iv_anim.getBackground();
		iv_anim.getViewTreeObserver().addOnPreDrawListener(opdl);
	}

	ViewTreeObserver.OnPreDrawListener opdl = new ViewTreeObserver.OnPreDrawListener() {
		// 在开始绘制布局之前，调用该回调方法
		@Override
		public boolean onPreDraw() {
			// This runs before every frame, so the isRunning check keeps the animation from being
			// restarted; returning true lets the draw go ahead.
			if (!animDrawable.isRunning()) {
				animDrawable.start();
			}
			return true;
		}
	};

}
