/*
 * Builds a separate, unattached copy of the nearest pinned row at or above the first visible row
 * and paints it over the list in dispatchDraw. The list keeps its own scroll listener, which
 * forwards to the caller's listener and then recomputes which row is pinned and how far the next
 * pinned row pushes it up. Adapter changes drop the copy, so the next scroll rebuilds it.
 */
package com.obrinia.views.sectionlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose current section header stays pinned at the top while its rows scroll under it;
 * the next header pushes it up. The adapter tells which view types are headers.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	/**
	 * The caller's listener is held here because the list's own slot must keep scrollListener.
	 */
	private OnScrollListener delegateListener;
	private View pinnedView;
	private int pinnedPosition = -1;
	private int pinnedOffset;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Only the view is dropped; updatePinnedView rebuilds whenever it is null, so the next
			// scroll re-creates the header even at the same position.
			pinnedView = null;
		}

		@Override
		public void onInvalidated() {
			pinnedView = null;
		}
	};

	private final OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (delegateListener != null) {
				delegateListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (delegateListener != null) {
				delegateListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			updatePinnedView(firstVisibleItem, visibleItemCount);
		}
	};

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This must go through super, since the override below would store scrollListener as its
		// own delegate and never install it.
		super.setOnScrollListener(scrollListener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		delegateListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		ListAdapter old = getAdapter();
		if (old != null) {
			old.unregisterDataSetObserver(dataObserver);
		}
		pinnedView = null;
		pinnedPosition = -1;
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
	}

	private boolean isPinned(ListAdapter adapter, int position) {
		ListAdapter wrapped = adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		// The type comes from the outer adapter, whose positions include list header rows; their
		// negative types are never pinned, and only the wrapped adapter is checked for the
		// interface.
		int type = adapter.getItemViewType(position);
		return wrapped instanceof PinnedSectionListAdapter && type >= 0
				&& ((PinnedSectionListAdapter) wrapped).isItemViewTypePinned(type);
	}

	private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
		ListAdapter adapter = getAdapter();
		int section = -1;
		if (adapter != null && firstVisibleItem < adapter.getCount()) {
			// Walks back to the nearest pinned row: with pinned rows at 0 and 5 and row 3 on top,
			// section 0 is pinned.
			for (int i = firstVisibleItem; i >= 0; i--) {
				if (isPinned(adapter, i)) {
					section = i;
					break;
				}
			}
		}
		if (section < 0) {
			pinnedView = null;
			pinnedPosition = -1;
			return;
		}
		if (section != pinnedPosition || pinnedView == null) {
			// With no convertView and never attached, it is measured to the list's inner width at
			// whatever height it asks for and laid out by hand.
			pinnedView = adapter.getView(section, null, this);
			pinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
			pinnedPosition = section;
		}
		// The next header pushes the pinned one up as it reaches it.
		pinnedOffset = 0;
		for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount && i < adapter.getCount(); i++) {
			if (isPinned(adapter, i)) {
				View next = getChildAt(i - firstVisibleItem);
				if (next != null && next.getTop() < pinnedView.getHeight()) {
					// For example, a pinned height of 40 and a next-header top of 25 give −15, so
					// the pinned view's bottom meets that header.
					pinnedOffset = next.getTop() - pinnedView.getHeight();
				}
				break;
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedView != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), pinnedOffset);
			pinnedView.draw(canvas);
			canvas.restore();
		}
	}
}
