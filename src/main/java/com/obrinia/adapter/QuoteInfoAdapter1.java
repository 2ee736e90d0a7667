/*
 * Renders the insurance categories of a car quote from item_quote_dialog1. Each category row shows
 * a total premium and a category name, plus its own nested ListView of insurance lines filled by
 * QuoteInfoAdapter2.
 */
package com.obrinia.adapter;

import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarOrderDetailBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

public class QuoteInfoAdapter1 extends Adapter<CarOrderDetailBean.ResInsureBean>{
    /**
     * These fields hold the nested list and adapter from the most recent bind only, and each bind
     * overwrites them.
     */
    private ListView mListview;
    private QuoteInfoAdapter2 mAdapter;

    public QuoteInfoAdapter1(BaseActivity context, List<CarOrderDetailBean.ResInsureBean> mList) {
        super(context, mList, R.layout.item_quote_dialog1);
        mactivity=context;

    }

    @Override
    public void getview(ViewHolder vh, int position, CarOrderDetailBean.ResInsureBean t) {
        TextView tv_allMoney= (TextView) vh.getView(R.id.tv_allMoney);
        TextView tv_type= (TextView) vh.getView(R.id.tv_type);
        tv_allMoney.setText(StringUtil.isBlank(t.getPremium_cat())?"":"合计：¥"+t.getPremium_cat());
        tv_type.setText(StringUtil.isBlank(t.getInsurance_catname())?"":t.getInsurance_catname());
        mListview = (ListView)vh.getView(R.id.listview);
        List<CarOrderDetailBean.ResInsureBean.InsuranceBean> insuranceList = t.getInsurance();
        // A fresh QuoteInfoAdapter2 is built on every bind with this category's insurance list, so
        // a reused row shows the lines of the category now at that position.
        mAdapter = new QuoteInfoAdapter2(mactivity, insuranceList);
        mListview.setAdapter(mAdapter);


    }
}
