/*
 * Renders order filter options from item_order_shaixuan, each showing a title whose colour marks
 * whether it is chosen.
 */
package com.obrinia.adapter;

import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.OrderSearchBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

public class OrderShaixuanAdapter extends Adapter<OrderSearchBean> {

    public OrderShaixuanAdapter(BaseActivity activity,List<OrderSearchBean> shenList) {
        super(activity, shenList, R.layout.item_order_shaixuan);
        mactivity=activity;

    }

    @Override
    public void getview(ViewHolder vh, int position, OrderSearchBean data) {
        TextView tv_xianzhong= (TextView) vh.getView(R.id.tv_xianzhong);
        tv_xianzhong.setText(StringUtil.isBlank(data.getTitle()) ? "" : data.getTitle());
        // The colour is set on every bind, not only when the item is chosen, so a reused row never
        // keeps the orange of a previous item.
        tv_xianzhong.setTextColor(mactivity.getResources().getColor(data.isChoose() ? R.color.orange_color : R.color.text_main_color));
    }

}
