/*
 * Wraps a full-width, dimmed PopupWindow that holds a single list; the caller supplies the adapter
 * and the item click listener, then opens it below an anchor view. Taps that reach the root layout
 * rather than the list dismiss it.
 */
package com.obrinia.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obrinia.adapter.PopuMenuAdapter;
import com.obrinia.baomanyi.R;

public class QuotePopWindows {

    private PopupWindow mPopupWindow;
    private ListView mListView;
    private Context mContext;
    private LinearLayout ll_layout;

    public QuotePopWindows(Context context) {
        this.mContext = context;
        initPopupWindow();
    }

    private void initPopupWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popu_menu, null);
        view.getBackground().setAlpha(75); //设置灰色背景，alpha取值范围0~255，0是全透明，255是全不透明
        mListView = (ListView) view.findViewById(R.id.lv_popu_menu);
        ll_layout = view.findViewById(R.id.ll_layout);
        //点击空白处消失
        ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        mPopupWindow.setWidth(display.getWidth());
        // A background is set because on older platform releases a PopupWindow honours outside
        // touches and the Back key only when it has one.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * Can be called before or after showing, since the list view exists from construction onward.
     */
    public void setMyAdapter(PopuMenuAdapter adapter) {

        mListView.setAdapter(adapter);
    }


    public void showAsDropDown(View parent, int height) {
        // The x offset is -1 and the y offset is the caller's height. Focus and outside touch are
        // switched on after showing, and update() applies them to the window already on screen.
        mPopupWindow.showAsDropDown(parent, -1, height);
        mPopupWindow.setFocusable(true);//如果不设置焦点点击其他控件则会退出当前页面，所以设置一个焦点
        mPopupWindow.setOutsideTouchable(true);//设置外部可以被点击
        mPopupWindow.update();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
