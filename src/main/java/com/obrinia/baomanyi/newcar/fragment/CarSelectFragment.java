/*
 * Shows a paged car list filtered by price, body type and country through three drop-down tabs.
 * Each tab's grid of options comes from a string array resource, and a tap in any grid stores that
 * option's index in the matching filter field, resets to page 1 and refetches. filterCarModel
 * posts the three filters with the page number; page 1 replaces the list and later pages append to
 * it. Pulling up for more increments page and calls the same request, and tapping a car opens its
 * model detail screen.
 */
package com.obrinia.baomanyi.newcar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dropdown.DropDownTabLayout;
import com.google.gson.reflect.TypeToken;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.activity.CarModelDetailActivity;
import com.obrinia.baomanyi.newcar.adapter.CarSelectAdapter;
import com.obrinia.baomanyi.newcar.adapter.CarSelectPopAdapter;
import com.obrinia.baomanyi.newcar.adapter.CarSelectPopAdapter.PopItem;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.CarModelBean;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:选车筛选
 */
public class CarSelectFragment extends BaseFragment {

    private DropDownTabLayout dropDownLayout;
    private CustomRefreshLayout mPtrFrame;
    private ListView mListView;
    private CarSelectAdapter carAdapter;

    /**
     * Tab kinds; they choose the string array in getPopData and are stored as each option's
     * dataType so the shared grid listener knows which filter to set.
     */
    private static final int PRICE = 1;
    private static final int MODEL = 2;
    private static final int COUNTRY = 3;

    /**
     * Tab titles before any choice, in the same order as the popup views built in initSelectTab
     * (price, model, country).
     */
    private static final String[] DEF_TXT = {"不限价格", "不限车型", "不限国别"};
    private LinearLayout ll_noData;

