/*
 * Renders reply entries in a list, where only the last entry shows its content behind an orange
 * "我：" label, its like count and a relative creation time such as "3分钟前". getView inflates
 * my_answer_wenda_item2 once per new row and keeps its views in a ViewHolder set as the row's tag,
 * so recycled rows skip the lookups. With more than one entry every earlier row is collapsed and
 * the last row also keeps ll_hide_floor visible. A single entry is shown without that bar. Elapsed
 * time is counted in whole seconds and rounded up to the next minute, hour or day.
 */
package com.obrinia.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.bean.AnswerWenDaBean;
import com.obrinia.utils.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * 自定义适配器适配回复中的问答
 */
public class MyAnswerWDAdapter2 extends BaseAdapter
{
    /**
     * Entries to show, held by reference as passed in; null makes getCount return 0, but getItem
     * and getView index it without a check.
     */
    private List<AnswerWenDaBean.CommentsBean.ListBean> list2;

    private Context mContext;

    /**
     * The list is not copied, so changes the caller makes to it appear once the adapter is told
     * its data changed.
     */
    public MyAnswerWDAdapter2(Context activity,
            List<AnswerWenDaBean.CommentsBean.ListBean> list2)
    {
        this.mContext = activity;
        this.list2 = list2;
    }

    @Override
    public int getCount()
    {
        return list2 == null ? 0 : list2.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list2.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so it does not follow an entry when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the item's root view are
            // not applied.
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.my_answer_wenda_item2, null);

            viewHolder.ll_hide_floor = (LinearLayout) convertView
                    .findViewById(R.id.ll_hide_floor);

            viewHolder.ll_mine = (LinearLayout) convertView
                    .findViewById(R.id.ll_mine);
            viewHolder.tv_time1 = (TextView) convertView
                    .findViewById(R.id.tv_time1);
            viewHolder.tv_answer1 = (TextView) convertView
                    .findViewById(R.id.tv_answer1);
            viewHolder.tv_num1 = (TextView) convertView
                    .findViewById(R.id.tv_num1);
            viewHolder.line = convertView.findViewById(R.id.line);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        AnswerWenDaBean.CommentsBean.ListBean T = list2.get(position);
        if (list2.size() > 1)
        {
            // Set visible first and hidden again below for every row except the last, so only the
            // last row ends up showing the bar.
            viewHolder.ll_hide_floor.setVisibility(View.VISIBLE);

            // Earlier rows hide the line, the own-reply block and the bar, and their text views
            // are not refilled.
            if (position != list2.size() - 1)
            {
                viewHolder.line.setVisibility(View.GONE);
                viewHolder.ll_mine.setVisibility(View.GONE);
                viewHolder.ll_hide_floor.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.line.setVisibility(View.VISIBLE);
                viewHolder.ll_mine.setVisibility(View.VISIBLE);
                // position is the last index on this branch, so T1 and T are the same entry.
                AnswerWenDaBean.CommentsBean.ListBean T1 = list2
                        .get(list2.size() - 1);

                /**
                 * 显示内容
                 */
                String content = T.getContent();
                String _html = "<font color='#ff6900' >我：</font></br>";
                _html += "<a>" + content + "</a>";
                viewHolder.tv_answer1.setText(Html.fromHtml(_html));

                /**
                 * 显示点赞数
                 */
                viewHolder.tv_num1.setText(StringUtil.isBlank(T1
                        .getGood_click()) ? "" : T1.getGood_click());

                /**
                 * 显示创建时间
                 */
                Date dt = new Date();
                Long now_date = dt.getTime();
                // create_time is read as seconds since the epoch; when blank, the current second
                // is used instead, so the label reads "0秒前". A value that is not a number or does
                // not fit in an int throws NumberFormatException.
                long create_date = Integer.parseInt(StringUtil
                        .isBlank(T1.getCreate_time()) ? String.valueOf(now_date / 1000) : T1.getCreate_time());
                // Milliseconds are divided by 1000 to match the seconds of create_time; the
                // division truncates.
                long date1 = now_date / 1000 - create_date;
                // Partial units round up: 150 s gives 150/60 + 1 = "3分钟前", while exactly 120 s
                // gives "2分钟前"; 90000 s is one day plus a remainder, so "2天前". A create time in
                // the future makes date1 negative and it falls into the seconds branch.
                if (date1 < 60)
                {
                    viewHolder.tv_time1.setText(date1 + "秒前");
                }
                else if (date1 < 3600)
                {
                    if (date1 % 60 == 0)
                    {
                        viewHolder.tv_time1.setText(date1 / 60 + "分钟前");
                    }
                    else
                    {
                        viewHolder.tv_time1
                                .setText((date1 / 60 + 1) + "分钟前");
                    }
                }
                else if (date1 < 86400)
                {
                    if (date1 % 3600 == 0)
                    {
                        viewHolder.tv_time1.setText(date1 / 3600 + "小时前");
                    }
                    else
                    {
                        viewHolder.tv_time1
                                .setText((date1 / 3600 + 1) + "小时前");
                    }
                }
                else
                {
                    if (date1 % 86400 == 0)
                    {
                        viewHolder.tv_time1.setText(date1 / 86400 + "天前");
                    }
                    else
                    {
                        viewHolder.tv_time1.setText((date1 / 86400 + 1) + "天前");
                    }
                }

            }

        }
        else
        {
            // Single entry: the bar is hidden and the row is filled from T with the same content,
            // like count and time rules as the last row above.
            viewHolder.ll_hide_floor.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.ll_mine.setVisibility(View.VISIBLE);

            /**
             * 显示内容
             */
            String content = T.getContent();
            String _html = "<font color='#ff6900' >我：</font></br>";
            _html += "<a>" + content + "</a>";
            viewHolder.tv_answer1.setText(Html.fromHtml(_html));

            /**
             * 显示点赞数
             */
            viewHolder.tv_num1.setText(StringUtil.isBlank(T.getGood_click()) ? ""
                    : T.getGood_click());

            /**
             * 显示创建时间
             */
            Date dt = new Date();
            Long now_date = dt.getTime();
            long create_date = Integer.parseInt(StringUtil.isBlank(T
                    .getCreate_time()) ? String.valueOf(now_date / 1000) : T.getCreate_time());
            long date1 = now_date / 1000 - create_date;
            if (date1 < 60)
            {
                viewHolder.tv_time1.setText(date1 + "秒前");
            }
            else if (date1 < 3600)
            {
                if (date1 % 60 == 0)
                {
                    viewHolder.tv_time1.setText(date1 / 60 + "分钟前");
                }
                else
                {
                    viewHolder.tv_time1.setText((date1 / 60 + 1) + "分钟前");
                }
            }
            else if (date1 < 86400)
            {
                if (date1 % 3600 == 0)
                {
                    viewHolder.tv_time1.setText(date1 / 3600 + "小时前");
                }
                else
                {
                    viewHolder.tv_time1.setText((date1 / 3600 + 1) + "小时前");
                }
            }
            else
            {
                if (date1 % 86400 == 0)
                {
                    viewHolder.tv_time1.setText(date1 / 86400 + "天前");
                }
                else
                {
                    viewHolder.tv_time1.setText((date1 / 86400 + 1) + "天前");
                }
            }

        }

        return convertView;
    }

    /**
     * Holds the views found at inflation so rebinding a recycled row needs no findViewById.
     */
    private class ViewHolder
    {
        LinearLayout ll_mine;
        TextView tv_answer1, tv_time1, tv_num1;
        /**
         * Bar that is visible only on the last row, and only when the list has more than one
         * entry.
         */
        LinearLayout ll_hide_floor;
        View line;
    }

}
