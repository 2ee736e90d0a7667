/*
 * Shows the signed-in user's delivery addresses as a paged list with pull-to-refresh and
 * load-more, and opens AddAddressActivity to add a new one. onCreate builds the views and fetches
 * page 1. The pull handlers and the add screen's OK result change page and then call
 * getAddressList again. Each response goes through one callback, which clears mList on page 1,
 * appends the new rows and switches between the list and the empty-state view. mList, page and
 * isFreshload are the state these paths share.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.ShippingAddressAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ShippingBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc 配送地址列表
 */
public class ShippingAddressActivity extends BaseActivity {

    /**
     * Never reassigned: it is the list given to the adapter, and the request callback clears or
     * extends it in place before calling notifyDataSetChanged.
     */
    private List<ShippingBean> mList = new ArrayList<ShippingBean>();// 配送地址列表
    /**
     * 1-based page number sent with each request; the pull handlers set it before fetching, and a
     * failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Starts false, so the first load from onCreate passes false; once either pull handler runs it
     * stays true and is passed to HttpSender on every later request.
     */
    private boolean isFreshload = false;//是否是刷新加载
    private LinearLayout ll_noData;
    private Button btn_add_address;
    private ListView listview;
    private ShippingAddressAdapter adapter;
    private CustomRefreshLayout mPtrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_address);
        initView();
        getAddressList();
    }

    private void initView() {
        ll_noData = (LinearLayout) findViewById(R.id.ll_noData);

        btn_add_address = (Button) findViewById(R.id.btn_add_address);

        listview = (ListView) findViewById(R.id.listview);
        mPtrFrame = (CustomRefreshLayout) findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        adapter = new ShippingAddressAdapter(mActivity, mList);
        listview.setAdapter(adapter);

        setPull();

        btn_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 添加配送地址
                Intent intent = new Intent(mActivity, AddAddressActivity.class);
                // An empty aid with request code 100 opens the add screen; onActivityResult
                // matches the same code to reload the list.
                intent.putExtra("aid", "");
                startActivityForResult(intent, 100);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    private void setPull() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isFreshload = true;
                // Increments before fetching, so from page 1 the next request asks for page 2;
                // only the failure branch of the callback undoes this.
                page++;

                getAddressList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                page = 1;

                // 重新获取数据
                getAddressList();
            }
        });
    }


    /**
     * 获取配送地址列表
     */
    private void getAddressList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", getUserToken());
        map.put("page", page + "");

        HttpSender sender = new HttpSender(HttpUrl.getAddressList, "获取配送地址List", map, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Ends the pull indicator first, whatever the response code, so refresh and
                // load-more both stop spinning on success, empty data and failure.
                mPtrFrame.refreshComplete();
                // 0001000 means data came back; rows are replaced only on page 1 and appended
                // otherwise, so page 3 after page 2 extends the list.
                if ("0001000".equals(code)) {
                    HttpBaseList<ShippingBean> obj = GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<ShippingBean>>() {
                    }.getType());

                    // A missing or empty data array is handled like code 0001001: page 1 shows the
                    // empty view and hides the list, and later pages only show a toast.
                    if (obj.getData() != null && obj.getData().size() > 0) {
                        if (page == 1) {
                            mList.clear();
                        }
                        mList.addAll(obj.getData());
                        adapter.notifyDataSetChanged();

                        ll_noData.setVisibility(View.GONE);
                        mPtrFrame.setVisibility(View.VISIBLE);
                    } else {
                        // 暂无数据
                        if (page == 1) {
                            ll_noData.setVisibility(View.VISIBLE);
                            mPtrFrame.setVisibility(View.GONE);
                        } else {
                            T.ss("无更多数据啦！");
                        }
                    }
                } else if ("0001001".equals(code)) {
                    // 暂无数据
                    if (page == 1) {
                        ll_noData.setVisibility(View.VISIBLE);
                        mPtrFrame.setVisibility(View.GONE);
                    } else {
                        T.ss("无更多数据啦！");
                    }
                } else {
                    // Any other code is a failure: a load-more page is rolled back, e.g. a failed
                    // request for page 3 leaves page at 2, so the next pull asks for page 3 again;
                    // page 1 is kept.
                    if (page > 1) {
                        page--;
                    }
                    T.ss(msg);
                }
            }
        }, isFreshload);

        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. The reload starts again from page 1.
        if (resultCode == -1 && requestCode == 100) {
            // 刷新
            page = 1;
            getAddressList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same page name as onPageEnd in onPause, so the start and end are recorded under one
        // name.
        MobclickAgent.onPageStart("示例车险得到配送地址List"); //统计页面
        MobclickAgent.onResume(this);    //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("示例车险得到配送地址List");
        MobclickAgent.onPause(this);
    }
}
