/*
 * Fills the rows of a reply thread through the base Adapter, splitting them by position. Every row
 * before the last shows another user's reply in ll_other with name, formatted date, floor number
 * position + 1, content, a best-answer badge and like count. The last row instead shows ll_mine
 * with the orange "我：" label, like count and a relative time rounded up to whole minutes, hours or
 * days. mlist must be the same list handed to the base class, since its size alone decides which
 * row is last.
 */
package com.obrinia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AnswerWenDaBean.CommentsBean.ListBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.DateUtil;
import com.obrinia.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的问答列表适配器，适配回复之后的问答
 * 
 */

public class MyAnswerWDNextAdapter extends Adapter<ListBean>
{

    private Context mContext;
    /**
     * Refers to the same list given to super; getview compares position with its size to find the
     * last row.
     */
    private List<ListBean> mlist = new ArrayList<>();

    public MyAnswerWDNextAdapter(BaseActivity activity,
            List<ListBean> list)
    {
        super(activity, list, R.layout.my_answer_wenda_next_item);
        mlist = list;
        mContext = activity;
    }

    @Override
    public void getview(com.obrinia.bean.ViewHolder vh, int position,
            ListBean T)
    {
        LinearLayout ll_mine = (LinearLayout) vh.getView(R.id.ll_mine);
        LinearLayout ll_other = (LinearLayout) vh.getView(R.id.ll_other);
        TextView tv_answer1 = (TextView) vh.getView(R.id.tv_answer1);
        TextView tv_answer2 = (TextView) vh.getView(R.id.tv_answer2);
        TextView tv_num1 = (TextView) vh.getView(R.id.tv_num1);
        TextView tv_num2 = (TextView) vh.getView(R.id.tv_num2);
        TextView tv_time1 = (TextView) vh.getView(R.id.tv_time1);
        TextView tv_time2 = (TextView) vh.getView(R.id.tv_time2);
        TextView tv_name2 = (TextView) vh.getView(R.id.tv_name2);
        TextView tv_floor2 = (TextView) vh.getView(R.id.tv_floor2);
        TextView tv_best2 = (TextView) vh.getView(R.id.tv_best2);

        // Both blocks exist in every row's layout, so each branch sets both visibilities.
        if (position != mlist.size() - 1)
        {
            ll_mine.setVisibility(View.GONE);
            ll_other.setVisibility(View.VISIBLE);
            /**
             * 显示用户名
             */
            tv_name2.setText(StringUtil.isBlank(T.getUser_name()) ? ""
                    : T.getUser_name());
            /**
             * 显示创建时间
             */
            // Unlike the relative "…前" label of the last row, this time goes through DateUtil.
            tv_time2.setText(StringUtil.isBlank(T.getCreate_time()) ? ""
                    : DateUtil.getDateToString(Long.parseLong(T.getCreate_time())));
            /**
             * 显示楼层
             */
            tv_floor2.setText((position + 1) + "");
            /**
             * 显示答案内容
             */
            tv_answer2.setText(StringUtil.isBlank(T.getContent()) ? ""
                    : T.getContent());
            /**
             * 显示是否是最佳
             */
            if (!StringUtil.isBlank(T.getIs_best())
                    && "1".equals(T.getIs_best()))
            {
                // Only an is_best of exactly "1" shows the badge; a blank or any other value hides
                // it.
                tv_best2.setVisibility(View.VISIBLE);
            }
            else
            {
                tv_best2.setVisibility(View.GONE);
            }
            /**
             * 显示点赞数
             */
            tv_num2.setText(StringUtil.isBlank(T.getGood_click()) ? ""
                    : T.getGood_click());
        }
        else
        {
            ll_mine.setVisibility(View.VISIBLE);
            ll_other.setVisibility(View.GONE);
            // On this branch position is the last index, so T1 and T are the same entry.
            ListBean T1 = mlist.get(mlist.size() - 1);

            /**
             * 显示内容
             */
            String content = T.getContent();
            String _html = "<font color='#ff6900' >我：</font></br>";
            _html += "<a>" + content + "</a>";
            tv_answer1.setText(Html.fromHtml(_html));

            /**
             * 显示点赞数
             */
            tv_num1.setText(StringUtil.isBlank(T1.getGood_click()) ? ""
                    : T1.getGood_click());

            /**
             * 显示创建时间
             */
            if (StringUtil.isBlank(T1.getCreate_time()))
            {
                // A blank create time clears the label and returns before parsing; nothing else is
                // skipped, since the time is the final step.
                tv_time1.setText("");
                return;
            }
            // Elapsed seconds; the blank case of the ternary cannot occur after the early return,
            // and a non-numeric or out-of-int value throws NumberFormatException.
            long date1 = new Date().getTime() / 1000 - Integer.parseInt(StringUtil.isBlank(T1
                    .getCreate_time()) ? "" : T1.getCreate_time());
            // Example: 3601 s is under 86400, and 3601/3600 = 1 with a remainder, so "2小时前";
            // exactly 3600 s gives "1小时前"; under 60 s shows the raw seconds.
            if (date1 < 60)
            {
                tv_time1.setText(date1 + "秒前");
            }
            else if (date1 < 3600)
            {
                if (date1 % 60 == 0)
                {
                    tv_time1.setText((date1 / 60) + "分钟前");
                }
                else
                {
                    tv_time1.setText((date1 / 60 + 1) + "分钟前");
                }
            }
            else if (date1 < 86400)
            {
                if (date1 % 3600 == 0)
                {
                    tv_time1.setText((date1 / 3600) + "小时前");
                }
                else
                {
                    tv_time1.setText((date1 / 3600 + 1) + "小时前");
                }
            }
            else
            {
                if (date1 % 86400 == 0)
                {
                    tv_time1.setText((date1 / 86400) + "天前");
                }
                else
                {
                    tv_time1.setText((date1 / 86400 + 1) + "天前");
                }
            }

        }

    }

}
