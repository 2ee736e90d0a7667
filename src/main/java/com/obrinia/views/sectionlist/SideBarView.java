/*
 * Draws 26 equal slots down its height, highlighting the touched one, and maps each touch's y
 * position to a slot. Only a change of slot reports to the listener, and lifting or cancelling
 * clears the highlight.
 */
package com.obrinia.views.sectionlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obrinia.baomanyi.R;

/**
 * 字母条: letters A to Z from top to bottom. Touching or sliding over a letter tells the
 * listener, once per letter reached.
 */
public class SideBarView extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchLetterChangeListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * A value of −1 means no letter is highlighted.
	 */
	private int choose = -1;

	public SideBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(getResources().getColor(i == choose ? R.color.orange_color : R.color.text_fuzhu_color));
			// For the baseline, with slot 20 px and text 12 px, letter i sits at 20·(i+1) − 4,
			// which centres the text in its slot.
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - (itemHeight - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, y 250 in a 520 px view gives 12.5, truncated to 12 ("M"). Truncation toward
		// zero also maps a finger just above the top to 0, and the check below drops anything
		// outside 0–25.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onLetterChange(LETTERS[index]);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			invalidate();
			break;
		}
		// The view claims ACTION_DOWN, so the rest of the gesture, including UP, arrives here.
		return true;
	}

	public interface OnTouchLetterChangeListener {
		void onLetterChange(String letter);
	}
}
