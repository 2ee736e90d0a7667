/*
 * Shows a question-and-answer filter panel in a PopupWindow holding four GridViews and a confirm
 * button. The caller supplies each grid's adapter and item listener and the button's listener, so
 * the selection and confirm logic lives outside this class. The constructor inflates the layout
 * and builds the popup, and the setter and show methods can be used after that.
 */
package com.obrinia.views;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obrinia.adapter.PopuGridAdapter1;
import com.obrinia.adapter.PopuGridAdapter2;
import com.obrinia.adapter.PopuGridAdapter3;
import com.obrinia.adapter.PopuGridAdapter4;
import com.obrinia.baomanyi.R;

import java.util.List;

/**
 * 问答筛选弹出框 Utils对象
 */
public class PopWindow_ShaiXuan_WenDa {

	private Button btn_sure;
	private Context mContext;
	private LinearLayout ll_layout;

	private GridView mGridView1;
	private GridView mGridView2;
	private GridView mGridView3;
	private GridView mGridView4;

	private PopupWindow mPopupWindow;

	// 自定义样式
	public static final int STYLE_AA = 0X0011;
	public static final int STYLE_BB = 0X0022;

	public static List<String> mList;

	public PopWindow_ShaiXuan_WenDa(Context context) {
		mContext = context;
		initPopupWindow();
	}

	/**
	 * All views are looked up here, so every setter below depends on the constructor having run.
	 */
	private void initPopupWindow() {
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.popu_shaixuan_wenda, null);
		// On the 0–255 alpha scale, 75 leaves the backdrop about 29% opaque.
		layout.getBackground().setAlpha(75);

		ll_layout = (LinearLayout) layout.findViewById(R.id.ll_layout);
		mGridView1 = (GridView) layout.findViewById(R.id.gridview_status);
		mGridView2 = (GridView) layout.findViewById(R.id.gridview_type);
		mGridView3 = (GridView) layout.findViewById(R.id.gridview_jiajing);
		mGridView4 = (GridView) layout.findViewById(R.id.gridview_city);
		btn_sure = (Button) layout.findViewById(R.id.btn_sure);

		mPopupWindow = new PopupWindow(layout,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		WindowManager m = (WindowManager) mContext
				.getSystemService("window");
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

		// Only the width is replaced with the display width; the height stays MATCH_PARENT.
		mPopupWindow.setWidth(d.getWidth());
	}

	/**
	 * The grid suffixes 1 to 4 map to the layout's gridview_status, gridview_type,
	 * gridview_jiajing and gridview_city views, each paired with the adapter type of the same
	 * number.
	 */
	public void setOnItemClickListener1(OnItemClickListener listener) {
		mGridView1.setOnItemClickListener(listener);
	}

	public void setMyAdapter1(PopuGridAdapter1 adapter) {
		mGridView1.setAdapter(adapter);
	}

	public void setOnItemClickListener2(OnItemClickListener listener) {
		mGridView2.setOnItemClickListener(listener);
	}

	public void setMyAdapter2(PopuGridAdapter2 adapter) {
		mGridView2.setAdapter(adapter);
	}

	public void setOnItemClickListener3(OnItemClickListener listener) {
		mGridView3.setOnItemClickListener(listener);
	}

	public void setMyAdapter3(PopuGridAdapter3 adapter) {
		mGridView3.setAdapter(adapter);
	}

	public void setOnItemClickListener4(OnItemClickListener listener) {
		mGridView4.setOnItemClickListener(listener);
	}

	public void setMyAdapter4(PopuGridAdapter4 adapter) {
		mGridView4.setAdapter(adapter);
	}

	/**
	 * The confirm button only runs the caller's listener, and dismissing the panel is left to that
	 * listener.
	 */
	public void setOnClickListener(OnClickListener listener) {
		btn_sure.setOnClickListener(listener);
	}

	public void setOnKeyListener(OnKeyListener listener) {
		// 设置popupWindow监听返回键
		ll_layout.setFocusable(true);
		ll_layout.setFocusableInTouchMode(true);
		// The layout must be focusable in touch mode to receive key events such as Back.
		ll_layout.setOnKeyListener(listener);
	}

	public void setCancelOnClickOutside(OnClickListener listener) {
		// 设置popupWindow外面的监听器
		ll_layout.setOnClickListener(listener);
	}

	/**
	 * 在一个特定的控件下方显示弹出框
	 *
	 * @param parent
	 * @param offset_y
	 */
	public void showAsDropDown(View parent, int offset_y) {
		// 显示控件在用户指定控件下方 参数一为父控件，1.2参数为xy轴偏移值
		mPopupWindow.showAsDropDown(parent, -1, offset_y);
		// PopupWindow applies focus changes to a visible popup only after update(), so update()
		// must follow them.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.update();
	}

	/**
	 * 在父控件底部显示 可以偏移，gra不起作用
	 *
	 * @param parent
	 * @param gra
	 * @param x
	 * @param y
	 */
	public void showAtLocation(View parent, int gra, int x, int y) {
		// The gra argument is ignored and Gravity.BOTTOM is always used.
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, x, y);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();

	}

	/**
	 * 取消对话框
	 */
	public void dismiss() {
		mPopupWindow.dismiss();
	}

}
