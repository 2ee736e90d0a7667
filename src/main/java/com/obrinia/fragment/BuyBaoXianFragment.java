/*
 * Builds the insurance-buying screen. On view creation it posts one product-list request, and when
 * the reply carries the expected code the returned titles fill titleBeanList, which drives both
 * the tabs and one child list page per title inside the ViewPager. Selecting a tab stores that
 * title in titleObj and requests its filter options, which refill filterList and are pushed into
 * the filter popup. Tapping the filter row ll_shaixuan opens the popup below the divider and hides
 * the row. Closing the popup by an outside tap, the back key or its button shows the row again.
 */
package com.obrinia.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.FragmentAdapter;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.ProductBean;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.obrinia.views.PopWindows_baoxian;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 买保险
 */
public class BuyBaoXianFragment extends BaseFragment implements PopWindows_baoxian.onButtonClickListener {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Child pages, kept index-aligned with titleBeanList and cleared before each rebuild.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private TextView tv_title;

    /**
     * Titles from the first product response; tab position i reads element i here.
     */
    private List<ProductBean.TitleBean> titleBeanList = new ArrayList<>();
    /**
     * Filter options for the selected title, replaced only when a non-empty list arrives.
     */
    private List<ProductBean.FilterBean> filterList=new ArrayList<>();
    private View line;
    private PopWindows_baoxian mPopWindow;
    private LinearLayout ll_shaixuan;
    /**
     * Section sent with the first product request; this class never reassigns it, so it stays "0".
     */
    private String section_id="0";
    /**
     * Title whose filters the popup shows: the first title after loading, then whichever tab is
     * selected.
     */
    private ProductBean.TitleBean titleObj;
    /**
     * Sent as the search parameter of the first request; this class never assigns it.
     */
    private String search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buybaoxian, null, false);
        // Views and the popup must exist before listeners attach, and the request goes last so its
        // callback finds the tab layout and pager ready.
        initView(view);
        initEvent();
        getFirstProductList();
        return view;
    }

    private void initView(View view) {
        // Created first because setPopWindowEvent and onClick both use it.
        mPopWindow = new PopWindows_baoxian(mActivity, this, "1");
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
        line = view.findViewById(R.id.line);
        ll_shaixuan = (LinearLayout) view.findViewById(R.id.ll_shaixuan);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("买保险");
    }

    private void createPopWindow() {
        // Called only after a tab's filters arrive, so the popup always gets the title and filters
        // together.
        mPopWindow.setTitle(titleObj);
        mPopWindow.setFilteList(filterList);
    }


    private void initEvent() {
        setPopWindowEvent();
        ll_shaixuan.setOnClickListener(this);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // The position indexes titleBeanList, whose order matches the order in which the
                // tabs were added.
                titleObj = titleBeanList.get(position);
                getProductTypeFilter(titleObj.getId());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }




    //设置PopWindow的点击事件
    private void setPopWindowEvent() {
        mPopWindow.setCancelOnClickOutside(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing the popup must restore the filter row that onClick hid, or the user
                // cannot reopen it.
                mPopWindow.dismiss();
                ll_shaixuan.setVisibility(View.VISIBLE);
            }
        });
        mPopWindow.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key closes the popup and consumes the event by returning true; other
                // keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mPopWindow.dismiss();
                    ll_shaixuan.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });
    }
    //获取产品列表
    private void getFirstProductList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("section_id", section_id);
        map.put("search",search);
        map.put("limit", pageSize);
        map.put("page", page + "");

        HttpSender sender = new HttpSender(HttpUrl.getPruductList, "获取产品列表", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Titles are replaced only when the code matches this literal and at least one
                // title arrives; otherwise msg is shown and the existing tabs stay.
                if ("0001000".equals(code)) {
                    ProductBean objBean = GsonUtil.getInstance().json2Bean(data, ProductBean.class);
                    if (objBean != null) {
                        List<ProductBean.TitleBean> title = objBean.getTitle();
                        if (title != null && title.size() > 0) {
                            titleBeanList.clear();
                            titleBeanList.addAll(title);
                            creatTitlesAndFragment();
                        }
                    }
                } else {
                    T.ss(msg);
                }
            }
        });
        sender.setContext(mActivity);
        sender.sendPost();
    }
    //获取产品筛选条件
    private void getProductTypeFilter(String section_id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("section_id", section_id);

        HttpSender sender = new HttpSender(HttpUrl.getFilterList, "获取筛选条件", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if ("0001000".equals(code)) {
                    // Parses the whole response json, not data, into HttpBaseList and takes its
                    // data list as the filter entries.
                    HttpBaseList<ProductBean.FilterBean> bean=(HttpBaseList<ProductBean.FilterBean>) GsonUtil.getInstance().json2List(json,new TypeToken<HttpBaseList<ProductBean.FilterBean>>(){}.getType());
                    List<ProductBean.FilterBean> objList = bean.getData();
                    if (objList != null && objList.size() > 0) {
                        filterList.clear();
                        filterList.addAll(objList);
                        createPopWindow();
                    }
                } else {
                    T.ss(msg);
                }
            }
        },true);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    private void creatTitlesAndFragment() {
        fragments.clear();
        // Defaults to the first title, so the popup has a title even before any tab is selected.
        titleObj = titleBeanList.get(0);
        // One tab and one child page per title: three titles give tabs 0 to 2 and three
        // BuyBaoXianSonFragment pages.
        for (int i = 0; i < titleBeanList.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titleBeanList.get(i).getName()));
            fragments.add(BuyBaoXianSonFragment.newInstance(i));
        }
        initViewPager();
    }

    //初始化ViewPager
    private void initViewPager() {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragmentAdapter mFragmentAdapteradapter = new FragmentAdapter(getChildFragmentManager(), fragments, titleBeanList);
        mViewPager.setAdapter(mFragmentAdapteradapter);
        // Links tab selection with paging so that swiping and tapping stay in step.
        mTabLayout.setupWithViewPager(mViewPager);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_shaixuan:
                // Drops the popup under the divider with no horizontal offset; INVISIBLE keeps the
                // row's space, so the layout does not shift while it is hidden.
                mPopWindow.showAsDropDown(line,0);
                ll_shaixuan.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onButtonClick(String json) {
        // Same result as an outside tap or the back key: close the popup and show the filter row
        // again.
        mPopWindow.dismiss();
        ll_shaixuan.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens page tracking under this name; onPause closes it with the same name so the pair
        // matches.
        MobclickAgent.onPageStart("买保险页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("买保险页面");
    }
}
