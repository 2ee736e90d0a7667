/*
 * Fills a side-filter option row for the vehicle-damage cover with the field text, a checkbox and
 * a divider. The checkbox state comes from the bean, and the divider is hidden on the last row.
 */
package com.obrinia.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.FieldBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

/**
 * 选择投保信息侧滑筛选  车损险
 *
 */
public class InsuredSidesFieldAdapter extends Adapter<FieldBean> {
    /**
     * The same list as the base adapter. It is kept so getview can find the last row.
     */
    private List<FieldBean> list;
    public InsuredSidesFieldAdapter(BaseActivity activity, List<FieldBean> list) {
        super(activity, list, R.layout.insured_sideslip_item);
        this.list=list;
    }

    @Override
    public void getview(ViewHolder vh, int position, FieldBean t) {
        // 获取布局控件
        TextView tv_number = (TextView) vh.getView(R.id.tv_number);
        CheckBox cb_taocan = (CheckBox) vh.getView(R.id.cb_taocan);
        View line=vh.getView(R.id.line);
        // 设置控件显示的值
        tv_number.setText(t.getField());
        // Checked and enabled states are set on every bind, so recycled rows do not keep another
        // item's state.
        cb_taocan.setChecked(t.isCheck());
        cb_taocan.setEnabled(t.isEable());
        // For a list of 3, only position 2 hides its divider.
        if(position==list.size()-1){
        	line.setVisibility(View.INVISIBLE);
        }else{
        	line.setVisibility(View.VISIBLE);
        }
    }

}
