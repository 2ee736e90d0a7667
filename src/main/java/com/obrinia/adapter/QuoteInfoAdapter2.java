/*
 * Renders one insurance line inside a quote category from item_quote_dialog2, showing its fee,
 * content and name. A suffix is added to the name when bjmp_status is "0".
 */
package com.obrinia.adapter;

import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarOrderDetailBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

public class QuoteInfoAdapter2 extends Adapter<CarOrderDetailBean.ResInsureBean.InsuranceBean>{

    public QuoteInfoAdapter2(BaseActivity context, List<CarOrderDetailBean.ResInsureBean.InsuranceBean> list) {
        super(context, list, R.layout.item_quote_dialog2);

    }

    @Override
    public void getview(ViewHolder vh, int position, CarOrderDetailBean.ResInsureBean.InsuranceBean t) {
        TextView tv_insuranceName= (TextView) vh.getView(R.id.tv_insuranceName);
        TextView tv_money= (TextView) vh.getView(R.id.tv_money);
        TextView tv_content= (TextView) vh.getView(R.id.tv_title);
        // The currency prefix is added only when a fee is present, so a blank fee shows empty
        // text.
        tv_money.setText(StringUtil.isBlank(t.getInsurance_fee())?"":"¥"+t.getInsurance_fee());
        tv_content.setText(StringUtil.isBlank(t.getInsucrance_content())?"":t.getInsucrance_content());
        // Only a status of exactly "0" adds the suffix. A blank status or any other value shows
        // the plain name.
        if(StringUtil.isBlank(t.getBjmp_status())){
            tv_insuranceName.setText(t.getInsurance_name());
        }else if("0".equals(t.getBjmp_status())){
            tv_insuranceName.setText(t.getInsurance_name()+" (不计免赔)");
        }else{
            tv_insuranceName.setText(t.getInsurance_name());
        }

    }
}
