/*
 * Lists the user's dynamic posts, each with creation time, text, an optional image grid, a delete
 * button and a "全文"/"收起" toggle. getView inflates my_dynamic_list_item once per new row and reuses
 * its ViewHolder from the tag, rebinding all listeners on every call. After layout, text longer
 * than four lines is clipped to four and the toggle appears; tapping it animates the height
 * between four lines and the full text. Deletes go to the owner through DynamicCallback with the
 * row position, and tapping an image opens ImagePagerActivity at that image.
 */
package com.obrinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obrinia.baomanyi.ImagePagerActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AgentDynamicListABean;
import com.obrinia.bean.WenDaImgListBean;
import com.obrinia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态列表适配器
 * 
 */
public class MyDynamicApapter extends BaseAdapter
{
    private List<AgentDynamicListABean.AgentDynamicListBean> list;
    /**
     * Receives delete taps; may be null, in which case taps do nothing.
     */
    private DynamicCallback callback;
    private Context mContext;

    public MyDynamicApapter(BaseActivity activity,
            List<AgentDynamicListABean.AgentDynamicListBean> list,
            DynamicCallback callback)
    {
        this.list = list;
        this.mContext = activity;
        this.callback = callback;
    }

    @Override
    public int getCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.my_dynamic_list_item, null);
            viewHolder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            // tv_content is bound to the layout's tv_title id.
            viewHolder.tv_content = (TextView) convertView
                    .findViewById(R.id.tv_title);
            viewHolder.tv_delete = (TextView) convertView
                    .findViewById(R.id.tv_delete);
            viewHolder.tv_all = (TextView) convertView
                    .findViewById(R.id.tv_all);
            viewHolder.gridview = (GridView) convertView
                    .findViewById(R.id.gridview);

            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AgentDynamicListABean.AgentDynamicListBean T = list.get(position);
        /**
         * 显示头部创建时间
         */
        viewHolder.tv_time.setText(StringUtil
                .isBlank(T.getCreate_dt()) ? "" : T.getCreate_dt());

        /**
         * 显示内容
         */
        viewHolder.tv_content.setText(StringUtil.isBlank(T.getContent()) ? ""
                : T.getContent());
        /**
         * 显示图片
         */
        final ArrayList<WenDaImgListBean> imageUrls = (ArrayList<WenDaImgListBean>) T
                .getImg_list();
        // A null image list hides the grid, while an empty one still shows it with no cells.
        if (imageUrls != null)
        {
            viewHolder.gridview.setVisibility(View.VISIBLE);
            // A new grid adapter is set on each bind, so a recycled row never shows the previous
            // post's images.
            viewHolder.gridview.setAdapter(new NoScrollGridAdapter(mContext,
                    imageUrls));
            // 点击gridview，跳入查看大图

            viewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id)
                {
                    // This position is the tapped image's index in the grid, shadowing the row
                    // position.
                    imageBrower(position, imageUrls);
                }
            });
        }
        else
        {
            viewHolder.gridview.setVisibility(View.GONE);
        }

        /**
         * 点击删除
         */
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (callback != null)
                {
                    // The row position captured at this bind; the listener is replaced on every
                    // bind, so a recycled row reports its current position.
                    callback.onDelete(position);
                }
            }
        });

        /**
         * 显示“全文”按钮
         */
        final ViewHolder holder = viewHolder;
        // Posted so it runs after layout; before that getLineCount returns 0 and the height would
        // collapse.
        viewHolder.tv_content.post(new Runnable()
        {
            public void run()
            {
                // 行数
                int rowsNum = holder.tv_content.getLineCount();
                // 行高
                int lineHeight = holder.tv_content.getLineHeight();

                // Example with lineHeight 40: 6 lines shows the toggle and sets 40*4 + 5 = 165 px;
                // 3 lines hides it and sets 40*3 + 5 = 125 px.
                holder.tv_all.setVisibility(rowsNum > 4 ? View.VISIBLE
                        : View.GONE);

                // 显示内容，根据行数来显示文本框的高度
                holder.tv_content.setHeight(rowsNum > 4 ? lineHeight * 4 + 5
                        : lineHeight * rowsNum + 5);
            }
        });

        /**
         * 全文监听
         */
        viewHolder.tv_all.setText("全文");
        // A new listener is made on each bind, so isExpand starts false and a recycled row starts
        // collapsed, with the label reset to "全文" just above.
        viewHolder.tv_all.setOnClickListener(new View.OnClickListener()
        {
            private boolean isExpand;

            @Override
            public void onClick(View v)
            {
                isExpand = !isExpand;
                // Cancels a running height animation so the start height is taken from the current
                // frame.
                holder.tv_content.clearAnimation(); // 取消动画
                final int startValue = holder.tv_content.getHeight(); //原始高度
                final int durationMillis = 350;
                int deltaValue; // 高度变化
                if (isExpand)
                {
                    // Delta to full height: with lineHeight 40, 6 lines and a start of 165, 240 -
                    // 165 + 5 = 80, and the animation ends at 165 + 80 + 5 = 250.
                    deltaValue = holder.tv_content.getLineHeight()
                            * holder.tv_content.getLineCount() - startValue
                            + 5;
                    RotateAnimation animation = new RotateAnimation(0, 180,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(durationMillis);
                    animation.setFillAfter(true);
                    holder.tv_all.setText("收起");
                }
                else
                {
                    // Delta back to four lines: from 250, 160 - 250 = -90, ending at 250 - 90 + 5
                    // = 165, the same height the posted step set.
                    deltaValue = holder.tv_content.getLineHeight() * 4
                            - startValue;
                    RotateAnimation animation = new RotateAnimation(180, 0,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(durationMillis);
                    animation.setFillAfter(true);
                    holder.tv_all.setText("全文");
                }
                final int finalDelta = deltaValue;
                // Sets the height each frame from the start plus the interpolated share of the
                // delta; the extra 5 is added on top of both deltas.
                Animation animation = new Animation()
                { // 根据插值比例计算当前高度
                    @Override
                    protected void applyTransformation(float interpolatedTime,
                            Transformation t)
                    {
                        holder.tv_content.setHeight((int) (startValue
                                + finalDelta * interpolatedTime + 5.0f));
                    }
                };
                animation.setDuration(durationMillis);
                holder.tv_content.startAnimation(animation);

            }
        });

        return convertView;
    }

    /**
     * Passes the whole image list and the tapped index as the "image_urls" and "image_index"
     * extras.
     */
    protected void imageBrower(int position, ArrayList<WenDaImgListBean> urls2)
    {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * The adapter only reports the position; removing the entry and refreshing the list are left
     * to the implementer.
     */
    public interface DynamicCallback
    {
        void onDelete(int position);
    }

    private class ViewHolder
    {
        TextView tv_time, tv_content, tv_all, tv_delete;
        GridView gridview;
    }

}
