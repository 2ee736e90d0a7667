/*
 * Fills a message-center row with a type badge, title, content and time from each notice bean. The
 * type name is used both as the badge text and, by exact match against five known names, to choose
 * its oval background. Blank text fields show as empty strings.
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

/**
 * 消息中心 消息
 *
 */
public class DynamicApapter extends Adapter<NoticeCenterDynamicBean> {

    /**
     * Stored from the constructor alongside the base adapter's own reference.
     */
    private BaseActivity activity;

    public DynamicApapter(BaseActivity activity, List<NoticeCenterDynamicBean> list) {
        super(activity, list, R.layout.dynamic);
        this.activity = activity;
    }

    @Override
    public void getview(ViewHolder vh, int position, NoticeCenterDynamicBean t) {
        // 获取布局控件
        TextView tv_type = (TextView) vh.getView(R.id.tv_type);
        TextView tv_title = (TextView) vh.getView(R.id.tv_title);
        TextView tv_content = (TextView) vh.getView(R.id.tv_content);
        TextView tv_time = (TextView) vh.getView(R.id.tv_time);

        // Read once so the same value drives both the badge text and the background match below.
        String type = t.getType_name();
        // 设置控件显示的值
        tv_type.setText(StringUtil.isBlank(type) ? "" : type);
        // Matched by exact text; a null or unlisted type clears the background, so a recycled
        // view does not keep the previous item's badge.
        if ("阅读".equals(type)) {
            tv_type.setBackgroundResource(R.drawable.shape_oval_read);
        } else if ("查看".equals(type)) {
            tv_type.setBackgroundResource(R.drawable.shape_oval_look);
        } else if ("获客".equals(type)) {
            tv_type.setBackgroundResource(R.drawable.shape_oval_get);
        } else if ("注册".equals(type)) {
            tv_type.setBackgroundResource(R.drawable.shape_oval_register);
        } else if ("流失".equals(type)) {
            tv_type.setBackgroundResource(R.drawable.shape_oval_loss);
        } else {
            tv_type.setBackgroundResource(0);
        }

        // Every text field is set on each bind, with blank values turned into "", so no stale text
        // stays in a recycled row.
        tv_title.setText(StringUtil.isBlank(t.getTitle()) ? "" : t.getTitle());
        tv_content.setText(StringUtil.isBlank(t.getContent()) ? "" : t.getContent());
        tv_time.setText(StringUtil.isBlank(t.getDatetime()) ? "" : t.getDatetime());
    }
}
