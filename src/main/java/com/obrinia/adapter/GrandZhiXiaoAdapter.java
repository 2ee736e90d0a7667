/*
 * Fills a row of the upper list with a company logo, its keywords and its rebate text. The logo
 * loads through ImgLoader with a placeholder. The keywords and rebate are shown as given, or as
 * empty strings when blank.
 */
package com.obrinia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.GrandZhiXiaoBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 大佬助销 上部 列表
 *
 */
public class GrandZhiXiaoAdapter extends Adapter<GrandZhiXiaoBean.CompanyObj> {

    public GrandZhiXiaoAdapter(BaseActivity activity, List<GrandZhiXiaoBean.CompanyObj> mList) {
        super(activity, mList, R.layout.item_grand_zhixiao);
        // The image loader call in getview needs this activity.
        this.mactivity = activity;
    }

    @Override
    public void getview(ViewHolder vh, int position, GrandZhiXiaoBean.CompanyObj t) {

        // 获取布局控件
        ImageView iv_logo = (ImageView) vh
                .getView(R.id.iv_logo);
        TextView tv_label = (TextView) vh.getView(R.id.tv_label);
        TextView tv_persent = (TextView) vh.getView(R.id.tv_persent);

        // 设置控件显示的值

        tv_label.setText(StringUtil.isBlank(t.getKeywords()) ? "" : t.getKeywords());
        // The rebate string is shown unchanged, with no formatting or unit added here.
        tv_persent.setText(StringUtil.isBlank(t.getRebate()) ? "" : t.getRebate());

        // Scales the logo to fit the view. loading_grand is the placeholder while the logo loads.
        ImgLoader.getInstance().displayFit(mactivity, iv_logo, t.getLog_url(),
                R.drawable.loading_grand);
    }

}
