/*
 * Full-screen popup with a GridView of cities and an optional switch-city row, built in the
 * constructor and wired up by its setters. The row is shown only when isSwitchCity is exactly
 * "true", so null or any other string hides it. The window takes the display width and height, and
 * the caller picks a focusable drop-down or a non-focusable bottom placement.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obrinia.adapter.PopuChooseCityAdapter;
import com.obrinia.baomanyi.R;

import java.util.HashMap;
import java.util.List;

public class PopWindow_City {
	private Context mContext;
	private PopupWindow mPopupWindow;
	public static List<String> mList;
	private LinearLayout ll_layout, ll_switch_city;
	private GridView gridview;
	final static public int STYLE_AA = 0x0011;// 17
	final static public int STYLE_BB = 0x0022;// 34
	int style;
	protected HashMap<String, String> baseMap = new HashMap<String, String>();

	private String isSwitchCity;

	public PopWindow_City(Context context, String isSwitchCity) {
		mContext = context;
		this.isSwitchCity = isSwitchCity;
		initPopupWindow();
	}

	private void initPopupWindow() {
		View popupWindow = null;
		popupWindow = LayoutInflater.from(mContext).inflate(R.layout.popu_city,
				null);
		// Alpha 75 of 255 leaves the background mostly see-through; the inflated root needs a
		// background, or this call fails.
		popupWindow.getBackground().setAlpha(75);
		gridview = (GridView) popupWindow.findViewById(R.id.gridview);
		ll_layout = (LinearLayout) popupWindow.findViewById(R.id.ll_layout);
		ll_switch_city = (LinearLayout) popupWindow
				.findViewById(R.id.ll_switch_city);

		// Putting the literal first means a null isSwitchCity simply hides the row instead of
		// throwing.
		if ("true".equals(isSwitchCity)) {
			ll_switch_city.setVisibility(View.VISIBLE);
		} else {
			ll_switch_city.setVisibility(View.GONE);
		}

		mPopupWindow = new PopupWindow(popupWindow,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		WindowManager mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = mWindowManager.getDefaultDisplay();
		mPopupWindow.setWidth(mDisplay.getWidth());
		mPopupWindow.setHeight(mDisplay.getHeight());
	}

	public void setCityOnClickListener(OnClickListener oiListener) {
		// The listener is attached even when the row is hidden, but it can only be clicked while
		// visible.
		ll_switch_city.setOnClickListener(oiListener);
	}

	public void setOnItemClickListener(OnItemClickListener oiListener) {
		gridview.setOnItemClickListener(oiListener);
	}

	public void setMyAdapter(PopuChooseCityAdapter mPopuMenuAdapter) {
		gridview.setAdapter(mPopuMenuAdapter);
	}

	public void setOnKeyListener(OnKeyListener onKeyListener) {
		// Focusable in touch mode lets ll_layout hold focus and receive the key events given to
		// onKeyListener.
		ll_layout.setFocusable(true);
		ll_layout.setFocusableInTouchMode(true);
		ll_layout.setOnKeyListener(onKeyListener);
	}

	public void setCancelOnClickOutside(OnClickListener cancelOnClickOutside) {
		ll_layout.setOnClickListener(cancelOnClickOutside);
	}

	public void showAsDropDown(View parent, int m) {
		mPopupWindow.showAsDropDown(parent, -1, m);
		// The flags are set after showing, so update is needed to apply them; the x offset is -1
		// and the y offset is m.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();

	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Bottom placement with x and y offsets, with focus and outside touches turned off.
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, x, y);
		mPopupWindow.setFocusable(false);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.update();

	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

}
