/*
 * Binds one coin-record row per ManyibiRecordBean: title, time and product text, with blank values
 * shown as empty, plus a signed, coloured amount.
 */
package com.obrinia.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ManyibiRecordBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 瞒壹币相关
 */
public class ManyibiAdapter extends Adapter<ManyibiRecordBean> {

    public ManyibiAdapter(BaseActivity activity, List<ManyibiRecordBean> shenList) {
        super(activity, shenList, R.layout.wait_settlement_detail_item);
    }

    @Override
    public void getview(ViewHolder vh, int position, ManyibiRecordBean T) {
        TextView tv_title = vh.getView(R.id.tv_title);
        TextView tv_time = vh.getView(R.id.tv_time);
        TextView tv_content = vh.getView(R.id.tv_content);
        TextView tv_money = vh.getView(R.id.tv_money);

        tv_title.setText(StringUtil.isBlank(T.getTitle()) ? "" : T.getTitle());
        tv_time.setText(StringUtil.isBlank(T.getDatetime()) ? "" : T.getDatetime());
        tv_content.setText(StringUtil.isBlank(T.getProduct_content()) ? "" : T.getProduct_content());

        // A blank amount clears the text but leaves the colour from any earlier binding of a
        // reused view.
        if (StringUtil.isBlank(T.getAdd_coin())) {
            tv_money.setText("");
        } else {
            // 负数原样显示，正数前加"+"
            if(T.getAdd_coin().contains("-")){
                tv_money.setText(T.getAdd_coin());
                tv_money.setTextColor(Color.parseColor("#7ED4CD"));
            }else{
                tv_money.setText("+"+T.getAdd_coin());
                tv_money.setTextColor(Color.parseColor("#FFA600"));
            }
        }
    }
}
