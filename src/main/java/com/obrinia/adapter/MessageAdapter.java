/*
 * Binds one notice row per NoticeCenterDynamicBean by copying its title, content and time into the
 * row, showing an empty string wherever the value is blank.
 */
package com.obrinia.adapter;

import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.NoticeCenterDynamicBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

public class MessageAdapter extends Adapter<NoticeCenterDynamicBean> {
    private BaseActivity activity;

    public MessageAdapter(BaseActivity activity, List<NoticeCenterDynamicBean> list) {
        super(activity, list, R.layout.item_notice);
        this.activity =activity;
    }

    @Override
    public void getview(ViewHolder vh, int position, NoticeCenterDynamicBean T) {
        TextView tv_title = vh.getView(R.id.tv_title);
        TextView tv_content = vh.getView(R.id.tv_content);
        TextView tv_time = vh.getView(R.id.tv_time);

        // The blank check treats null, empty and whitespace-only values alike, so each of them
        // shows as empty text.
        tv_title.setText(StringUtil.isBlank(T.getTitle()) ? "" : T.getTitle());
        tv_content.setText(StringUtil.isBlank(T.getContent()) ? "" : T.getContent());
        tv_time.setText(StringUtil.isBlank(T.getDatetime()) ? "" : T.getDatetime());

    }
}
