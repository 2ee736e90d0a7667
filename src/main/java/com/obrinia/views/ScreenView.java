/*
 * A filter header that inflates a label and an arrow image into itself, and lets callers change
 * the label text, its color and the arrow image.
 */
package com.obrinia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;

/**
 * 套餐筛选自定义LinearLayout
 */
public class ScreenView extends LinearLayout {
    private LayoutInflater mInflater;
    private TextView textview1;
    private ImageView arrow1;

    public interface OnMyclickListener {
        void onMyClick();
    }

    public ScreenView(Context context) {
        super(context);
        initView(context);
    }

    public ScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the inflated children are added directly to this layout,
        // so the returned view is this layout and the lookups below search its children.
        View view = mInflater.inflate(R.layout.linearlayout_shaixuan, this, true);
        textview1 = (TextView) view.findViewById(R.id.textview1);
        arrow1 = (ImageView) view.findViewById(R.id.arrow1);
    }

    public void setMyText(String string) {
        textview1.setText(string);
    }

    public void setMyTextColor(int color) {
        textview1.setTextColor(color);
    }

    public void setArrowSrc(int res) {
        arrow1.setImageResource(res);
    }

}
