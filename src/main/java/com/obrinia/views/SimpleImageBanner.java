/*
 * An image carousel on the flyco indicator banner: each BanerBean becomes a full-width,
 * center-cropped ImageView loaded through ImgLoader, and onTitleSlect shows its title. The
 * indicator and auto-scroll are switched on only when more than one item is supplied.
 */
package com.obrinia.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.obrinia.baomanyi.R;
import com.obrinia.bean.BanerBean;
import com.obrinia.common.imgloader.ImgLoader;

import java.util.List;

/**
 * 轮播图
 *
 */
public class SimpleImageBanner extends BaseIndicatorBanner<BanerBean,SimpleImageBanner> {

    /**
     * Fallback image for items whose banner URL is empty. It is a solid grey unless placeholder
     * replaces it.
     */
    private Drawable drawable=new ColorDrawable(Color.parseColor("#555555"));

    public SimpleImageBanner(Context context) {
        this(context,null,0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SimpleImageBanner placeholder(int resId){
        // Ids of zero or below are ignored and the grey default stays. Returns this so calls can
        // be chained.
        if (resId>0)
            drawable=getContext().getResources().getDrawable(resId);
        return this;
    }

    @Override
    public SimpleImageBanner setSource(List<BanerBean> datas) {
        // A null, empty or single-item source turns off both the indicator and auto-scroll, since
        // there is nothing to page through.
        if (datas!=null && datas.size()>1){
            setIndicatorShow(true);
            setAutoScrollEnable(true);
        }else {
            setIndicatorShow(false);
            setAutoScrollEnable(false);
        }
        return super.setSource(datas);
    }

    @Override
    public void onTitleSlect(TextView tv, int position) {
        BanerBean curData=mDatas.get(position);
        tv.setText(curData.getTitle());
    }

    @Override
    public View onCreateItemView(int position) {
        ImageView iv=new ImageView(mContext);
        BanerBean curData=mDatas.get(position);
        int itemWidth=mDisplayMetrics.widthPixels;
        // Keeps a 375:128 aspect ratio at any screen width. For example, 1080 px wide gives
        // (1080/375)*128 = 368.64, truncated to 368 px high.
        int itemHeight=(int)((itemWidth/375.0f)*(128.0f));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(new LinearLayout.LayoutParams(itemWidth,itemHeight));
        String imgUrl=curData.getBanner_src();
        // Only a non-empty URL goes to the loader; otherwise the fallback drawable is shown at
        // once.
        if (!TextUtils.isEmpty(imgUrl)){
            ImgLoader.getInstance().displayCrop(mContext,iv,imgUrl,R.drawable.hq_normalimage);
        }else {
            iv.setImageDrawable(drawable);
        }
        return iv;
    }
}
