/*
 * Shows each district's name and colors its row white when the bean is chosen, otherwise with
 * district_color. The caller changes the beans and redraws the list to move the highlight.
 */
package com.obrinia.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.DistrictBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

/**
 * 区域选择
 *
 */
public class DistrictAdapter extends Adapter<DistrictBean> {

    /**
     * Kept so getview can read color resources.
     */
    private BaseActivity activity;

    public DistrictAdapter(BaseActivity activity, List<DistrictBean> list) {
        super(activity, list, R.layout.item_district);
        this.activity = activity;
    }

    @Override
    public void getview(ViewHolder vh, int position, DistrictBean t) {
        // 获取布局控件
        TextView tv_district = (TextView) vh.getView(R.id.tv_district);
        LinearLayout ll_item = (LinearLayout) vh.getView(R.id.ll_item);
        // 设置控件显示的值
        tv_district.setText(t.getName());
        // The background is set on every bind, so a recycled row never keeps the previous item's
        // highlight.
        ll_item.setBackgroundColor(activity.getResources().getColor(t.isChoose() ? R.color.white : R.color.district_color));
    }

}
