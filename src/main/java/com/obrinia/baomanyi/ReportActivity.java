/*
 * Lets the user pick one of six report reasons for the item named by the source_id and source_type
 * extras, and posts the report. initDate fills reportList, the same list the adapter was given in
 * initView, with the first reason pre-selected; item clicks keep exactly one entry selected and
 * set report_reason to its 1-based position. btn_sure sends the report, and tv_report_need opens
 * ReportNeedActivity.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.adapter.ReportAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ConditionBean;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 举报问答
 *
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_report_need;
    private Button btn_sure;
    private ListView listview;
    private List<ConditionBean> reportList = new ArrayList<ConditionBean>();
    private ReportAdapter reportAdapter;
    String source_id;// 问题或答案id
    String source_type;// 问题或答案标识
    /**
     * Display order defines the reason codes: the entry at index i is sent as i + 1.
     */
    String[] temp = {"色情低俗", "广告骚扰", "谣言与政治敏感", "违法、暴力、违禁品",
            "侵权、诽谤、抄袭、冒用", "其他"};

    /**
     * Starts at 1 to match the first entry, which initDate marks as chosen.
     */
    String report_reason = "1";

    /*默认1色情低俗 2广告骚扰 3谣言与政治敏感 4违法、暴力、违禁品 5侵权、诽谤、抄袭、冒用6其他*/

    Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        source_id = getIntent().getStringExtra("source_id");
        source_type = getIntent().getStringExtra("source_type");
        // initView runs first and hands reportList to the adapter; initDate then adds the entries
        // to that same list.
        initView();
        initDate();

    }

    private void initDate() {
        for (int i = 0; i < temp.length; i++) {
            ConditionBean reportObj = new ConditionBean();
            reportObj.setCondition(temp[i]);
            if (i == 0) {
                reportObj.setChoose(true);
            } else {
                reportObj.setChoose(false);
            }
            reportList.add(reportObj);
        }
    }

    private void initView() {
        tv_report_need = (TextView) findMyViewById(R.id.tv_report_need);
        btn_sure = (Button) findMyViewById(R.id.btn_sure);
        listview = (ListView) findMyViewById(R.id.listview);
        tv_report_need.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        reportAdapter = new ReportAdapter(this, reportList);
        listview.setAdapter(reportAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // All entries are cleared first, so the negation on the next line always selects
                // the tapped row and exactly one stays chosen.
                for (int i = 0; i < reportList.size(); i++) {
                    if (reportList.get(i).isChoose()) {
                        reportList.get(i).setChoose(false);
                    }
                }
                reportList.get(position).setChoose(!reportList.get(position).isChoose());
                reportAdapter.notifyDataSetChanged();
                // Converts the 0-based row to the server code; tapping the second row, 广告骚扰, sends
                // 2.
                report_reason = "" + (position + 1);
            }
        });
    }


    /**
     * 举报回答
     */
    private void reportAdd() {
        HashMap<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("token", getUserToken());
        // Passed on unchanged from the launching Intent extras.
        baseMap.put("source_id", source_id);
        baseMap.put("source_type", source_type);
        baseMap.put("report_reason", report_reason);
        HttpSender sender = new HttpSender(HttpUrl.reportAdd, "举报问题或答案",
                baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg,
                                   String data) {
                // On success the screen closes; on any other code it stays open so the user can
                // try again. Both paths toast the data field.
                if ("0001000".equals(code)) {// 成功
                    T.ss(data);
                    finish();
                } else {
                    T.ss(data);
                }
            }

        });
        sender.setContext(this);
        sender.sendPost();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // 投诉
                reportAdd();
                break;
            case R.id.tv_report_need:// 投诉须知
                intent.setClass(this, ReportNeedActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("举报");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("举报");
        MobclickAgent.onPause(this);
    }

}
