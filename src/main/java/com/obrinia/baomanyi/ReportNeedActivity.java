/*
 * Shows the activity_report_need layout, opened from ReportActivity, and reports the page to
 * analytics as 举报须知, starting it in onResume and ending it in onPause under the same name.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;

import com.obrinia.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 举报须知
 *
 */

public class ReportNeedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_need);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("举报须知");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("举报须知");
        MobclickAgent.onPause(this);
    }

}
