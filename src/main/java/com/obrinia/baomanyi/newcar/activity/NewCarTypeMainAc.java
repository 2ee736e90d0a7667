/*
 * Lists AgencySaleCarBean rows fetched ten per request and lets the user delete a row or edit its
 * price through dialogs raised by NewCarTypeMainAdapter callbacks. getAgencySaleCarList loads page
 * 1 on create, and the pull-up handler set in pull increments page and appends the next page.
 * Returning from SelectCarBrandActivity reloads from page 1. Deletes and price edits post to the
 * server and, on success, change the local list in place instead of reloading. Row indexes for
 * those edits are kept in fields because the request callbacks read them later.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.adapter.NewCarTypeMainAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AgencySaleCarBean;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.obrinia.views.MyDialog2;
import com.obrinia.views.NewCarEditPriceDialog;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新车-经销商管理-主营车型
 */
public class NewCarTypeMainAc extends BaseActivity implements NewCarTypeMainAdapter.SaleCarCallback {

    private ListView listview;
    /**
     * Page to request next. It starts at 1, grows once per load-more pull, steps back when that pull
     * brings no rows, and resets to 1 on reload.
     */
    int page = 1;
    private NewCarTypeMainAdapter adapter;
    /**
     * Backing data shared with the adapter; it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private List<AgencySaleCarBean> list = new ArrayList<>();
    /**
     * Passed as HttpSender's last argument for the list request. It starts false, pull's load-more
     * handler sets it to true, and nothing in this class sets it back.
     */
    private boolean isFreshload;
    private CustomRefreshLayout mPtrFrame;
    /**
     * Index of the row whose delete was confirmed; the delete callback reads it to remove that
     * row.
     */
    int position_deletecar;
    private LinearLayout ll_noData;
    /**
     * Index of the row whose new price was confirmed; the price callback reads it to update that
     * row.
     */
    int position_price;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.new_car_type_main);
        initView();
        getAgencySaleCarList();
    }

    private void initView() {

        ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);
        listview = (ListView) findMyViewById(R.id.listview);
        adapter = new NewCarTypeMainAdapter(mActivity, list, this);
        listview.setAdapter(adapter);
        mPtrFrame = (CustomRefreshLayout) findMyViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeFooterRelateObject(this);
        // The frame is set to load-more mode and pull's onRefreshBegin is empty, so pulling up is
        // the gesture that fetches more rows.
        mPtrFrame.setMode(PtrFrameLayout.Mode.LOAD_MORE);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        pull();
    }

    /**
     * Starts SelectCarBrandActivity with request 100, and a RESULT_OK from it reloads the list.
     */
    @Override
    public void onRightClick() {
        Intent intent = new Intent(mActivity, SelectCarBrandActivity.class);
        startActivityForResult(intent, 100);
    }

    private void deleteCarDialog(final int position) {
        MyDialog2 deleteCarDialog = new MyDialog2(mActivity, "您确定删除该车辆信息吗？", "取消",
                "确定", "", new MyDialog2.ConfirmListener() {
            @Override
            public void onClickRight() {
                // The index is stored on confirm, not when the dialog opens, so cancelling leaves
                // the previous value in place.
                position_deletecar = position;
                deleteAgencySaleCar(list.get(position_deletecar).getStyle_id());
            }

            @Override
            public void onClickLeft() {

            }
        });
        deleteCarDialog.show();

    }

    private void getAgencySaleCarList() {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        // Each request asks for ten rows of the current page, with id fixed at "1".
        map.put("id", "1");
        map.put("limit", "10");
        map.put("page", page + "");
        HttpSender httpSender = new HttpSender(HttpUrl.getAgencySaleCarList, "新车-经销商管理主营车辆列表", map,
                new MyOnHttpResListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onComplete(String json, String result, String resultNote, String resultContent) {
                        // The pull indicator is stopped on every response, success or failure,
                        // before the result is handled.
                        mPtrFrame.refreshComplete();
                        if ("0001000".equals(result)) {
                            HttpBaseList<AgencySaleCarBean> objList = (HttpBaseList<AgencySaleCarBean>) GsonUtil
                                    .getInstance().json2List(json,
                                            new TypeToken<HttpBaseList<AgencySaleCarBean>>() {
                                            }.getType());
                            if (objList.getData() != null && objList.getData().size() > 0) {
                                // Page 1 replaces the list and later pages append. For example, if
                                // page 1 returned 10 rows and page 2 returns 10, the list holds
                                // 20.
                                if (page == 1) {
                                    list.clear();
                                }
                                mPtrFrame.setVisibility(View.VISIBLE);
                                ll_noData.setVisibility(View.GONE);
                                list.addAll(objList.getData());
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page 1 shows the no-data view. An empty later page
                                // steps page back, so after an empty page 3 the next pull asks for
                                // page 3 again.
                                if (page == 1) {
                                    ll_noData.setVisibility(View.VISIBLE);

                                } else {
                                    page--;
                                    T.ss("无更多数据啦！");
                                    ll_noData.setVisibility(View.GONE);

                                }
                            }
                            // RESULT_OK is set after any successful list load, whether or not it
                            // brought rows.
                            setResult(RESULT_OK);
                        } else {
                            // A failed load-more is undone the same way, while page 1 stays at 1.
                            if (page > 1) {
                                page--;
                            }
                            T.ss(resultNote);
                        }
                    }
                }, isFreshload);
        httpSender.setContext(mActivity);
        httpSender.sendPost();

    }

    private void deleteAgencySaleCar(final String style_id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("style_id", style_id);
        HttpSender httpSender = new HttpSender(HttpUrl.deleteAgencySaleCar, "新车-经销商管理-删除主营车辆",
                map, new MyOnHttpResListener() {
            @SuppressWarnings("static-access")
            @Override
            public void onComplete(String json, String result, String resultNote, String resultContent) {
                mPtrFrame.refreshComplete();
                if ("0001000".equals(result)) {
                    // The row is removed locally by its stored index rather than by reloading the
                    // list.
                    list.remove(position_deletecar);
                    adapter.notifyDataSetChanged();
                    setResult(RESULT_OK);
                    T.ss("删除车辆成功！");
                } else {
                    T.ss(resultNote);
                }
            }
        }, false);
        httpSender.setContext(mActivity);
        httpSender.sendPost();
    }

    private void changeSaleCarPrice(final String style_id, final String price) {
        Map<String, String> map = new HashMap<>();
        map.put("token", getUserToken());
        map.put("style_id", style_id);
        map.put("price", price);
        HttpSender httpSender = new HttpSender(HttpUrl.changeSaleCarPrice,
                "新车-经销商管理-修改主营车辆价格", map, new MyOnHttpResListener() {
            @SuppressWarnings("static-access")
            @Override
            public void onComplete(String json, String result, String resultNote, String resultContent) {
                mPtrFrame.refreshComplete();
                if ("0001000".equals(result)) {
                    // The local row gets the entered price with "万" appended, so input "12.5"
                    // shows as "12.5万", and the list is not fetched again.
                    list.get(position_price).setPrice(price + "万");
                    adapter.notifyDataSetChanged();
                } else {
                    T.ss(resultNote);
                }
            }
        }, false);
        httpSender.setContext(mActivity);
        httpSender.sendPost();
    }

    public void pull() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // page is increased before the request, and getAgencySaleCarList's callback
                // decreases it again when the page is empty or the request fails.
                page++;
                isFreshload = true;
                getAgencySaleCarList();
            }
        });
    }

    @Override
    public void onDelete(int position) {
        deleteCarDialog(position);
    }

    @Override
    public void onChangePrice(final int position) {
        // The bean is captured when the dialog opens, so the style id sent belongs to the row that
        // was tapped.
        final AgencySaleCarBean bean = list.get(position);
        NewCarEditPriceDialog editDialog = new NewCarEditPriceDialog(mActivity, bean, position,
                new NewCarEditPriceDialog.ConfirmListener() {
                    @Override
                    public void onClickRight(String price) {
                        position_price = position;
                        changeSaleCarPrice(bean.getStyle_id(), price);
                    }
                });
        editDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // Reloads from page 1, so the list is cleared first.
                page = 1;
                // The list itself is cleared inside the callback, and only when page 1 returns
                // rows.
                getAgencySaleCarList();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计
        MobclickAgent.onPageStart("经销商管理-主营车辆");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计
        MobclickAgent.onPageEnd("经销商管理-主营车辆");
        MobclickAgent.onPause(this);

    }
}
