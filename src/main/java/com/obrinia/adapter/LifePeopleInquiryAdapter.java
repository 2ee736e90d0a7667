/*
 * Lists the user's agent inquiries, showing title, chosen-agent count, consultation date and a
 * countdown built from the remaining seconds. At construction it posts a request for the agent
 * filter options and keeps the parsed result in a shared field. Tapping the agent count opens
 * ChoosePeopleListActivity with those options, the row's filters and an expired flag. The options
 * sent are whatever the field holds at tap time, so a tap before the response arrives sends the
 * empty default bean.
 */
package com.obrinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrinia.baomanyi.ChoosePeopleListActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.LifeChoosePeopleBean;
import com.obrinia.bean.LifePeopleInquiryBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.DateUtil;
import com.obrinia.utils.GsonUtil;

import java.util.List;

public class LifePeopleInquiryAdapter extends Adapter<LifePeopleInquiryBean> {

    Context mContext;
    /**
     * This is reassigned on every tap just before the intent is built, so it only reflects the row
     * tapped most recently.
     */
    private String isLate;

    /**
     * It starts as an empty bean so that a tap before the filter request finishes still has a
     * non-null object to serialize.
     */
    LifeChoosePeopleBean lifeChoosePeopleBean = new LifeChoosePeopleBean();

    public LifePeopleInquiryAdapter(BaseActivity activity, List<LifePeopleInquiryBean> list) {
        super(activity, list, R.layout.life_people_inquiry_item);
        mContext = activity;

        // The request starts as soon as the adapter is built; getview does not wait for it.
        getServiceList();
    }

    @Override
    public void getview(ViewHolder vh, int position, final LifePeopleInquiryBean T) {
        TextView tv_people = vh.getView(R.id.tv_people);
        final TextView tv_choose_num = vh.getView(R.id.tv_choose_num);
        TextView tv_period_validity = vh.getView(R.id.tv_period_validity);
        TextView tv_time = vh.getView(R.id.tv_time);

        tv_people.setText(T.getTitle());

        tv_choose_num.setText("已选经纪人(" + T.getAgent_num() + ")");

        String create_dt = DateUtil.getWantDate(T.getCreate_dt(), "yyyy-MM-dd");

        tv_time.setText("咨询时间: " + create_dt);

        // expire_day is parsed as a count of seconds; a non-integer value throws
        // NumberFormatException here.
        long date = Integer.parseInt(T.getExpire_day());
        if (date <= 0) {
            tv_period_validity.setText("已过期");
            tv_period_validity.setTextColor(Color.parseColor("#c9c9c9"));
        }else if(date<60){
            tv_period_validity.setText("还剩："+date+"秒");
        }else if((date/60)<60){
            if (date % 60 == 0) {
                tv_period_validity.setText("还剩："+(date / 60) + "分");
            } else {
                tv_period_validity.setText("还剩："+((date / 60) + 1) + "分");
            }
        }else if((date/3600)<24){
            if (date % 3600 == 0) {
                tv_period_validity.setText("还剩："+(date / 3600) + "小时");
            } else {
                tv_period_validity.setText("还剩："+((date / 3600) + 1) + "小时");
            }
        }else{
            // At 24 hours or more the value is shown in days, rounded up the same way: 90000
            // seconds has a remainder of 3600 against 86400, so it shows 2 days.
            if (date % 86400 == 0) {
                tv_period_validity.setText("还剩："+(date / 86400) + "天");
            } else {
                tv_period_validity.setText("还剩："+((date / 86400) + 1) + "天");
            }
        }

        tv_choose_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Expiry is parsed again from the bound item at tap time, so the flag matches the
                // row that was tapped even after views are reused.
                if(Integer.parseInt(T.getExpire_day())<=0){
                    isLate = "yes";
                }else{
                    isLate = "no";
                }

                String company = T.getCompany_id();
                String sex = T.getSex();
                String age = T.getAge();
                String practise = T.getPractise();
                String city = T.getCity();
                String region = T.getRegion();

                String real_name = T.getReal_name();

                Intent intent = new Intent(mactivity, ChoosePeopleListActivity.class);
                Bundle bundle = new Bundle();
                // This sends whichever bean the field holds at the moment of the tap, either the
                // empty default or the parsed server response.
                bundle.putSerializable("lifeChoosePeopleBean", lifeChoosePeopleBean);
                intent.putExtras(bundle);
                intent.putExtra("type", "2");
                intent.putExtra("fromWhere", "2");
                intent.putExtra("orderid", T.getOrder_id());

                intent.putExtra("company_id",company);
                intent.putExtra("sex_id",sex);
                intent.putExtra("age_id",age);
                intent.putExtra("practise_id",practise);
                intent.putExtra("city_id",city);
                intent.putExtra("region_id",region);

                intent.putExtra("real_name",real_name);

                intent.putExtra("isLate",isLate);

                mactivity.startActivity(intent);
            }
        });
    }

    /**
     * baseMap is shared request state, so it is cleared first to stop parameters left by earlier
     * requests being posted with the token.
     */
    private void getServiceList() {
        baseMap.clear();
        baseMap.put("token", SharePref.user().getToken());

        HttpSender sender = new HttpSender(HttpUrl.getAgentSearchList, "寿险经纪人筛选条件列表", baseMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // The bean is replaced only for this success code; any other response keeps the
                // previous bean, which is the empty default if no request has succeeded.
                if ("2101101".equals(code)) {
                    lifeChoosePeopleBean = GsonUtil.getInstance().json2Bean(data, LifeChoosePeopleBean.class);
                }
            }

        }, true);
        sender.setContext(mContext);
        sender.sendPost();
    }
}
