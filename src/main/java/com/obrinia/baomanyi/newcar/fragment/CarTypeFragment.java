/*
 * Lists car brands in sections, with a letter side bar for jumping, and opens a right-hand drawer
 * listing the chosen brand's sub-models. The brand list is fetched the first time the fragment
 * becomes visible while brandList is empty; handleData adds the server's sorted brands plus "#"
 * and "@" group sections. Tapping a brand either posts a selection event directly (type 2) or
 * stores it as selectedBrand and opens the drawer, whose opening triggers startLoad to fetch
 * sub-models. The isLoading flag is shared by reset, startLoad and getSonBrandList so the
 * selection can't change and no second fetch starts while one is in flight. A tapped sub-model is
 * posted on the EventBus as a SelectCarEvent.
 */
package com.obrinia.baomanyi.newcar.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.adapter.CarBrandAdapter;
import com.obrinia.baomanyi.newcar.adapter.CarTypeAdapter;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.CarBrandBean;
import com.obrinia.bean.CarBrandListBean;
import com.obrinia.bean.CarTypeBean;
import com.obrinia.common.eventbus.SelectCarEvent;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.OnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.obrinia.views.LoadingAnimView;
import com.obrinia.views.sectionlist.PinnedSectionListView;
import com.obrinia.views.sectionlist.SideBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:车型
 */
public class CarTypeFragment extends BaseFragment implements SideBarView.OnTouchLetterChangeListener, CarBrandAdapter.BrandItemClickListener {

    private DrawerLayout drawerLayout;
    private PinnedSectionListView brandListView;//品牌列表
    private PinnedSectionListView sonListView;//子品牌列表
    private SideBarView sideBar;//字母条
    private LoadingAnimView animView;//加载动画

