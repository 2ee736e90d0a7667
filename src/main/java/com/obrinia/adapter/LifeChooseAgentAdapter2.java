/*
 * Fills an agent row from a LifeAgent: it hides the row's checkbox, loads a cropped avatar, writes
 * the name, company, years, consultation count, likes and region, and picks a level badge
 * background from the numeric level.
 */
package com.obrinia.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.LifeAgentBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;

import java.util.List;

public class LifeChooseAgentAdapter2 extends Adapter<LifeAgentBean.LifeAgent> {
    private BaseActivity activity;

    /**
     * The binding below declares its own local of the same name, so it never writes to this field.
     */
    TextView tv_like_num;

    public LifeChooseAgentAdapter2(BaseActivity activity, List<LifeAgentBean.LifeAgent> list) {
        super(activity, list, R.layout.life_people_listitem);
        this.activity = activity;
    }

    @Override
    public void getview(ViewHolder vh, int position, final LifeAgentBean.LifeAgent T) {
        CheckBox checkBox = vh.getView(R.id.checkBox);
        ImageView img_avator = vh.getView(R.id.img_avator);
        TextView tv_real_name = vh.getView(R.id.tv_real_name);
        TextView tv_company_name = vh.getView(R.id.tv_company_name);
        TextView tv_practise_dt = vh.getView(R.id.tv_practise_dt);
        TextView tv_advice_num = vh.getView(R.id.tv_advice_num);
        TextView tv_like_num = vh.getView(R.id.tv_like_num);
        TextView tv_region = vh.getView(R.id.tv_region);
        TextView tv_level = vh.getView(R.id.tv_level);

        // This list is read-only, so the selection checkbox that the shared row layout contains is
        // hidden on every bind.
        checkBox.setVisibility(View.GONE);

        // img_head is shown as the placeholder while the avatar URL loads or if it is missing.
        ImgLoader.getInstance().displayCrop(mactivity, img_avator, T.getAvator(), R.drawable.img_head);

        tv_real_name.setText(T.getReal_name());
        tv_company_name.setText(T.getCompany_name());
        tv_practise_dt.setText("年限 " + T.getPractise_dt() + "年");
        tv_advice_num.setText("咨询数 " + T.getAdvice_num());
        tv_like_num.setText(T.getLike_num());
        tv_region.setText(T.getRegion());
        tv_level.setText("LV." + T.getLevel());

        // A level that is not a plain integer string, including null or empty, makes parseInt
        // throw NumberFormatException, which aborts binding the row.
        int level = Integer.parseInt(T.getLevel());

        // Levels fall into bands of six: below 1, 1–6, 7–12, 13–18, 19–24 and 25 or more; for
        // example level 9 fails "< 7", passes "< 13" and gets shape_leve7.
        if (level < 1) {
            tv_level.setBackgroundResource(R.drawable.shape_leve0);
        } else if (level < 7) {
            tv_level.setBackgroundResource(R.drawable.shape_leve1);
        } else if (level < 13) {
            tv_level.setBackgroundResource(R.drawable.shape_leve7);
        } else if (level < 19) {
            tv_level.setBackgroundResource(R.drawable.shape_leve13);
        } else if (level < 25) {
            tv_level.setBackgroundResource(R.drawable.shape_leve19);
        } else {
            tv_level.setBackgroundResource(R.drawable.shape_leve25);
        }
    }
}
