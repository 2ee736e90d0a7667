/*
 * Fills each notice row through the base Adapter with its summary and time, a pin icon when stick
 * is "1", and a title whose colour depends on is_view. An image is loaded by ImgLoader and hidden
 * when there is no URL.
 */
package com.obrinia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.NoticeBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 消息列表页面adapter
 */
public class NoticeAdapter extends Adapter<NoticeBean>
{
    /**
     * Kept for resource lookups and as the image loader's context.
     */
    private BaseActivity activity;

    public NoticeAdapter(BaseActivity activity, List<NoticeBean> noticeList)
    {
        super(activity, noticeList, R.layout.item_notice);
        this.activity = activity;
    }

    @Override
    public void getview(ViewHolder vh, int position, NoticeBean T)
    {
        ImageView iv_zhiding = (ImageView) vh.getView(R.id.iv_zhiding);
        ImageView iv_notice = (ImageView) vh.getView(R.id.iv_notice);
        TextView tv_title = (TextView) vh.getView(R.id.tv_title);
        TextView tv_content = (TextView) vh.getView(R.id.tv_content);
        TextView tv_time = (TextView) vh.getView(R.id.tv_time);
        tv_content.setText(StringUtil.isBlank(T.getShort_des()) ? "" : T
                .getShort_des());
        tv_time.setText(StringUtil.isBlank(T.getDatetime()) ? "" : T
                .getDatetime());
        // A blank stick or any value other than "1" hides the pin icon.
        if (!StringUtil.isBlank(T.getStick()))
        {
            if ("1".equals(T.getStick()))
            {
                iv_zhiding.setVisibility(View.VISIBLE);
            }
            else
            {
                iv_zhiding.setVisibility(View.GONE);
            }
        }
        else
        {
            iv_zhiding.setVisibility(View.GONE);
        }
        if (!StringUtil.isBlank(T.getTitle()))
        {
            tv_title.setText(T.getTitle());
            // is_view of 1 uses text_extra_color2 and anything else text_main_color; a blank title
            // clears the text but leaves the colour unchanged.
            if (T.getIs_view() == 1)
            {
                tv_title.setTextColor(activity.getResources().getColor(
                        R.color.text_extra_color2));
            }
            else
            {
                tv_title.setTextColor(activity.getResources().getColor(
                        R.color.text_main_color));
            }
        }
        else
        {
            tv_title.setText("");
        }
        if (!StringUtil.isBlank(T.getImg_url()))
        {
            iv_notice.setVisibility(View.VISIBLE);
            // displayCrop gets the URL together with the hq_messagenormal drawable; visibility is
            // set in both branches, so a row without an image hides the view.
            ImgLoader.getInstance().displayCrop(activity, iv_notice,
                    T.getImg_url(), R.drawable.hq_messagenormal);
        }
        else
        {
            iv_notice.setVisibility(View.GONE);
        }
    }
}
