/*
 * Lists the user's authorised clients in sections, with a letter side bar for jumping between
 * them. One request in onCreate fetches the clients. On success it sets the count line, shows the
 * side bar and passes the entries to handleData, which builds the adapter; otherwise it shows an
 * empty-state view or the server message and hides the side bar. Touching a letter scrolls to that
 * section once an adapter exists, and the end drawer is locked closed and also closed on any
 * scroll-state change.
 */
package com.obrinia.baomanyi;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.adapter.WeChatClientAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.WeChatClientBean;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.OnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.obrinia.views.sectionlist.PinnedSectionListView;
import com.obrinia.views.sectionlist.SideBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeChatClientActivity extends BaseActivity implements SideBarView.OnTouchLetterChangeListener {

    private PinnedSectionListView brandListView;
    private SideBarView sideBar;
    private DrawerLayout drawerLayout;
    private WeChatClientAdapter adapter;
    /**
     * Rows for the adapter; handleData appends to this list, and the request runs only from
     * onCreate, so it is filled once per screen.
     */
    private List<WeChatClientBean.InfoBean> list = new ArrayList<WeChatClientBean.InfoBean>();
    private TextView tv_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wechat_client);
        initView();
        getClientOfWeChat();
    }

    private LinearLayout ll_noData;

    private TextView tv_noData;
    private ImageView iv_noData;

    private void initView() {
        ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);
        tv_noData = (TextView) findMyViewById(R.id.tv_noData);
        iv_noData = (ImageView) findMyViewById(R.id.iv_noData);
        tv_num = (TextView) findMyViewById(R.id.tv_num);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // 设置右面的侧滑不可用
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // 背景透明
        drawerLayout.setScrimColor(Color.TRANSPARENT);

        brandListView = (PinnedSectionListView) findViewById(R.id.brand_list_view);
        brandListView.setOnScrollListener(brandListViewScrollListener);

        sideBar = (SideBarView) findViewById(R.id.side_view);
        sideBar.setOnTouchLetterChangeListener(this);
    }

    /**
     * Any change in scroll state closes the end drawer if it is open, and scroll positions
     * themselves are ignored.
     */
    AbsListView.OnScrollListener brandListViewScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    private void getClientOfWeChat() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getUserToken());
        HttpSender sender = new HttpSender(HttpUrl.getClientOfWeChat, "获取微信授权客户", params, new OnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                WeChatClientBean brand;
                // Only 0001000 with a non-null bean counts as success, and its return skips the
                // side-bar hiding at the end of the callback.
                if ("0001000".equals(code)) {
                    brand = GsonUtil.getInstance().json2Bean(data, WeChatClientBean.class);
                    if (brand != null) {
                        ll_noData.setVisibility(View.GONE);
                        drawerLayout.setVisibility(View.VISIBLE);
                        tv_num.setText("微信授权用户" + brand.getSum() + "人");
                        sideBar.setVisibility(View.VISIBLE);
                        handleData(brand);
                        return;
                    } else {
                        ll_noData.setVisibility(View.VISIBLE);
                        tv_noData.setText("您还没有微信授权客户，快去分享获客吧！Ta买保险，您得奖励哦~");
                        iv_noData.setImageResource(R.drawable.hq_weixinnone);
                        drawerLayout.setVisibility(View.GONE);
                    }
                } else {
                    T.ss(msg);
                }
                // Reached on both non-success paths, so the side bar is hidden whenever no list is
                // shown.
                sideBar.setVisibility(View.GONE);
            }
        });
        sender.setContext(mActivity);
        sender.sendPost();
    }

    private void handleData(WeChatClientBean brand) {
        List<WeChatClientBean.InfoBean> infoList = brand.getInfo();
        // A null or empty info list adds nothing, and the adapter is created only when list holds
        // at least one row, so an empty result leaves the list view without an adapter.
        if (infoList != null && infoList.size() > 0) {
            list.addAll(infoList);
        }
        if (list.size() > 0) {
            adapter = new WeChatClientAdapter(mContext, list);
            brandListView.setAdapter(adapter);
        }

    }

    @Override
    public void onLetterChange(String letter) {
        // Letters touched before the adapter exists are ignored, and a negative position means the
        // letter has no section, so the list stays where it is.
        if (adapter != null) {
            int position = adapter.getSectionPosition(letter);
            if (position >= 0) {
                brandListView.setSelection(position);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("微信授权客户");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("微信授权客户");
        MobclickAgent.onPause(this);
    }
}