    private CarBrandAdapter brandAdapter;
    private CarTypeAdapter typeAdapter;
    /**
     * Brand whose sub-models typeList holds; reset replaces it only when a different brand_id is
     * tapped.
     */
    private CarBrandBean selectedBrand;
    private List<CarBrandBean> brandList = new ArrayList<>();
    private List<CarTypeBean> typeList = new ArrayList<>();
    /**
     * True between the sub-model request and its response; while set, brand taps don't change
     * selectedBrand and startLoad does nothing.
     */
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_type, null);
        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        //禁止拉动
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //菜单背景透明
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.setDrawerListener(drawerListener);

        brandListView = (PinnedSectionListView) view.findViewById(R.id.brand_list_view);
        brandListView.setOnScrollListener(brandListViewScrollListener);
        sonListView = (PinnedSectionListView) view.findViewById(R.id.son_brand_list_view);
        typeAdapter = new CarTypeAdapter(mActivity, typeList);
        sonListView.setAdapter(typeAdapter);
        sonListView.setOnItemClickListener(typeItemClickListener);
        sideBar = (SideBarView) view.findViewById(R.id.side_view);
        sideBar.setOnTouchLetterChangeListener(this);
        animView = (LoadingAnimView) view.findViewById(R.id.load_anim_view);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches only while brandList is empty, so a response that produced no brands leads to a
        // new fetch each time the page becomes visible.
        if (isVisibleToUser && brandList.size() == 0) {
            getBrandList();
        }
    }

    /**
     * 设置滚动，收起menu
     */
    AbsListView.OnScrollListener brandListViewScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any scroll state change in the brand list closes an open drawer.
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * 监听菜单-设置锁定，加载数据
     */
    DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            // Unlocked while open so the user can swipe it shut; onDrawerClosed locks it again.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            // Loading starts only after the drawer is fully open, whether opened by a brand tap or
            // already open.
            startLoad();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    };

    @Override
    public void onBrandItemClick(CarBrandBean bean) {
        if (bean != null) {
            // Type 2 is set in handleData on the "#" group and its brands; these are posted as a
            // selection right away instead of opening the drawer, copying the series id, name and
            // picture into a CarTypeBean.
            if (bean.getType() == 2) {
                CarTypeBean typeBean = new CarTypeBean();
                typeBean.setSerie_id(bean.getSerie_id());
                typeBean.setName(bean.getName());
                typeBean.setPicture(bean.getPicture());
                sendEvent(typeBean);
            } else {
                // Type 3 hot brands and server-sorted brands go this way: reset updates
                // selectedBrand if needed, then the drawer is opened or, when already open, loaded
                // directly.
                reset(bean);
                if (!drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.openDrawer(GravityCompat.END);
                } else {
                    startLoad();
                }
            }
        }
    }

    AdapterView.OnItemClickListener typeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter's item wraps the CarTypeBean; the event carries that bean together with
            // the hosting activity.
            final CarTypeAdapter.TypeItem item = (CarTypeAdapter.TypeItem) typeAdapter.getItem(position);
            final CarTypeBean bean = item.carType;
            sendEvent(bean);
        }
    };

    private void sendEvent(CarTypeBean bean) {
        EventBus.getDefault().post(new SelectCarEvent(getActivity(), bean));
    }

    private void reset(CarBrandBean bean) {
        if (!isLoading) {
            // Same brand_id as the current selection keeps typeList, so reopening the drawer for
            // that brand shows the cached models without a request.
            if (selectedBrand == null || !bean.getBrand_id().equals(selectedBrand.getBrand_id())) {
                selectedBrand = bean;
                // The list is cleared here so startLoad, which fetches only into an empty
                // typeList, requests the new brand's models.
                typeList.clear();
                if (typeAdapter != null) {
                    typeAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    private void startLoad() {
        if (selectedBrand != null && !isLoading) {
            // A non-empty typeList means this brand is already loaded; nothing is requested.
            if (typeList == null || typeList.size() == 0) {
                getSonBrandList(selectedBrand.getBrand_id());
            }
        }
    }

    private void getBrandList() {
        Map<String, String> params = new HashMap<>();
        params.put("token", getUserToken());
        HttpSender sender = new HttpSender(HttpUrl.getBrandList, "新车主品牌列表", params, new OnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Any path that doesn't reach handleData, a different code or a null bean, ends by
                // hiding the side bar.
                if ("0001000".equals(code)) {
                    CarBrandListBean brand = GsonUtil.getInstance().json2Bean(data, CarBrandListBean.class);
                    if (brand != null) {
                        sideBar.setVisibility(View.VISIBLE);
                        handleData(brand);
                        return;
                    }
                } else {
                    T.ss(msg);
                }
                sideBar.setVisibility(View.GONE);
            }
        });
        sender.setContext(mActivity);
        sender.sendPost();
    }

    /**
     * True shows the sub-model list, false shows the loading animation in its place.
     */
    private void toggle(boolean flag) {
        if (flag) {
            sonListView.setVisibility(View.VISIBLE);
            animView.setVisibility(View.GONE);
        } else {
            sonListView.setVisibility(View.GONE);
            animView.setVisibility(View.VISIBLE);
        }
    }

    private void getSonBrandList(String id) {
        toggle(false);
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("token", getUserToken());
        params.put("id", id);
        HttpSender sender = new HttpSender(HttpUrl.getSonBrandList, "新车子品牌列表", params, new OnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Cleared before checking the code so brand taps work again after either outcome.
                isLoading = false;
                if ("0001000".equals(code)) {
                    HttpBaseList<CarTypeBean> objList = (HttpBaseList<CarTypeBean>) GsonUtil.getInstance().json2List(json,new TypeToken<HttpBaseList<CarTypeBean>>(){}.getType());
                    boolean flag = false;
                    if (objList != null) {
                        List<CarTypeBean> list = objList.getData();
                        if (list != null && list.size() > 0) {
                            flag = true;
                            // typeList was emptied by reset for a new brand, so this addAll fills
                            // it rather than adding to another brand's models.
                            typeList.addAll(list);
                            toggle(true);
                            typeAdapter.notifyDataSetChanged();
                        }
                    }
                    // With no sub-models the animation is hidden and the drawer closed, leaving
                    // typeList empty so a later open retries.
                    if (!flag) {
                        animView.setVisibility(View.GONE);
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        T.ss("暂无该类型品牌,敬请期待");
                    }
                } else {
                    T.ss(msg);
                }
            }
        }, true);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    private void handleData(CarBrandListBean brand) {
        // brandList is rebuilt from each response, so an overlapping second response replaces it.
        brandList.clear();
        List<CarBrandBean> sortList = brand.getSort();
        // Server-sorted brands go in first, in the order received, followed by the "#" section and
        // then the "@" section.
        if (sortList != null && sortList.size() > 0) {
            brandList.addAll(sortList);
        }
        List<CarBrandBean> likeList = brand.getLike();
        if (likeList != null && likeList.size() > 0) {
            // Each grouped brand is marked type 2 so a tap in onBrandItemClick posts it directly
            // instead of opening the drawer.
            for (CarBrandBean bean : likeList) {
                bean.setType(2);
            }
            // A single header bean with letter "#" holds the whole group in its list, letting
            // onLetterChange find it by that letter.
            CarBrandBean itemBean = new CarBrandBean();
            itemBean.setLetter("#");
            itemBean.setList(likeList);
            itemBean.setType(2);
            brandList.add(itemBean);
        }

        List<CarBrandBean> hotList = brand.getHot();
        if (hotList != null && hotList.size() > 0) {
            // Hot brands are marked type 3, which onBrandItemClick treats like a regular brand and
            // opens in the drawer.
            for (CarBrandBean bean : hotList) {
                bean.setType(3);
            }
            CarBrandBean itemBean = new CarBrandBean();
            itemBean.setLetter("@");
            itemBean.setList(hotList);
            itemBean.setType(3);
            brandList.add(itemBean);
        }
        // The adapter is only built when something was added; otherwise the list view keeps
        // whatever adapter it had.
        if (brandList.size() > 0) {
            brandAdapter = new CarBrandAdapter(mContext, brandList, this);
            brandListView.setAdapter(brandAdapter);
        }
    }

    @Override
    public void onLetterChange(String letter) {
        if (brandAdapter != null) {
            // A negative position means the letter has no section, and the list is left where it
            // is.
            int position = brandAdapter.getSectionPosition(letter);
            if (position >= 0) {
                brandListView.setSelection(position);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported with the same page name in onResume and onPause so start and end stay paired.
        MobclickAgent.onPageStart("新车-车型页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新车-车型页面");
    }
}
