/*
 * Shows the districts under one city and returns the tapped one to the caller. The city name
 * arrives in the "city" intent extra and is sent as the lookup value with type "name". The son
 * list in the response fills citylist, which MyCityNextAdapter shares. A tap returns the item's
 * name and parent id under "city_next" and "city_next_id" with result code 100, then finishes the
 * screen.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrinia.adapter.MyCityNextAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.LifeChooseCityBean;
import com.obrinia.bean.LifeNextCityBean;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择城市二级页面.
 */
public class MyCityNextActivity extends BaseActivity {

    private ListView listview;
    /**
     * Shared with the adapter and refilled in place, so notifyDataSetChanged picks up new items.
     */
    private java.util.List<LifeNextCityBean> citylist = new ArrayList<LifeNextCityBean>();
    private MyCityNextAdapter adapter;
    private String city;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_city_next);
        // Read before getCityNextList, which sends it as the request value; a missing extra puts
        // null into the map.
        city =  getIntent().getStringExtra("city");
        initView();
        getCityNextList();
    }
    public void initView(){
        listview = (ListView) findMyViewById(R.id.listview);

        adapter  = new MyCityNextAdapter(mActivity, citylist);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("city_next", citylist.get(position).getName());
                // The id extra holds getParent_id of the tapped item.
                intent.putExtra("city_next_id", citylist.get(position).getParent_id());
                setResult(100, intent);
                finish();
            }
        });
    }

    private void getCityNextList(){
        HashMap<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("token", getUserToken());
        baseMap.put("type", "name");
        baseMap.put("value", city);
        HttpSender sender = new HttpSender(HttpUrl.getCityNextLevel, "获取城市下面所有区县列表",
                baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg,
                                   String data) {
                // Codes other than 0101200 are ignored with no feedback; within that code, an
                // empty or missing son list shows the server message instead.
                if ("0101200".equals(code)) {
                    LifeChooseCityBean obj = GsonUtil.getInstance().json2Bean(data, LifeChooseCityBean.class);
                    // The null check lets a data string that yields no bean fall through to the
                    // message toast instead of throwing.
                    List<LifeNextCityBean> objList = obj == null ? null : obj.getSon();
                    if(objList != null && objList.size() > 0){
                        citylist.clear();
                        citylist.addAll(objList);
                        adapter.notifyDataSetChanged();
                    }else{
                        T.ss(msg);
                    }
                }
            }
        }, false);

        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟代码
        MobclickAgent.onPageStart("获取城市列表下一级页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟代码
        MobclickAgent.onPageEnd("获取城市列表下一级页面");
        MobclickAgent.onPause(this);
    }

}
