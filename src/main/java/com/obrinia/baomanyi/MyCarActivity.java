/*
 * Shows the signed-in user's cars in a list fetched from the server with the user token, and
 * switches to an empty-state panel when the server reports no cars. Tapping a row opens
 * EditCarActivity with that car, and the right-click hook opens AddCarActivity. Both screens are
 * started for a result, and any RESULT_OK return reloads the whole list. carList is shared with
 * CarListAdapter, so it is refilled in place and the adapter is then notified. Page start and end
 * are reported to the analytics agent in onResume and onPause.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.CarListAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.MyCarBean;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆管理主页面.
 */
public class MyCarActivity extends BaseActivity {


    /**
     * The adapter holds this same list instance, so it is updated with clear and addAll rather
     * than reassigned; otherwise the ListView would keep showing the old list.
     */
    private List<MyCarBean> carList = new ArrayList<>();
    private CarListAdapter adapter;
    private ListView lv_carlist;
    private LinearLayout ll_noData;
    /**
     * Both request codes are only passed to startActivityForResult; onActivityResult reloads on
     * RESULT_OK whichever one returns.
     */
    private static final int ADD_CAR = 100;
    private static final int EDIT_CAR = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        initView();
        // initView runs first because the response callback uses adapter, ll_noData and
        // lv_carlist.
        getAllCars();
    }


    private void initView() {
        ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);
        lv_carlist = (ListView) findMyViewById(R.id.listview);
        adapter = new CarListAdapter(mActivity, carList);
        lv_carlist.setAdapter(adapter);
        lv_carlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mActivity, EditCarActivity.class);
                // The cast requires MyCarBean to implement Serializable, or it throws
                // ClassCastException on tap; position indexes carList directly because no header
                // view is added.
                intent.putExtra("carObj", (Serializable) carList.get(position));
                startActivityForResult(intent, EDIT_CAR);
            }
        });
    }


    private void getAllCars() {
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        HttpSender sender = new HttpSender(HttpUrl.getcarinfo, "获取所有车辆", baseMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Code 0001000 carries a list that is parsed from the full json; code 0001002 is
                // handled as no cars; any other code only shows the server message.
                if ("0001000".equals(code)) {
                    // The TypeToken keeps the MyCarBean element type so Gson builds MyCarBean
                    // objects instead of generic maps.
                    HttpBaseList<MyCarBean> objList = (HttpBaseList) GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<MyCarBean>>() {
                    }.getType());
                    if (objList.getData() != null && objList.getData().size() > 0) {
                        //有车的情况下
                        carList.clear();
                        carList.addAll(objList.getData());
                        adapter.notifyDataSetChanged();
                        ll_noData.setVisibility(View.GONE);
                        lv_carlist.setVisibility(View.VISIBLE);
                    } else {
                        //无车的情况
                        ll_noData.setVisibility(View.VISIBLE);
                        lv_carlist.setVisibility(View.GONE);
                    }
                } else if ("0001002".equals(code)) {
                    //无车的情况
                    ll_noData.setVisibility(View.VISIBLE);
                    lv_carlist.setVisibility(View.GONE);
                } else {
                    T.ss(msg);
                }
            }
        });
        sender.setContext(this);
        sender.sendPost();
    }


    @Override
    public void onRightClick() {
        Intent intent = new Intent(this, AddCarActivity.class);
        startActivityForResult(intent, ADD_CAR);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so the add screen and the edit screen both trigger a
        // fresh fetch when they return RESULT_OK.
        if (resultCode == RESULT_OK) {
            getAllCars();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟代码
        MobclickAgent.onPageStart("车险我的车辆");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟代码
        MobclickAgent.onPageEnd("车险我的车辆");
        MobclickAgent.onPause(this);
    }
}
