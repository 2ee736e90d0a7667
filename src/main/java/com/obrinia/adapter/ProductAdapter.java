/*
 * Renders product cards from item_baoxian. Each card shows an image loaded through ImgLoader with
 * a placeholder, a name, a price, the insured age, the term and an optional reward badge. Labelled
 * fields add their prefix only when the value is present, so blank fields render as empty text.
 */
package com.obrinia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ProductBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;

import java.util.List;

public class ProductAdapter extends Adapter<ProductBean.ProductsBean> {

    public ProductAdapter(BaseActivity activity, List<ProductBean.ProductsBean> list) {
        super(activity, list, R.layout.item_baoxian);
        mactivity=activity;

    }

    @Override
    public void getview(ViewHolder vh, int position, ProductBean.ProductsBean bean) {
        ImageView iv_imag = (ImageView) vh.getView(R.id.iv_imag);
        TextView tv_fan = (TextView) vh.getView(R.id.tv_fan);
        TextView tv_pruduct_name = (TextView) vh.getView(R.id.tv_pruduct_name);
        TextView tv_money = (TextView) vh.getView(R.id.tv_money);
        TextView tv_age = (TextView) vh.getView(R.id.tv_age);
        TextView tv_year = (TextView) vh.getView(R.id.tv_year);
        // The term is forced visible on every bind, so a blank range shows an empty but visible
        // line.
        tv_year.setVisibility(View.VISIBLE);
        // The image is requested on each bind, so a reused card is pointed at this product's URL
        // rather than a previous one.
        ImgLoader.getInstance().displayCrop(mactivity, iv_imag, bean.getImg_url(), R.drawable.loading_product_686_280);
        tv_pruduct_name.setText(StringUtil.isBlank(bean.getName())?"":bean.getName());
        tv_money.setText(StringUtil.isBlank(bean.getPrice())?"":bean.getPrice());
        tv_age.setText(StringUtil.isBlank(bean.getAge())?"":"承保年龄:"+bean.getAge());
        tv_year.setText(StringUtil.isBlank(bean.getRange())?"":"保险期限:"+bean.getRange());
        // The reward badge is shown only for a non-blank reward. Otherwise it is removed with
        // GONE, so it takes no space.
        if(!StringUtil.isBlank(bean.getReward())){
            tv_fan.setVisibility(View.VISIBLE);
            tv_fan.setText(StringUtil.isBlank(bean.getReward())?"":bean.getReward());
        }else{
            tv_fan.setVisibility(View.GONE);
        }

    }

}
