package com.obrinia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择: shows three rows with the chosen item in the middle. When a scroll settles, or a row
 * is tapped, that row is chosen and the listener gets onSelected(index, item), where index counts
 * the one blank row above the first item (item i comes as i + 1). setSeletion(i) moves to item i
 * without telling the listener. Subclasses give the row text and a typed OnWheelViewListener.
 */
public abstract class WheelView<T> extends ScrollView {
	/** Blank rows above the first and below the last item, so each item can reach the middle. */
	private static final int OFFSET = 1;

	private LinearLayout views;
	private List<T> items = new ArrayList<T>();
	private int selectedIndex = OFFSET;
	private int itemHeight;
	private OnWheelViewListener<T> onWheelViewListener;

	private final Runnable settleTask = new Runnable() {
		@Override
		public void run() {
			if (itemHeight == 0 || items.isEmpty()) {
				return;
			}
			int position = Math.min(Math.round((float) getScrollY() / itemHeight), items.size() - 1);
			if (getScrollY() != position * itemHeight) {
				smoothScrollTo(0, position * itemHeight);
			} else if (position + OFFSET != selectedIndex) {
				select(position);
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
	}

	protected abstract String getItemText(T item);

	public void setItems(List<T> list) {
		items.clear();
		items.addAll(list);
		views.removeAllViews();
		for (int i = 0; i < OFFSET; i++) {
			views.addView(createView(""));
		}
		for (int i = 0; i < items.size(); i++) {
			final int position = i;
			TextView tv = createView(getItemText(items.get(i)));
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					smoothScrollTo(0, position * itemHeight);
					select(position);
				}
			});
			views.addView(tv);
		}
		for (int i = 0; i < OFFSET; i++) {
			views.addView(createView(""));
		}
		refreshItemView();
		requestLayout();
	}

	public void setSeletion(final int position) {
		selectedIndex = position + OFFSET;
		refreshItemView();
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, position * itemHeight);
			}
		});
	}

	public void setOnWheelViewListener(OnWheelViewListener<T> onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	private void select(int position) {
		selectedIndex = position + OFFSET;
		refreshItemView();
		if (onWheelViewListener != null) {
			onWheelViewListener.onSelected(selectedIndex, items.get(position));
		}
	}

	private TextView createView(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setSingleLine(true);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		tv.setPadding(padding, padding, padding, padding);
		if (itemHeight == 0) {
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
		}
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		return tv;
	}

	private void refreshItemView() {
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(getResources().getColor(
					i == selectedIndex ? R.color.orange_color : R.color.text_hint_color));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemHeight > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		removeCallbacks(settleTask);
		postDelayed(settleTask, 100);
	}

	/**
	 * Override onSelected to hear of the chosen item; each subclass names it with its item type.
	 */
	public static class OnWheelViewListener<T> {
		public void onSelected(int selectedIndex, T item) {
		}
	}
}
