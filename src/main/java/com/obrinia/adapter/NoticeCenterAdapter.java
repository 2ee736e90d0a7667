/*
 * Binds notice list rows. Each NoticeCenterBean becomes a row built from notice_center_act_item,
 * showing an unread-count badge, a category name, a title, a time and a category icon. The
 * constructor hands the list and the row layout to the base Adapter, and getview fills one row's
 * views from one bean.
 */
package com.obrinia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.NoticeCenterBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

public class NoticeCenterAdapter extends Adapter<NoticeCenterBean> {

    Context mContext;

    public NoticeCenterAdapter(BaseActivity context, List<NoticeCenterBean> shenList) {
        super(context, shenList, R.layout.notice_center_act_item);

        mContext=context;

    }

    @Override
    public void getview(ViewHolder vh, int position, final NoticeCenterBean T) {
        ImageView img=vh.getView(R.id.img);
        TextView tv_num=vh.getView(R.id.tv_num1);
        TextView tv_mold_title=vh.getView(R.id.tv_mold_title);
        TextView tv_title=vh.getView(R.id.tv_title);
        TextView tv_time=vh.getView(R.id.tv_time);
        // The count becomes text by string concatenation. A count of 0 gives "0", which hides the
        // badge, and any other value such as 5 shows "5".
        String unreadnum=""+T.getUnread_num();
        if(!"0".equals(unreadnum)){
            unreadnum = StringUtil.isBlank(unreadnum) ? "" : unreadnum;

            tv_num.setText(unreadnum);
            tv_num.setVisibility(View.VISIBLE);
        }else{
            tv_num.setVisibility(View.GONE);
        }
        tv_mold_title.setText(StringUtil.isBlank(T.getMold_name()) ? "" : T.getMold_name());
        tv_title.setText(StringUtil.isBlank(T.getTitle()) ? "" : T.getTitle());
        tv_time.setText(StringUtil.isBlank(T.getDatetime()) ? "" : T.getDatetime());
        // mold is compared as text. "1", "2" and "3" each pick their own icon, and every other
        // value, blank included, falls through to hq_notice4.
        String mold = "" + T.getMold();
        mold = StringUtil.isBlank(mold) ? "" : ""+T.getMold();
        if("1".equals(mold)){
            img.setImageResource(R.drawable.hq_notice1);
        }else if("2".equals(mold)){
            img.setImageResource(R.drawable.hq_notice2);
        }else if("3".equals(mold)){
            img.setImageResource(R.drawable.hq_notice3);
        }else{
            img.setImageResource(R.drawable.hq_notice4);
        }

    }

}
