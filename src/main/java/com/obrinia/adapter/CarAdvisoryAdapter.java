/*
 * Fills each car quote enquiry row with the consult date, a type badge, the plate number and a
 * status-dependent block. Status 0 shows the first review tag only. Status 1 shows the remaining
 * validity and a quote button that is enabled or disabled. Any other status shows the second
 * review tag and a reason. Tapping the quote button opens QuotePeopleActivity with the order id
 * and city name. setCheckQuote holds the enabled-button setup shared by the unexpired and undated
 * cases.
 */
package com.obrinia.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.QuotePeopleActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarAdvisoryBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * @Title: 车辆报价适配器
 */
public class CarAdvisoryAdapter extends Adapter<CarAdvisoryBean> {
    private BaseActivity activity;

    public CarAdvisoryAdapter(BaseActivity activity, List<CarAdvisoryBean> list) {
        super(activity, list, R.layout.item_car_advisory);
        this.activity = activity;
    }

    @Override
    // 0：审核中，1：审核成功 注 ：只有1才有Expdate 为0 报价已过期 大于0 正常报价
    public void getview(ViewHolder vh, int position, final CarAdvisoryBean T) {
        TextView tv_carNumber = (TextView) vh.getView(R.id.tv_carNumber);
        TextView tv_status = (TextView) vh.getView(R.id.tv_status);
        TextView tv_dates = (TextView) vh.getView(R.id.tv_dates);
        TextView tv_time = (TextView) vh.getView(R.id.tv_time);
        TextView tv_checkQuote = (TextView) vh.getView(R.id.tv_checkQuote);
        TextView tv_checkQuote_reason = (TextView) vh.getView(R.id.tv_checkQuote_reason);
        TextView tv_shenhe = (TextView) vh.getView(R.id.tv_shenhe);
        LinearLayout ll_guoqiDate = (LinearLayout) vh.getView(R.id.ll_guoqiDate);
        // Only the first ten characters of create_dt are shown, so a non-blank value must be at
        // least ten characters long for substring(0, 10).
        if (!StringUtil.isBlank(T.getCreate_dt())) {
            tv_time.setText("咨询时间：" + T.getCreate_dt().substring(0, 10));
        } else {
            tv_time.setText("咨询时间：");
        }
        // Type "2" gets the green 拍照 badge; "3" and every other type, null included, fall to the
        // same shape_quote_zise 精准 badge.
        if ("2".equals(T.getType())) {
            tv_status.setBackgroundResource(R.drawable.shape_quote_green);
            tv_status.setText("拍照");
        } else if ("3".equals(T.getType())) {
            tv_status.setBackgroundResource(R.drawable.shape_quote_zise);
            tv_status.setText("精准");
        } else {
            tv_status.setBackgroundResource(R.drawable.shape_quote_zise);
            tv_status.setText("精准");
        }
        // A blank plate number is shown as 无牌.
        tv_carNumber.setText(StringUtil.isBlank(T.getCar_number()) ? "无牌" : T.getCar_number());
        // 0：审核中，1：审核成功 注 ：只有1才有Expdate 为0 报价已过期 大于0 正常报价
        if ("0".equals(T.getStatus())) {
            // Pending rows hide the validity line, the reason and the quote button, so only the
            // shenhetag_1 tag remains.
            ll_guoqiDate.setVisibility(View.GONE);
            tv_shenhe.setVisibility(View.VISIBLE);
            tv_shenhe.setBackgroundResource(R.drawable.shenhetag_1);
            tv_checkQuote_reason.setVisibility(View.GONE);
            tv_checkQuote.setVisibility(View.GONE);
        } else if ("1".equals(T.getStatus())) {
            ll_guoqiDate.setVisibility(View.VISIBLE);
            tv_shenhe.setVisibility(View.GONE);
            tv_checkQuote_reason.setVisibility(View.GONE);
            tv_checkQuote.setVisibility(View.VISIBLE);
            if(!StringUtil.isBlank(T.getExpdate())){
                // Expdate must be a decimal string or parseLong throws. It is divided by 86400 as
                // seconds with integer division, e.g. 200000 gives 2 days; any value from 1 to
                // 86399 shows 0天 while still counting as unexpired.
                long remainsTime = Long.parseLong(T.getExpdate()) / (60 * 60 * 24);
                // Only exactly zero takes the expired branch; every other value, negative ones
                // included, goes to the day-count branch.
                if (Long.parseLong(T.getExpdate()) == 0) {
                    tv_dates.setText("已过期");
                    tv_dates.setTextColor(Color.parseColor("#c9c9c9"));
                    if (StringUtil.isBlank(T.getOfferpnum())) {
                        tv_checkQuote.setText("查看报价（0）");
                    } else {
                        int Offerpnum = Integer.parseInt(T.getOfferpnum());
                        // A count of 0 through 99 is printed as the raw string, e.g. "42" shows
                        // 查看报价（42）; any other value, such as 150 or -3, shows 99+. A non-numeric
                        // string makes parseInt throw.
                        if (Offerpnum != 0 && (Offerpnum <= 0 || Offerpnum >= 100)) {
                            tv_checkQuote.setText("查看报价(99+)");
                        } else {
                            tv_checkQuote.setText("查看报价（" + T.getOfferpnum() + "）");
                        }
                    }
                    // setOnClickListener below makes the view clickable again, so
                    // setEnabled(false) is what keeps an expired quote button from responding.
                    tv_checkQuote.setBackgroundResource(R.drawable.shape_button_forbit);
                    tv_checkQuote.setEnabled(false);
                    tv_checkQuote.setClickable(false);
                } else {
                    tv_dates.setText(remainsTime + "天");
                    tv_dates.setTextColor(Color.parseColor("#99e0b9"));
                    setCheckQuote(T, tv_checkQuote);
                }
            }else{
                // The day text is cleared because the row may be recycled from one that showed a
                // count; the button is then enabled as for an unexpired quote.
                tv_dates.setText("");
                setCheckQuote(T, tv_checkQuote);
            }
        } else {
            // Any status other than "0" or "1", null included, lands here and shows shenhetag_2
            // with the server reason, or a default message when the reason is blank.
            ll_guoqiDate.setVisibility(View.GONE);
            tv_shenhe.setVisibility(View.VISIBLE);
            tv_shenhe.setBackgroundResource(R.drawable.shenhetag_2);
            tv_checkQuote_reason.setVisibility(View.VISIBLE);
            tv_checkQuote_reason.setText(StringUtil.isBlank(T.getReason()) ? "提交的照片不符合规定" : T.getReason());
            tv_checkQuote.setVisibility(View.GONE);
        }
        // The listener is attached in every state, but the button is GONE unless status is "1" and
        // is disabled when expired. It therefore acts only for approved quotes that are unexpired
        // or have no Expdate.
        tv_checkQuote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, QuotePeopleActivity.class);
                intent.putExtra("order_id", T.getOrder_id());
                intent.putExtra("city_name", T.getCityName());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 设置查看报价
     *
     * @param T
     * @param tv_checkQuote
     */
    private void setCheckQuote(CarAdvisoryBean T, TextView tv_checkQuote) {
        // Re-enabling here undoes any disabled state that a recycled expired row left on the same
        // button.
        tv_checkQuote.setBackgroundResource(R.drawable.selector_button_green);
        tv_checkQuote.setEnabled(true);
        tv_checkQuote.setClickable(true);
        if (StringUtil.isBlank(T.getOfferpnum())) {
            tv_checkQuote.setText("查看报价（0）");
        } else {
            int Offerpnum = Integer.parseInt(T.getOfferpnum());
            // This is the same count rule as the expired branch: 0 through 99 show the given
            // string and other values show 99+.
            if (Offerpnum != 0 && (Offerpnum <= 0 || Offerpnum >= 100)) {
                tv_checkQuote.setText("查看报价(99+)");
            } else {
                tv_checkQuote.setText("查看报价（" + T.getOfferpnum() + "）");
            }
        }
    }
}
