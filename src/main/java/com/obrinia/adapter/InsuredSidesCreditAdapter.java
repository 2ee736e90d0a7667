/*
 * Fills a side-filter option row with a credit amount, a checkbox and a divider. Amounts under
 * 10000 show in 元, and larger ones in whole 万. The checkbox's checked and enabled states come from
 * the bean, and the divider is hidden on the last row.
 */
package com.obrinia.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CreditBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

/**
 * 选择投保信息侧滑筛选  商业保险
 *
 */
public class InsuredSidesCreditAdapter extends Adapter<CreditBean> {
    /**
     * The same list as the base adapter. It is kept so getview can tell which row is last.
     */
    private List<CreditBean> list;
    public InsuredSidesCreditAdapter(BaseActivity activity, List<CreditBean> list) {
        super(activity, list, R.layout.insured_sideslip_item);
        this.list=list;
    }

    @Override
    public void getview(ViewHolder vh, int position, CreditBean t) {
        // 获取布局控件
        TextView tv_number = (TextView) vh.getView(R.id.tv_number);
        CheckBox cb_taocan = (CheckBox) vh.getView(R.id.cb_taocan);
        View line=vh.getView(R.id.line);
        // 设置控件显示的值

        if(t.getCredit()!=null){
        	// The credit string is parsed as a long. 9999 shows "9999元", while 50000 shows "5万"
        	// and 15000 shows "1万", because integer division drops the remainder.
        	if(Long.parseLong(t.getCredit())<10000){
    			tv_number.setText(t.getCredit()+"元");
    		}else{
    			tv_number.setText(Long.parseLong(t.getCredit())/10000+"万");
    		}
        }

        // Both checkbox states are re-read from the bean on each bind, so a recycled row reflects
        // its own item.
        cb_taocan.setChecked(t.isCheck());
        cb_taocan.setEnabled(t.isEable());
        // The divider under the final row is hidden, and every other row shows it.
        if(position==list.size()-1){
        	line.setVisibility(View.INVISIBLE);
        }else{
        	line.setVisibility(View.VISIBLE);
        }
    }

}
