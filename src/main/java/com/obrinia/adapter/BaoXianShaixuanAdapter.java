/*
 * Draws each filter condition as a chip whose look follows isChoose. Chosen items use orange_color
 * text with wenda_shape1, and the others use item_textName_color with wenda_shape2.
 */
package com.obrinia.adapter;

import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ConditionBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

/**
 * @Title: 保险筛选适配器
 */
public class BaoXianShaixuanAdapter extends Adapter<ConditionBean> {
    public BaoXianShaixuanAdapter(BaseActivity activity, List<ConditionBean> list) {
        super(activity, list, R.layout.activity_popu_grid_item);
        mactivity = activity;
    }

    @Override
    public void getview(ViewHolder vh, int position, ConditionBean T) {
        TextView tv_item = (TextView) vh.getView(R.id.tv_title);
        tv_item.setText(T.getCondition());
        tv_item.setTextColor(T.isChoose() ? mactivity.getResources().getColor(R.color.orange_color) : mactivity.getResources().getColor(R.color.item_textName_color));
        // Both branches set a background resource, so a recycled row never keeps the shape of the
        // item it showed before.
        tv_item.setBackgroundResource(T.isChoose() ? R.drawable.wenda_shape1 : R.drawable.wenda_shape2);
    }
}
