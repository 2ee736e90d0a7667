/*
 * Adds a 3-pixel-high horizontal progress bar, spanning the full width, as a child of a WebView.
 * Callers push load progress through setProgress, which hides the bar at 100 and shows it again
 * for any lower value.
 */
package com.obrinia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obrinia.baomanyi.R;

/**
 * 带有进度条的WebView
 */
public class ProgressWebView extends WebView
{
	private ProgressBar	bar;

	public ProgressWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3));
		bar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_color));
		addView(bar);
	}

	/**
	 * The bar is hidden only at exactly 100; a later value such as 40 makes it visible again
	 * showing 40.
	 */
	public void setProgress(int progress)
	{
		if (bar != null)
		{
			bar.setProgress(progress);
			if (progress == 100)
			{
				bar.setVisibility(View.GONE);
			}
			else if (View.GONE == bar.getVisibility())
			{
				bar.setVisibility(View.VISIBLE);
			}
		}
	}
}
