/*
 * Full-screen popup holding a ListView, built once in the constructor and then set up through its
 * setters before it is shown. initPopupWindow inflates the layout, dims its background and sizes
 * the window to the display width. The caller supplies the adapter and the item, key and
 * outside-click listeners, then picks one of two show methods with different focus behavior.
 */
package com.obrinia.views;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obrinia.adapter.ReportCenterAdapter;
import com.obrinia.baomanyi.R;

import java.util.HashMap;
import java.util.List;

public class PopWindowWithdrawal {
	private Context mContext;
	private PopupWindow mPopupWindow;
	public static List<String> mList;
	private LinearLayout ll_layout;
	protected HashMap<String, String> baseMap = new HashMap<String, String>();

	public static String idd = "";
	private ListView listview;

	public PopWindowWithdrawal(Context context) {
		mContext = context;
		initPopupWindow();
	}

	private void initPopupWindow() {
		View popupWindow = null;
			popupWindow = LayoutInflater.from(mContext).inflate(
					R.layout.popu_paixu_withdrawal, null);

		// Alpha 75 of 255 makes the root background mostly transparent; the layout root must have
		// a background, or getBackground returns null here.
		popupWindow.getBackground().setAlpha(75);
		listview = (ListView) popupWindow.findViewById(R.id.listview);
		ll_layout = (LinearLayout) popupWindow.findViewById(R.id.ll_layout);
		mPopupWindow = new PopupWindow(popupWindow,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		WindowManager mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = mWindowManager.getDefaultDisplay();
		mPopupWindow.setWidth(mDisplay.getWidth());
	}

	public void setOnItemClickListener(OnItemClickListener oiListener) {
		listview.setOnItemClickListener(oiListener);
	}

	public void setMyAdapter(ReportCenterAdapter mPopuMenuAdapter) {
		listview.setAdapter(mPopuMenuAdapter);
	}

	public void setOnKeyListener(OnKeyListener onKeyListener) {
		// ll_layout is made focusable in touch mode so it can hold focus and receive the key
		// events passed to onKeyListener.
		ll_layout.setFocusable(true);
		ll_layout.setFocusableInTouchMode(true);
		ll_layout.setOnKeyListener(onKeyListener);
	}

	public void setCancelOnClickOutside(OnClickListener cancelOnClickOutside) {
		// Clicks on ll_layout go to the given listener; the popup does not dismiss itself here.
		ll_layout.setOnClickListener(cancelOnClickOutside);
	}

	public void showAsDropDown(View parent, int m) {
		mPopupWindow.showAsDropDown(parent, -1, m);
		// The focus and outside-touch flags are set after the popup is already showing, so the
		// update call is what applies them.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();

	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Shows at the bottom of parent's window with offsets x and y, with focus and outside
		// touches turned off.
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, x, y);
		mPopupWindow.setFocusable(false);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.update();
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

}
