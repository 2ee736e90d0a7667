/*
 * Lists the insurance items of an order as name/value rows from item_quote_order_detail. A value
 * is tagged when bjmp_status is "0", and a divider is drawn under every row except the last.
 */
package com.obrinia.adapter;

import android.view.View;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.JutiInsuranceBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

public class OrderDetailAdapter extends Adapter<JutiInsuranceBean> {
    /**
     * The same list handed to the base Adapter, kept so getview can tell which position is the
     * last.
     */
    private List<JutiInsuranceBean> list;
    public OrderDetailAdapter(BaseActivity context, List<JutiInsuranceBean> shenList) {
        super(context, shenList, R.layout.item_quote_order_detail);
        this.list=shenList;

    }

    @Override
    public void getview(ViewHolder vh, final int position, JutiInsuranceBean t) {
        TextView tv_name = (TextView) vh.getView(R.id.tv_name);
        TextView tv_value = (TextView) vh.getView(R.id.tv_value);
        View line = vh.getView(R.id.line);
        tv_name.setText(t.getInsurance_name());
        // Blank status and any status other than "0" show the content as is. Only "0" appends the
        // suffix.
        if(StringUtil.isBlank(t.getBjmp_status())){
            tv_value.setText(t.getInsucrance_content());
        }else if("0".equals(t.getBjmp_status())){
            tv_value.setText(t.getInsucrance_content()+" (不计免赔)");
        }else{
            tv_value.setText(t.getInsucrance_content());
        }
        // With 3 items, positions 0 and 1 show the divider and position 2 hides it. INVISIBLE
        // keeps the row height unchanged.
        line.setVisibility(position==list.size()-1?View.INVISIBLE:View.VISIBLE);

    }
}
