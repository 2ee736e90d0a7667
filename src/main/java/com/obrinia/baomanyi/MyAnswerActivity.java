/*
 * Hosts three tabbed fragments for the user's answers. supplyTabs adds TabInfo entries with ids 0,
 * 1 and 2, each bound to its fragment class, and returns MYANSWER_ZX, the id of the first entry.
 * onResume and onPause report the activity to the analytics agent.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;

import com.obrinia.fragment.MyAnswerPXFragment;
import com.obrinia.fragment.MyAnswerWDFragment;
import com.obrinia.fragment.MyAnswerZXFragment;
import com.obrinia.views.viewpager.IndicatorFragmentActivity;
import com.obrinia.views.viewpager.TabInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/***
 * 我的回答
 *
 */
public class MyAnswerActivity extends IndicatorFragmentActivity {
    /**
     * The ids follow the order in which supplyTabs adds the tabs.
     */
    private static int MYANSWER_ZX = 0;
    private static int MYANSWER_PX = 1;
    private static int MYANSWER_WD = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_answer);
        initViews();
    }

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        tabs.add(new TabInfo(MYANSWER_ZX, "资讯", MyAnswerZXFragment.class));
        tabs.add(new TabInfo(MYANSWER_PX, "培训", MyAnswerPXFragment.class));
        tabs.add(new TabInfo(MYANSWER_WD, "问答", MyAnswerWDFragment.class));
        return MYANSWER_ZX;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
