/*
 * Binds one points-history row per ScoreBean: type and date are copied with blank values shown as
 * empty text, and the score gets a sign and colour chosen by whether its text contains a minus.
 */
package com.obrinia.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ScoreBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 积分明细
 */
public class JifenmingxiAdapter extends Adapter<ScoreBean> {

    public JifenmingxiAdapter(BaseActivity activity, List<ScoreBean> shenList) {
        super(activity, shenList, R.layout.item_jifenmingxi);
    }

    @Override
    public void getview(ViewHolder vh, int position, ScoreBean T) {
        TextView tv_type = vh.getView(R.id.tv_type);
        TextView tv_date = vh.getView(R.id.tv_date);
        TextView tv_number = vh.getView(R.id.tv_number);

        tv_type.setText(StringUtil.isBlank(T.getType()) ? "" : T.getType());
        tv_date.setText(StringUtil.isBlank(T.getDatetime()) ? "" : T.getDatetime());
        // This text is only provisional, because the branch below sets tv_number again in every
        // case.
        tv_number.setText(StringUtil.isBlank(T.getAdd_score()) ? "" : T.getAdd_score());

        if (StringUtil.isBlank(T.getAdd_score())) {
            tv_number.setText("");
        } else {
            // The sign test looks for "-" anywhere in the text, so "-20" stays as is in teal while
            // "20" becomes "+20" in orange; a blank score leaves the text colour unchanged.
            if (T.getAdd_score().contains("-")) {
                tv_number.setText(T.getAdd_score());
                tv_number.setTextColor(Color.parseColor("#7ED4CD"));
            } else {
                tv_number.setText("+" + T.getAdd_score());
                tv_number.setTextColor(Color.parseColor("#FFA600"));
            }
        }
    }
}
