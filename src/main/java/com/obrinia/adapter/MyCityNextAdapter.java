/*
 * Shows each sub-city entry's name in my_city_next_item through the base Adapter.
 */
package com.obrinia.adapter;

import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.LifeNextCityBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 选择城市下的子城市列表
 */
public class MyCityNextAdapter extends Adapter<LifeNextCityBean>
{

    public MyCityNextAdapter(BaseActivity activity, List<LifeNextCityBean> list)
    {
        super(activity, list, R.layout.my_city_next_item);
    }

    @Override
    public void getview(com.obrinia.bean.ViewHolder vh, int position,
            LifeNextCityBean T)
    {
        TextView tv_city_next = (TextView) vh.getView(R.id.tv_city_next);
        // A blank name is written as an empty string rather than skipped, so the label is set on
        // every bind.
        tv_city_next.setText(StringUtil.isBlank(T.getName()) ? "" : T.getName());
    }

}
