/*
 * Lets the user pick a city and returns it to the caller as an AddressBean in the "city" extra
 * with result code 100. The page shows a province list whose header holds recently used cities (at
 * most four, stored in SharePref) and hot cities, plus a search box that filters a flattened list
 * of every city under the provinces. City data comes from a JSON string cached in SharePref when
 * present; otherwise it comes from the server, which then fills that cache. Picks from search
 * results or from the province adapter (through the Handler) are saved into the recent list first,
 * while grid picks return directly.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.adapter.AddressAdapter;
import com.obrinia.adapter.HotCityAdapter;
import com.obrinia.adapter.SearchCityAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.AddressBeanList;
import com.obrinia.bean.CityAndHotCityBean;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from each province's child cities in setCitylistAdapter; only this list is searched,
     * so province names themselves never match.
     */
    private List<AddressBean> allCityList = new ArrayList<AddressBean>();// 所有城市的集合
    private List<AddressBean> shenList = new ArrayList<AddressBean>();// 省的集合，只有一级list(只有省)
    /**
     * Loaded from SharePref in onCreate before initView, which checks its size once to choose
     * between the grid and the no-city text.
     */
    private List<AddressBean> usefulCityList = new ArrayList<AddressBean>();// 常用城市的集合
    private List<AddressBean> hotCityList = new ArrayList<AddressBean>();// 最热城市的集合
    private List<AddressBean> searchCityList = new ArrayList<AddressBean>();// 搜索城市的集合
    private HotCityAdapter hotAdapter;
    private AddressAdapter adapter;
    private ListView listview;
    /**
     * Created in onCreate before initView because AddressAdapter receives it in its constructor;
     * its handleMessage acts only on what == 1.
     */
    private Handler hand;
    private boolean isHave;
    private EditText edit_search_city;
    private ListView search_listview;
    private GridView gv_usefulCity;
    private GridView gv_hotCity;
    /**
     * Sent as the level parameter when the city list is requested from the server.
     */
    String level = "3";

    public void initView() {
        listview = (ListView) findMyViewById(R.id.listview);
        View headView = LayoutInflater.from(mActivity).inflate(
                R.layout.city_list_headview, null);
        // The header is added before setAdapter is called below, which older Android versions
        // require for ListView headers.
        listview.addHeaderView(headView);
        gv_usefulCity = (GridView) headView.findViewById(R.id.gv_usefulCity);
        TextView tv_nocity = (TextView) headView.findViewById(R.id.tv_nocity);

        // Visibility is decided only here; later changes to usefulCityList do not toggle it again.
        if (usefulCityList != null && usefulCityList.size() > 0) {
            gv_usefulCity.setVisibility(View.VISIBLE);
            tv_nocity.setVisibility(View.GONE);
        } else {
            gv_usefulCity.setVisibility(View.GONE);
            tv_nocity.setVisibility(View.VISIBLE);
        }

        gv_hotCity = (GridView) headView.findViewById(R.id.gv_hotCity);
        hotAdapter = new HotCityAdapter(mActivity, hotCityList);
        gv_hotCity.setAdapter(hotAdapter);

        search_listview = (ListView) findMyViewById(R.id.search_listview);
        // A second HotCityAdapter instance renders the recent cities in the same kind of grid as
        // the hot cities.
        gv_usefulCity.setAdapter(new HotCityAdapter(mActivity, usefulCityList));
        edit_search_city = (EditText) findMyViewById(R.id.edit_search_city);
        // The Handler gives the province adapter a way to send back a chosen AddressBean, which
        // handleMessage passes to addCityToUsefulCistyList.
        adapter = new AddressAdapter(MyCityActivity.this, shenList, hand);
        listview.setAdapter(adapter);
    }

    private void initEvent() {
        ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        addEditTextListener(edit_search_city);
        gv_hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Hot and recent grid picks return at once without changing the stored recent
                // list.
                AddressBean obj = hotCityList.get(position);
                Intent intent = new Intent();
                intent.putExtra("city", obj);
                setResult(100, intent);
                finish();
            }
        });

        gv_usefulCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                AddressBean obj = usefulCityList.get(position);
                Intent intent = new Intent();
                intent.putExtra("city", obj);
                setResult(100, intent);
                finish();
            }
        });

        search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Search result picks go through the recent-list update before they are returned.
                AddressBean obj = searchCityList.get(position);
                addCityToUsefulCistyList(obj);
            }
        });

        edit_search_city.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Covers the keyboard search action and a hardware Enter key; event is checked for
                // null because IME actions may arrive without one. Returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String enter_city = StringUtil.getEditText(edit_search_city);
                    if (TextUtils.isEmpty(enter_city)) {
                        T.ss("请先输入关键字");
                    } else {
                        // Type "1" marks an explicit search, which shows a toast when nothing
                        // matches.
                        searching(enter_city, "1");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void addEditTextListener(EditText et_text) {
        et_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Live search on every edit uses type "2", which hides the result list on no match
                // instead of showing a toast. An emptied box shows the city lists again.
                if (s.length() == 0) {
                    search_listview.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                } else {
                    searching(s.toString(), "2");
                }
            }
        });
    }

    /**
     * 将选择的城市，添加到常用城市中
     */
    private void addCityToUsefulCistyList(AddressBean obj) {
        // Duplicates are detected by name only, so two beans that share a name but differ
        // otherwise count as the same city.
        for (int i = 0; i < usefulCityList.size(); i++) {
            if (obj.getName().equals(usefulCityList.get(i).getName())) {
                isHave = true;
            }
        }
        if (!isHave) {
            // The newest pick goes to the front: with [A,B,C,D], adding E gives [E,A,B,C,D], and
            // the size check drops D to keep four.
            usefulCityList.add(0, obj);

            if (usefulCityList.size() > 4) {
                usefulCityList.remove(usefulCityList.size() - 1);
            }

            // The whole list is wrapped and saved so the next launch restores it in onCreate.
            AddressBeanList lb = new AddressBeanList();
            lb.list = usefulCityList;
            SharePref.local().setUseCity(lb);
        }
        Intent intent = new Intent();
        intent.putExtra("city", obj);
        // Every pick path ends with result code 100 and the "city" extra, which is what callers
        // receive.
        setResult(100, intent);
        finish();
    }

    /**
     * 获取城市列表
     */
    private void getCityList() {
        HashMap<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("token", getUserToken());
        baseMap.put("level", level);
        HttpSender sender = new HttpSender(HttpUrl.getcitylist, "获取城市列表",
                baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg,
                                   String data) {
                // Data is cached and shown only on code 0101200; other codes leave the lists empty
                // with no message.
                if ("0101200".equals(code)) {
                    // Caching the raw data string lets the next onCreate skip the network and pass
                    // it straight to setCitylistAdapter.
                    SharePref.local().setCityWithoutQuJson(data);
                    setCitylistAdapter(data);
                }
            }
        }, true);

        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                String enter_city = StringUtil.getEditText(edit_search_city);
                if (TextUtils.isEmpty(enter_city)) {
                    T.ss("请先输入关键字");
                } else {
                    searching(enter_city, "1");
                }
                break;

            default:
                break;
        }
    }

    private void searching(String enter_city, String type) {
        // Plain substring match on the name, in province order: any city whose name contains the
        // typed fragment is listed. Matches replace the province list, and a new adapter is built
        // on each call.
        searchCityList.clear();
        for (int i = 0; i < allCityList.size(); i++) {
            if (allCityList.get(i).getName().contains(enter_city)) {
                searchCityList.add(allCityList.get(i));
            }
        }
        if (searchCityList != null && searchCityList.size() > 0) {
            search_listview.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            search_listview.setAdapter(new SearchCityAdapter(mActivity,
                    searchCityList));
        } else {
            if ("1".equals(type)) {
                T.ss("没有符合条件的城市");
            } else {
                search_listview.setVisibility(View.GONE);
            }
        }
    }

    private void setCitylistAdapter(String cityListJson) {
        // allCityList is cleared so a reload does not duplicate entries, but shenList and
        // hotCityList are replaced only when the new data is non-empty; otherwise they keep their
        // previous contents.
        allCityList.clear();
        CityAndHotCityBean bigObj = GsonUtil.getInstance().json2Bean(cityListJson, CityAndHotCityBean.class);

        // Provinces sit nested under city.city, and each province holds its own city list; hot
        // cities are at the top level of the bean.
        List<AddressBean> shenObjList = bigObj.getCity().getCity();
        List<AddressBean> hotObjList = bigObj.getHotcity();

        if (shenObjList != null && shenObjList.size() > 0) {
            shenList.clear();
            shenList.addAll(shenObjList);
            adapter.notifyDataSetChanged();
        }

        if (hotObjList != null && hotObjList.size() > 0) {
            hotCityList.clear();
            hotCityList.addAll(hotObjList);
            hotAdapter.notifyDataSetChanged();
        }
        //组装一个allcitylist
        if (shenObjList != null) {
            for (AddressBean shenObj : shenObjList){
                // Each province's getCity() must be non-null here, or the enhanced for loop throws
                // NullPointerException.
                for (AddressBean cityObj : shenObj.getCity()){
                    allCityList.add(cityObj);
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_city);

        // The recent list is restored before initView so the header can choose between the grid
        // and the empty text.
        AddressBeanList useCity = SharePref.local().getUseCity();

        if (useCity != null && useCity.list != null && useCity.list.size() > 0) {
            usefulCityList.addAll(useCity.list);
        }

        hand = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    AddressBean obj = (AddressBean) msg.obj;
                    addCityToUsefulCistyList(obj);
                }
            }
        };
        initView();
        initEvent();

        String cityListJson = SharePref.local().getCityWithoutQuJson();
        // A blank cache leads to the network fetch, whose success branch fills the cache and the
        // adapters.
        if (StringUtil.isBlank(cityListJson)) {
            getCityList();
        } else {
            setCitylistAdapter(cityListJson);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟代码
        MobclickAgent.onPageStart("选择城市");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟代码
        MobclickAgent.onPageEnd("选择城市");
        MobclickAgent.onPause(this);
    }

}
