/*
 * Shows insurance products as one tab per section, either for buying or for sharing, depending on
 * the boolean extra "shareProduct". That flag picks the title, the product list URL and whether
 * is_agent is sent. onCreate calls getFirstProductList, whose answer fills titleBeanList;
 * creatTitlesAndFragment then builds a tab and a fragment for each title and links them through a
 * ViewPager. Selecting a tab asks for that section's filter options, which are fed into the filter
 * popup. The filter button hides itself while the popup is open, and every path that dismisses the
 * popup shows it again.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.FragmentAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ProductBean;
import com.obrinia.fragment.BuyBaoXianSonFragment;
import com.obrinia.fragment.ShareProductFragment;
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
 * description  买保险和产品获客
 */
public class ShareBuyProductActivity extends BaseActivity implements PopWindows_baoxian.onButtonClickListener, View.OnClickListener {

    private LinearLayout ll_shaixuan;
    private PopWindows_baoxian mPopWindow;
    // 标签头
    private TabLayout mTabLayout;
    // fragment的容器
    private ViewPager mViewPager;

    private View line;
    private LinearLayout ll_back;
    private TextView tv_title;


    /**
     * The first request always asks for section "0"; search is never assigned in this class, so it
     * is sent as null.
     */
    private String section_id = "0", search;
    /**
     * 是否是推广产品
     */
    private boolean shareProduct;
    /**
     * 是否是代理产品填1是，
     */
    private String is_agent;
    /**
     * 请求地址
     */
    private String productUrl;


    /**
     * 添加fragment
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Holds the section titles in server order; tab positions and fragment indexes follow this
     * order, so a tab's position is also its index here.
     */
    private List<ProductBean.TitleBean> titleBeanList = new ArrayList<ProductBean.TitleBean>();
    private List<ProductBean.FilterBean> filterList = new ArrayList<ProductBean.FilterBean>();
    /**
     * The section currently shown, passed to the popup as its title; it is set to the first title
     * when the tabs are built and updated on each tab selection.
     */
    private ProductBean.TitleBean titleObj;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_buybaoxian);
        shareProduct = getIntent().getBooleanExtra("shareProduct", false);
        initView();
        initEvent();
        getFirstProductList();//获取标题
    }


    private void initView() {
        // The popup is made before the flag is read in initView, so the same popup is used for
        // both modes.
        mPopWindow = new PopWindows_baoxian(mActivity, this, "1");
        mViewPager = (ViewPager) findMyViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findMyViewById(R.id.tabs);
        line = (View) findMyViewById(R.id.line);
        ll_shaixuan = (LinearLayout) findMyViewById(R.id.ll_shaixuan);
        ll_back = (LinearLayout) findMyViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        tv_title = (TextView) findMyViewById(R.id.tv_title);
        // is_agent is set to "1" only in share mode, so in buy mode the field is never assigned
        // and the filter request puts its null value into the map.
        if (shareProduct) {
            tv_title.setText("产品获客");
            is_agent = "1";//是代理产品
            productUrl = HttpUrl.getSharePruductList;
        } else {
            tv_title.setText("买保险");
            productUrl = HttpUrl.getPruductList;
        }
        Log.e("dev", "URL是" + productUrl);
    }

    /**
     * Pushes the current title and the latest filter list into the popup; it runs only after a
     * filter response that is not empty.
     */
    private void createPopWindow() {
        mPopWindow.setTitle(titleObj);
        mPopWindow.setFilteList(filterList);
    }

    private void initEvent() {
        setPopWindowEvent();
        ll_shaixuan.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position indexes titleBeanList; a tab whose position had no entry there
                // would throw, which cannot happen while tabs come only from that list.
                int position = tab.getPosition();
                titleObj = titleBeanList.get(position);
                getProductTypeFilter(titleObj.getId());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Dismissing by an outside tap or the back key both show the filter button again, as
     * onButtonClick does, so it never stays hidden after the popup closes.
     */
    private void setPopWindowEvent() {
        mPopWindow.setCancelOnClickOutside(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                ll_shaixuan.setVisibility(View.VISIBLE);
            }
        });
        mPopWindow.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mPopWindow.dismiss();
                    ll_shaixuan.setVisibility(View.VISIBLE);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Uses the page and pageSize inherited from the base class; only the title list is read from
     * the response, and an empty or missing list leaves the screen without tabs.
     */
    private void getFirstProductList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", getUserToken());
        map.put("section_id", section_id);
        map.put("search", search);
        map.put("limit", pageSize);
        map.put("page", page + "");
        HttpSender sender = new HttpSender(productUrl, "获取产品列表", map, new MyOnHttpResListener() {
            public void onComplete(String json, String code, String msg, String data) {
                // This code is treated as success; any other code shows the server's message.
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

    private void getProductTypeFilter(String section_id) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", getUserToken());
        map.put("section_id", section_id);
        map.put("is_agent", is_agent);
        // The extra true argument to HttpSender is passed here but not in getFirstProductList.
        HttpSender sender = new HttpSender(HttpUrl.getFilterList, "获取筛选条件", map, new MyOnHttpResListener() {
            public void onComplete(String json, String code, String msg, String data) {
                if ("0001000".equals(code)) {
                    // Here the whole json is parsed as a list wrapper, not the data string, and
                    // the items are read through getData().
                    HttpBaseList<ProductBean.FilterBean> bean = (HttpBaseList<ProductBean.FilterBean>) GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<ProductBean.FilterBean>>() {
                    }.getType());
                    List<ProductBean.FilterBean> objList = bean.getData();
                    // An empty answer keeps the previous section's filters and does not update the
                    // popup.
                    if (objList != null && objList.size() > 0) {
                        filterList.clear();
                        filterList.addAll(objList);
                        createPopWindow();
                    }
                } else {
                    T.ss(msg);
                }
            }
        }, true);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    /**
     * 设置标题和各项的Fragment
     */
    private void creatTitlesAndFragment() {
        // Assumes titleBeanList is not empty; getFirstProductList calls this only after checking
        // that.
        titleObj = titleBeanList.get(0);
        if (shareProduct) {
            // Each fragment gets its index i, which matches its title's position in titleBeanList;
            // the two branches differ only in the fragment class.
            for (int i = 0; i < titleBeanList.size(); i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(titleBeanList.get(i).getName()));
                fragments.add(ShareProductFragment.newInstance(i));
            }
        } else {
            for (int i = 0; i < titleBeanList.size(); i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(titleBeanList.get(i).getName()));
                fragments.add(BuyBaoXianSonFragment.newInstance(i));
            }
        }
        initViewPager();
    }

    private void initViewPager() {
        FragmentAdapter mFragmentAdapteradapter = new FragmentAdapter(mActivity.getSupportFragmentManager(), fragments, titleBeanList);
        mViewPager.setAdapter(mFragmentAdapteradapter);
        // Links the tabs to the pager so that swiping and tapping stay in step with the adapter
        // built from the same fragments and titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.ll_shaixuan:
                // Shows the popup below the divider view and hides the button that opened it,
                // until a dismiss path shows it again.
                mPopWindow.showAsDropDown(line, 0);
                ll_shaixuan.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onButtonClick(String json) {
        // The chosen filters arrive as json, but this method only closes the popup and shows the
        // button again; it does not reload products.
        mPopWindow.dismiss();
        ll_shaixuan.setVisibility(View.VISIBLE);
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
