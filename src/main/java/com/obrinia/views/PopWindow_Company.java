/*
 * Full-screen popup listing PiccCompanyBean entries in a GridView, reporting the chosen one
 * through a Handler rather than a listener interface. The constructor inflates the layout, makes
 * taps on ll_layout dismiss the popup and gives the window a background so outside touches and
 * Back can close it. Each row built by PopuMenuAdapter sends a message with what 1 and the company
 * id to its Handler, then dismisses the popup. Both show methods leave the window focusable and
 * outside-touchable.
 */
package com.obrinia.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.bean.PiccCompanyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopWindow_Company implements OnClickListener {
	private Context mContext;// 上下文
	private PopupWindow mPopupWindow;
	private List<PiccCompanyBean> mList = new ArrayList<PiccCompanyBean>();
	private LinearLayout ll_layout;
	private GridView mGridView;
	final public static int STYLE_AA = 0x0011;// 17
	final public static int STYLE_BB = 0x0022;// 34
	int style;
	protected HashMap<String, String> baseMap = new HashMap<String, String>();
	private PopuMenuAdapter adaper;
	public static String idd = "";
	private Handler handler;

	public PopWindow_Company(Context context, int style, Handler s) {
		mContext = context;
		this.style = style;
		this.handler = s;
		initPopupWindow(style);
	}

	private void initPopupWindow(int style) {
		View popupWindow = null;
		popupWindow = LayoutInflater.from(mContext).inflate(
				R.layout.popu_company, null);
		popupWindow.getBackground().setAlpha(75);
		mGridView = (GridView) popupWindow.findViewById(R.id.gv_popu_menu);
		ll_layout = (LinearLayout) popupWindow.findViewById(R.id.ll_layout);

		ll_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		mPopupWindow = new PopupWindow(popupWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		WindowManager mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = mWindowManager.getDefaultDisplay();

		mPopupWindow.setWidth(mDisplay.getWidth());
		mPopupWindow.setHeight(mDisplay.getHeight());
		// On older platform versions a PopupWindow needs a non-null background before outside
		// touches and the Back key dismiss it; an empty BitmapDrawable supplies one that draws
		// nothing.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

	}

	public void setOnItemClickListener(OnItemClickListener oiListener) {
		mGridView.setOnItemClickListener(oiListener);
	}

	public void removeAll() {
		// Does nothing unless both the list and an adapter exist; otherwise it empties the list
		// and redraws the grid.
		if (null == mList || null == adaper)
			return;
		mList.clear();
		adaper.notifyDataSetChanged();
	}

	public void showAsDropDown(View parent, int m) {
		// Offsets are -1 on both axes; the focus flags are applied by the update call because the
		// popup is already showing.
		mPopupWindow.showAsDropDown(parent, -1, -1);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();

	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, x, y);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {

	}

	private class PopuMenuAdapter extends BaseAdapter {

		private int style = 0;
		private int mSelect = 0;
		List<PiccCompanyBean> picc;
		Handler mHandler;

		public PopuMenuAdapter(int style, List<PiccCompanyBean> picc, Handler h) {
			this.style = style;
			this.picc = picc;
			this.mHandler = h;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the grid shows no rows rather than failing.
			return picc == null ? 0 : picc.size();
		}

		public void changeSelected(int positon) {
			// Redraws only when the selection changes; mSelect starts at 0, so selecting row 0
			// first does nothing.
			if (positon != mSelect) {
				mSelect = positon;
				notifyDataSetChanged();
			}
		}

		@Override
		public Object getItem(int position) {
			// With a null list this returns the boxed Integer 0 rather than a bean.
			return picc == null ? 0 : picc.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final PiccCompanyBean item = picc.get(position);
			ViewHolder mViewHolder;
			// A new row inflates the item layout once and caches its TextView in the tag; a
			// recycled row reuses it without another findViewById.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.popu_company_item, null);
				mViewHolder.popuMenuItem = (TextView) convertView
						.findViewById(R.id.tv_insurance);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			mViewHolder.popuMenuItem.setText(item.getCname());
			// The listener is replaced on every bind so a recycled row reports the company it now
			// shows, not the one it first held; dismiss here is PopWindow_Company's.
			mViewHolder.popuMenuItem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mHandler.sendMessage(mHandler.obtainMessage(1, item.getId()));
					dismiss();
				}
			});
			switch (style) {

			default:
				break;
			}
			return convertView;
		}

		public class ViewHolder {
			TextView popuMenuItem;
		}

	}

}
