/*
 * Binds one withdrawal record per row: date, requested amount, tax deduction and amount paid, each
 * behind a fixed label, plus a status text and colour mapped from a status code.
 */
package com.obrinia.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ApplyCashBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

public class ManYiBiWithdrawalRAdapter extends Adapter<ApplyCashBean.ApplyCashObj> {
    public ManYiBiWithdrawalRAdapter(BaseActivity activity, List<ApplyCashBean.ApplyCashObj> list) {
        super(activity, list, R.layout.manyibi_withdrawal_record_item);
    }

    @Override
    public void getview(ViewHolder vh, int position, ApplyCashBean.ApplyCashObj T) {
        TextView tv_date = vh.getView(R.id.tv_date);
        TextView tv_wait_pay = vh.getView(R.id.tv_wait_pay);
        TextView tv_apply = vh.getView(R.id.tv_apply);
        TextView tv_deductions = vh.getView(R.id.tv_deductions);
        TextView tv_real_payment = vh.getView(R.id.tv_real_payment);

        tv_date.setText(StringUtil.isBlank(T.getDatetime()) ? "" : T.getDatetime());
        // The status block below always sets this view's text again, so this value does not stay
        // on screen.
        tv_wait_pay.setText(StringUtil.isBlank(T.getReally_coin()) ? "" : T.getReally_coin());

        // The labels are shown even when a value is blank, so the row keeps its layout, for
        // example showing "实付款：" with nothing after it.
        tv_deductions.setText(StringUtil.isBlank(T.getRate()) ? "待扣税：" : "待扣税：" + T.getRate());

        tv_real_payment.setText(StringUtil.isBlank(T.getReally_coin()) ? "实付款：" : "实付款：" + T.getReally_coin());

        tv_apply.setText(StringUtil.isBlank(T.getApply_coin()) ? "申请：" : "申请：" + T.getApply_coin());


        // Codes 1, 3 and 5 show pending in orange, 2, 4 and 6 show failed in grey, and any other
        // non-blank code shows paid in teal; a blank status counts as pending.
        String status = T.getStatus();
        if (!StringUtil.isBlank(status)) {
            if ("1".equals(status) || "3".equals(status) || "5".equals(status)) {
                tv_wait_pay.setText("待付款");
                tv_wait_pay.setTextColor(Color.parseColor("#FFA600"));
            } else if ("2".equals(status) || "4".equals(status) || "6".equals(status)) {
                tv_wait_pay.setText("付款失败");
                tv_wait_pay.setTextColor(Color.parseColor("#575757"));
            } else {
                tv_wait_pay.setText("已付款");
                tv_wait_pay.setTextColor(Color.parseColor("#7ED4CD"));
            }
        }else{
            tv_wait_pay.setText("待付款");
            tv_wait_pay.setTextColor(Color.parseColor("#FFA600"));
        }
    }
}
