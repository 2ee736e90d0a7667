/*
 * Full-screen popup around a ListView fed by a ReportAdapter, created in the constructor and set
 * up through its setters before display. The window takes the display width and the full parent
 * height. It is shown either as a focusable drop-down below an anchor or as a non-focusable panel
 * at the bottom.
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

import com.obrinia.adapter.ReportAdapter;
import com.obrinia.baomanyi.R;

import java.util.HashMap;
import java.util.List;

public class PopWindow_PaiXu {
	private Context mContext;
	private PopupWindow mPopupWindow;
	public static List<String> mList;
	private LinearLayout ll_layout;
	protected HashMap<String, String> baseMap = new HashMap<String, String>();

	public static String idd = "";
	private ListView listview;

	public PopWindow_PaiXu(Context context) {
		mContext = context;
		initPopupWindow();
	}

	private void initPopupWindow() {
		View popupWindow = null;
		popupWindow = LayoutInflater.from(mContext).inflate(
				R.layout.popu_paixu, null);
		// Alpha 75 of 255 makes the background mostly transparent; the layout root must have a
		// background, or getBackground returns null.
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

	public void setMyAdapter(ReportAdapter mPopuMenuAdapter) {
		listview.setAdapter(mPopuMenuAdapter);
	}

	public void setOnKeyListener(OnKeyListener onKeyListener) {
		// ll_layout must be focusable in touch mode to receive the key events handed to
		// onKeyListener.
		ll_layout.setFocusable(true);
		ll_layout.setFocusableInTouchMode(true);
		ll_layout.setOnKeyListener(onKeyListener);
	}

	public void setCancelOnClickOutside(OnClickListener cancelOnClickOutside) {
		ll_layout.setOnClickListener(cancelOnClickOutside);
	}

	public void showAsDropDown(View parent, int m) {
		// The x offset is -1 and the y offset is m; the flags set afterwards take effect only
		// through the update call, since the popup is already visible.
		mPopupWindow.showAsDropDown(parent, -1, m);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();

	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Placed at the bottom with x and y offsets, with focus and outside touches turned off.
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, x, y);
		mPopupWindow.setFocusable(false);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.update();
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

}
