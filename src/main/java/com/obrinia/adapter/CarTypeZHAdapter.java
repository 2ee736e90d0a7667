/*
 * Fills a vehicle-model row with name, model description and a reference price. The price goes
 * through Html.fromHtml so it appears in orange after the "参考价：" label.
 */
package com.obrinia.adapter;

import android.text.Html;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarTypeZHBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

public class CarTypeZHAdapter extends Adapter<CarTypeZHBean> {


    public CarTypeZHAdapter(BaseActivity activity, List<CarTypeZHBean> list) {
        super(activity, list, R.layout.cartype_zhonghua_item);
    }

    @Override
    public void getview(ViewHolder vh, int position, CarTypeZHBean t) {
        // 获取布局控件
        TextView tv1 = (TextView) vh.getView(R.id.tv1);
        TextView tv2 = (TextView) vh.getView(R.id.tv2);
        TextView tv3 = (TextView) vh.getView(R.id.tv3);
        //设置控件显示的值

        tv1.setText(StringUtil.isBlank(t.getC_VEHICLE_NAME()) ? "" : t.getC_VEHICLE_NAME());
        tv2.setText(StringUtil.isBlank(t.getC_MODEL_DESC()) ? "" : t.getC_MODEL_DESC());
        // A blank price becomes an empty string, so the label is still shown with an empty colored
        // run after it.
        String s=StringUtil.isBlank(t.getN_VEHICLE_PRICE()) ? "" : t.getN_VEHICLE_PRICE();
        String c="<a>参考价：</a></br>";
        tv3.setText(Html.fromHtml(c+"<font color='#ff6900' >"+s+"</font></br>"));

    }
}