    private List<CarModelBean> filterCarList = new ArrayList<>();
    /**
     * The three filters are null until an option is tapped; each then holds the tapped option's
     * array index as a string and is sent as-is to the server.
     */
    private String price_range;
    private String car_type;
    private String country_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_select, null);
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        dropDownLayout = (DropDownTabLayout) view.findViewById(R.id.dropdown_layout);
        mPtrFrame = (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeFooterRelateObject(this);
        // Only pull-up loading is used; onRefreshBegin in ptrHandler is empty.
        mPtrFrame.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        mPtrFrame.setPtrHandler(ptrHandler);

        mListView = (ListView) view.findViewById(R.id.listview);
        carAdapter = new CarSelectAdapter(mActivity, filterCarList);
        mListView.setAdapter(carAdapter);
        mListView.setOnItemClickListener(listItemClickListener);

        initSelectTab(inflater);

        // First load runs with all three filters still null.
        filterCarModel(false);

        return view;
    }

    private void initSelectTab(LayoutInflater inflater) {
        final List<View> popupViews = new ArrayList<>();
        final View priceView = createView(inflater, PRICE);
        final View modelView = createView(inflater, MODEL);
        final View countryView = createView(inflater, COUNTRY);
        popupViews.add(priceView);
        popupViews.add(modelView);
        popupViews.add(countryView);

        dropDownLayout.setDropDownTab(Arrays.asList(DEF_TXT), popupViews);
    }

    private View createView(LayoutInflater inflater, final int type) {
        final View view = inflater.inflate(R.layout.pop_choose_car, null);
        final GridView gridView = (GridView) view.findViewById(R.id.gridview_choose_car);
        // The grid gets its own item list and adapter, so a choice in one tab never changes
        // another tab's selection.
        final List<PopItem> list = getPopData(type);
        final CarSelectPopAdapter adapter = new CarSelectPopAdapter(mActivity, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(popItemClickListener);
        return view;
    }

    private List<CarSelectPopAdapter.PopItem> getPopData(int type) {
        // Model options get itemType 2 and the others 1; the value is handed to the pop adapter on
        // each item.
        int perType = 1;
        int txtArrRes = 0;
        if (type == PRICE) {
            txtArrRes = R.array.price_array;
        } else if (type == MODEL) {
            txtArrRes = R.array.modelSize_array;
            perType = 2;
        } else {
            txtArrRes = R.array.country_array;
        }
        final String[] arr = getResources().getStringArray(txtArrRes);
        final List<PopItem> list = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            final String value = arr[i];
            final PopItem bean = new PopItem();
            // The first entry of each array starts as chosen, matching the unfiltered default
            // title in DEF_TXT.
            if (i == 0) {
                bean.isChoose = true;
            }
            // The id is the position in the array, e.g. the third country entry gets "2", and that
            // string becomes country_id when tapped.
            bean.id = "" + i;
            bean.name = value;
            bean.itemType = perType;
            bean.dataType = type;
            list.add(bean);
        }
        return list;
    }

    private void filterCarModel(final boolean isFreshload) {
        Map<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        baseMap.put("country_id", country_id);
        baseMap.put("car_type", car_type);
        baseMap.put("price_range", price_range);
        baseMap.put("page", "" + page);
        baseMap.put("limit", pageSize);
        HttpSender sender = new HttpSender(HttpUrl.filterCarModel, "车型筛选", baseMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                mPtrFrame.refreshComplete();
                // Only this response code leads to parsing; any other code shows the server
                // message.
                if ("0001000".equals(code)) {
                    HttpBaseList<CarModelBean> bean = (HttpBaseList<CarModelBean>) GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<CarModelBean>>() {
                    }.getType());
                    List<CarModelBean> objList = bean.getData();
                    if (objList != null && objList.size() > 0) {
                        ll_noData.setVisibility(View.GONE);
                        mPtrFrame.setVisibility(View.VISIBLE);
                        // Page 1 replaces the list so a new filter doesn't mix with old results;
                        // later pages append.
                        if (page == 1) {
                            filterCarList.clear();
                        }
                        filterCarList.addAll(objList);
                        carAdapter.notifyDataSetChanged();
                    } else {
                        // An empty first page swaps the list for the no-data view, while an empty
                        // later page only shows a toast.
                        if (page == 1) {
                            ll_noData.setVisibility(View.VISIBLE);
                            mPtrFrame.setVisibility(View.GONE);
                        } else {
                            T.ss("无更多数据啦！");
                        }
                    }
                } else {
                    // A failed load-more steps page back so the next pull-up asks for the same
                    // page again.
                    if (isFreshload && page > 1) {
                        page--;
                    }
                    T.ss(msg);
                }
            }
        }, isFreshload);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    PtrDefaultHandler2 ptrHandler = new PtrDefaultHandler2() {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {

        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            // The page is advanced before the request; on an error response filterCarModel undoes
            // it.
            page++;
            filterCarModel(true);
        }
    };

    //车源的点击事件触发
    AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //跳转到车型详情页
            Intent intent = new Intent(mActivity, CarModelDetailActivity.class);
            // Uses the tapped row's series id, so the position must index filterCarList, which
            // backs carAdapter.
            intent.putExtra("id", filterCarList.get(position).getSerie_id());
            startActivity(intent);
        }
    };

    AdapterView.OnItemClickListener popItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final GridView grid = (GridView) parent;
            final CarSelectPopAdapter adapter = (CarSelectPopAdapter) grid.getAdapter();
            // After the adapter's reset the tapped option is marked chosen and the grid is
            // redrawn.
            adapter.reset();
            final PopItem item = (PopItem) adapter.getItem(position);
            item.isChoose = true;
            adapter.notifyDataSetChanged();
            // dataType was set in getPopData from the tab kind, so one listener serves all three
            // grids.
            if (item.dataType == PRICE) {
                price_range = item.id;
            } else if (item.dataType == MODEL) {
                car_type = item.id;
            } else {
                country_id = item.id;
            }
            dropDownLayout.setTabText(item.name);
            dropDownLayout.closeMenu();
            //刷新数据
            page = 1;
            filterCarModel(false);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are reported with the same name in onResume and onPause, so the
        // two calls stay paired.
        MobclickAgent.onPageStart("新车-选车页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("新车-选车页面");
    }
}
