/*
 * Shows the car-insurance agents for one order as a paged, pull-to-refresh list and lets the user
 * tick several agents and submit them together. onCreate reads the order id and city from the
 * Intent and builds the views. It then sends three requests: the sort and filter config, the
 * districts of the city, and the first page of agents. The sort, city and filter popups each write
 * their choice into shared fields (sort, region_id, the four filter ids, real_name), reset page to
 * 1 and call getSalsmanList again. Ticked agents collect in chooseObjList through a Handler given
 * to the list adapter, and the compare button sends them in chooseAgent.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.adapter.CarPeopleListAdapter;
import com.obrinia.adapter.PopuChooseCityAdapter;
import com.obrinia.adapter.ReportAdapter;
import com.obrinia.adapter.ShaisxuanAdapter;
import com.obrinia.baomanyi.webviewactivity.PeopleDetailActivity;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarPiccInitBean;
import com.obrinia.bean.ConditionBean;
import com.obrinia.bean.LifeChooseCityBean;
import com.obrinia.bean.LifeNextCityBean;
import com.obrinia.bean.RenderConfigBean;
import com.obrinia.bean.SalsemanBean;
import com.obrinia.bean.ShaisxuanBean;
import com.obrinia.common.eventbus.FinishEvent;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.BusinessAreaDialog;
import com.obrinia.views.PopWindow_City;
import com.obrinia.views.PopWindow_PaiXu;
import com.obrinia.views.SalesmanShaisxuanPopWindows;
import com.obrinia.views.ScreenView;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarPeopleListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private CustomRefreshLayout mPtrFrame;
    /**
     * Backing list shared by reference with mCarPeopleListAdapter; a page-1 response replaces its
     * contents and later pages are appended to it.
     */
    private List<SalsemanBean> salsemanList = new ArrayList<>();
    /**
     * Sort option labels from the render config; this field is replaced by the server's list
     * rather than filled in place.
     */
    private List<String> sortList = new ArrayList<>();
    private ListView listview;
    private ScreenView sv_sort, sv_city, sv_shaixuan;
    /**
     * Rows of the sort popup, rebuilt from sortList by initDate with only the first row marked
     * chosen.
     */
    private List<ConditionBean> reportList = new ArrayList<>();
    /**
     * Four rows of the filter popup, reset to "不限" with id 0 by initShaixuanData.
     */
    private List<ShaisxuanBean> shaisxuanList = new ArrayList<>();
    /**
     * Districts of cityname; filled in place so the list object handed to the city popup adapter
     * stays the same.
     */
    private List<LifeNextCityBean> citylist = new ArrayList<>();
    private String orderid;
    private String cityname;
    /**
     * Filter ids sent with every list request as decimal strings; they start at 0 and change only
     * when the filter popup's confirm button is pressed.
     */
    private int sex_id, age_id, practise_id, company_id;
    /**
     * Name filter; set by the filter popup and set back to null after a successful list response,
     * so it applies to one request only.
     */
    private String real_name;
    /**
     * Filter config handed to the filter popup; it stays null until getRenderConfig succeeds.
     */
    private RenderConfigBean.Multi multi;
    /**
     * Both stay null until the city popup or the sort popup sets them, and are put into the
     * request map either way.
     */
    private String region_id;
    private String sort;
    private TextView tv_num;
    private View compare_line;
    private TextView tv_noData;
    private LinearLayout ll_noData;
    private PopWindow_PaiXu mPopWindows;
    private ReportAdapter reportAdapter;
    private PopuChooseCityAdapter chooseCityAdapter;
    private SalesmanShaisxuanPopWindows mSalesmanShaisxuanPopWindows;
    private CarPeopleListAdapter mCarPeopleListAdapter;
    private PopWindow_City popWindow_city;
    /**
     * Handler given to the list adapter; a message with what 100 carries a SalsemanBean whose
     * checked flag decides whether it joins or leaves chooseObjList.
     */
    private Handler mHand;
    /**
     * Agents currently ticked; emptied by pull-to-refresh and after a successful chooseAgent.
     */
    private List<SalsemanBean> chooseObjList = new ArrayList<>();
    private BusinessAreaDialog mDialog;
    /**
     * Built from chooseObjList only inside chooseAgent.
     */
    private String agent_ids = "";//多个经纪人用逗号分开
    /**
     * Passed only to the adapter's constructor.
     */
    private String status = "1";
    /**
     * Passed as the last argument of the list request: true for pull-to-refresh and load-more,
     * false when a popup changes the filters.
     */
    private boolean isFreshload = false;
    /**
     * When true, onAttachedToWindow hides the title bar's right button.
     */
    private boolean fromQuotePeople;
    /**
     * Request codes told apart in onActivityResult.
     */
    private final static int SELECT_PEOPLE = 300;
    private final static int AGENT_DETAIL = 301;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters. The Handler must exist before initView hands it to the
        // adapter. cityname must be read before initView shows it on the city header and before
        // getCityNextlevel sends it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_people_list);
        initChoosePeople();
        getDataFromIntent();
        initView();
        initEvent();
        initShaixuanData();
        getRenderConfig();
        getCityNextlevel();
        getSalsmanList();
        // Posts a FinishEvent carrying CAR_ORDER_FINISH on the default EventBus as soon as this
        // screen is created.
        EventBus.getDefault().post(new FinishEvent(FinishEvent.CAR_ORDER_FINISH));//finish活动
    }

    private void initChoosePeople() {
        // The adapter receives this Handler in initView, so it has to be assigned first.
        mHand = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 100) {
                    SalsemanBean obj = (SalsemanBean) msg.obj;
                    // A checked bean is appended as is; an unchecked bean is removed by matching
                    // user_id, not by object identity.
                    if (obj.isIschecked()) {
                        chooseObjList.add(obj);
                    }else{
                        if (chooseObjList.size() > 0) {
                            for (int i = 0; i < chooseObjList.size(); i++) {
                                // Comparing ids lets a different bean object for the same agent
                                // still match.
                                if (obj.getUser_id().equals(chooseObjList.get(i).getUser_id())) {
                                    chooseObjList.remove(chooseObjList.get(i));
                                }
                            }
                        }
                    }

                }
            }
        };
    }

    private void getDataFromIntent() {
        // A blank or absent "insure_city" extra falls back to the city held by PrefUtil.
        if(StringUtil.isBlank(getIntent().getStringExtra("insure_city"))){
            cityname = PrefUtil.getCurrentCity();
        }else{
            cityname = getIntent().getStringExtra("insure_city");
        }
        orderid = getIntent().getStringExtra("orderid");
        // Defaults to false when the extra is absent.
        fromQuotePeople = getIntent().getBooleanExtra("fromQuotePeople",false);
    }

    /**
     * Builds the four filter rows in a fixed order: company, sex, age, practice time. Each row
     * starts as "不限" with id 0. It is also called when the filter popup is cancelled, which resets
     * only these displayed rows; the int filter fields keep their last confirmed values.
     */
    private void initShaixuanData() {
        shaisxuanList.clear();
        for (int i = 0; i < 4; i++) {
            ShaisxuanBean obj = new ShaisxuanBean();
            obj.setCondition("不限");
            obj.setConditionId(0);
            if (i == 0) {
                obj.setItem("保险公司");
            } else if (i == 1) {
                obj.setItem("性别");
            } else if (i == 2) {
                obj.setItem("年龄");
            } else if (i == 3) {
                obj.setItem("从业时间");
            }
            shaisxuanList.add(obj);
        }
    }

    /**
     * Binds the three filter headers, the count label, the empty-state views and the refresh
     * frame. The adapter is built over salsemanList, so addAll followed by notifyDataSetChanged is
     * enough to show new pages.
     */
    private void initView() {
        sv_sort = findMyViewById(R.id.sv_sort);
        sv_city = findMyViewById(R.id.sv_city);
        sv_shaixuan = findMyViewById(R.id.sv_shaixuan);
        sv_sort.setMyText("排序");
        sv_city.setMyText(cityname);
        sv_shaixuan.setMyText("筛选");
        sv_sort.setArrowSrc(R.drawable.unfold);
        sv_city.setArrowSrc(R.drawable.unfold);
        sv_shaixuan.setArrowSrc(R.drawable.unfold);
        listview = findMyViewById(R.id.listview);
        tv_num = findMyViewById(R.id.tv_num1);
        compare_line = findMyViewById(R.id.compare_line);
        ll_noData = findMyViewById(R.id.ll_noData);
        tv_noData = findMyViewById(R.id.tv_noData);
        mPtrFrame = (CustomRefreshLayout) findMyViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // status is "1" here and is handed to the adapter together with the selection Handler.
        mCarPeopleListAdapter = new CarPeopleListAdapter(mActivity, salsemanList, mHand, status);
        listview.setAdapter(mCarPeopleListAdapter);
    }

    @Override
    public void onAttachedToWindow() {
        if(fromQuotePeople){
            titleBar.hideRight();
        }else{
            titleBar.showRight();
        }
    }

    /**
     * All four clickable views go through the one onClick switch, and list rows go through
     * onItemClick.
     */
    private void initEvent() {

        sv_sort.setOnClickListener(this);
        sv_city.setOnClickListener(this);
        sv_shaixuan.setOnClickListener(this);
        ((Button)findViewById(R.id.btn_compare)).setOnClickListener(this);
        listview.setOnItemClickListener(this);
        setPull();
    }

    private void setPull() {
        // Load-more increments page before requesting. For example, on page 3 it asks for page 4,
        // and a failure code rolls page back to 3 inside getSalsmanList. Pull-down refresh first
        // drops every ticked agent and then reloads from page 1.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isFreshload = true;
                page++;
                getSalsmanList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                chooseObjList.clear();
                agent_ids = "";
                freshData();

            }
        });
    }
    /**
     * Restarts the list at page 1; used by pull-down refresh and by onActivityResult.
     */
    private void freshData() {
        isFreshload =true;
        page = 1;
        getSalsmanList();
    }
    private void getRenderConfig() {
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        // On "0001000" the sort labels and filter config are stored and the sort rows rebuilt. Any
        // other code shows msg, and a null parsed bean changes nothing.
        HttpSender sender = new HttpSender(HttpUrl.renderConfig, "筛选经纪人配置", baseMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if ("0001000".equals(code)) {
                    RenderConfigBean configObj = GsonUtil.getInstance().json2Bean(data, RenderConfigBean.class);
                    if (configObj != null) {
                        sortList = configObj.getSort();
                        multi = configObj.getMulti();
                        initDate(sortList);
                    }
                } else {
                    T.ss(msg);
                }
            }
        },true);
        sender.setContext(CarPeopleListActivity.this);
        sender.sendPost();
    }

    private void getCityNextlevel() {
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        // Asks for the districts under the city by name. Success code "0101200" with a non-empty
        // son list replaces citylist, while an empty list shows msg. Any other code shows nothing.
        baseMap.put("type", "name");
        baseMap.put("value", cityname);
        HttpSender sender = new HttpSender(HttpUrl.getCityNextLevel, "获取城市下一级", baseMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if ("0101200".equals(code)) {
                    LifeChooseCityBean lifeChooseCityBean = GsonUtil.getInstance().json2Bean(data, LifeChooseCityBean.class);
                    List<LifeNextCityBean> objList = lifeChooseCityBean == null ? null : lifeChooseCityBean.getSon();
                    if (objList != null && objList.size() > 0) {
                        citylist.clear();
                        citylist.addAll(objList);
                    } else {
                        T.ss(msg);
                    }
                }
            }
        },true);
        sender.setContext(mActivity);
        sender.sendPost();
    }


    /**
     * One ConditionBean per label, only index 0 chosen. For example, three labels give rows chosen
     * true, false, false, and an empty list leaves reportList empty.
     */
    private void initDate(List<String> strngList) {
        reportList.clear();
        for (int i = 0; i < strngList.size(); i++) {
            ConditionBean reportObj = new ConditionBean();
            reportObj.setCondition(strngList.get(i));
            if (i == 0) {
                reportObj.setChoose(true);
            } else {
                reportObj.setChoose(false);
            }
            reportList.add(reportObj);
        }
    }

    /**
     * Sends every filter field in each request, so a popup only needs to set its own field and
     * call this again.
     */
    private void getSalsmanList() {

        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        // Int fields are sent as strings, so the default sex_id 0 is sent as "0".
        baseMap.put("sex", sex_id + "");
        baseMap.put("age", age_id + "");
        baseMap.put("practise_dt", practise_id + "");
        baseMap.put("city_name", cityname);
        baseMap.put("region_id", region_id);
        baseMap.put("companyid", company_id + "");
        baseMap.put("order_id", orderid);
        baseMap.put("real_name", real_name);
        baseMap.put("sort", sort);
        baseMap.put("page", page + "");
        baseMap.put("limit", pageSize);
        HttpSender sender = new HttpSender(HttpUrl.getCarSalsmanList, "获取车险经纪人列表", baseMap,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String json, String code, String msg, String data) {
                        // Called on every response, whatever the code, so the pull-to-refresh
                        // indicator always stops.
                        mPtrFrame.refreshComplete();
                        if ("0001000".equals(code)) {
                            // Clearing the name here means a name typed in the filter popup limits
                            // the request it triggered, but load-more for page 2 is sent with a
                            // null real_name.
                            real_name = null;
                            CarPiccInitBean obj = GsonUtil.getInstance().json2Bean(data, CarPiccInitBean.class);
                            // The header count comes from num in the response, not from the size
                            // of the list.
                            List<SalsemanBean> objList = obj.getResult();
                            String num = obj.getNum();
                            if (num != null) {
                                tv_num.setText("有以下" + num + "名经纪人：");
                            }

                            // A success with an empty or null result leaves the list and the views
                            // as they were.
                            if (objList != null && objList.size() > 0) {
                                if (page == 1) {
                                    salsemanList.clear();
                                }
                                salsemanList.addAll(objList);
                                mCarPeopleListAdapter.notifyDataSetChanged();
                                tv_num.setVisibility(View.VISIBLE);
                                ll_noData.setVisibility(View.GONE);
                                mPtrFrame.setVisibility(View.VISIBLE);
                            }

                        } else if ("0001002".equals(code)) {
                            if (page == 1) {
                                tv_num.setVisibility(View.GONE);
                                ll_noData.setVisibility(View.VISIBLE);
                                tv_noData.setText(mActivity.getResources().getString(R.string.no_agentlist));
                                mPtrFrame.setVisibility(View.GONE);
                            } else {
                                tv_num.setVisibility(View.VISIBLE);
                                T.ss("无更多数据啦！");
                            }
                        } else {
                            // Other codes undo the load-more increment so the same page is asked
                            // for again; page never drops below 1 here.
                            if (page > 1) {
                                page--;
                            }
                            T.ss(msg);
                        }
                    }
                },isFreshload);
        sender.setContext(this);
        sender.sendPost();
    }

    private void chooseAgent() {
        // Only reached from the compare button after it checks that chooseObjList is not empty.
        // One agent is sent as a bare id, and two or more go through the prepend loop.
        if(chooseObjList.size()==1){
            agent_ids =chooseObjList.get(0).getUser_id();
        }else{
            agent_ids = "";
            for(int i=0;i<chooseObjList.size();i++){
                // Agent ids are prepended, each followed by a comma, and the trailing comma is cut
                // afterwards. For ids 7 then 9 this gives "7,", then "9,7,", and finally "9,7".
                // agent_ids is emptied just before this loop, so earlier attempts leave no ids.
                agent_ids =chooseObjList.get(i).getUser_id()+","+agent_ids;
            }
            // Removes the last trailing comma left by the loop.
            agent_ids=agent_ids.substring(0,agent_ids.length()-1);
        }

        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        baseMap.put("order_id", orderid);
        // The request carries the order id and the comma-separated agent ids.
        baseMap.put("agent_id", agent_ids);

        HttpSender sender = new HttpSender(HttpUrl.chooseAgent, "选择经纪人", baseMap,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String json, String code, String msg, String data) {
                        if ("0001000".equals(code)) {

                            mCarPeopleListAdapter.initDate();
                            mCarPeopleListAdapter.notifyDataSetChanged();
                            Intent intent = new Intent(mActivity, PeopleSubmitDialogActivity.class);
                            // The count is read before chooseObjList is cleared a few lines below;
                            // swapping these steps would always send "0".
                            intent.putExtra("number",""+chooseObjList.size());
                            // The result comes back in onActivityResult as SELECT_PEOPLE, and
                            // RESULT_OK reloads the list from page 1.
                            startActivityForResult(intent, SELECT_PEOPLE);
                            chooseObjList.clear();
                            agent_ids ="";
                        }  else {
                            T.ss(msg);
                        }
                    }
                });
        sender.setContext(this);
        sender.sendPost();
    }

    @Override
    public void onRightClick() {
        Intent intent = new Intent(this, ChoosePeopleListActivity.class);
        intent.putExtra("fromWhere","1");
        intent.putExtra("orderid",orderid);
        intent.putExtra("checkOrder", "no");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Each filter header builds a fresh popup first, then reads its own view tag. "close"
        // highlights this header in orange with the folded arrow and resets the other two. "open"
        // dismisses the popup just built and restores only this header.
        switch (v.getId()) {
            case R.id.sv_sort:
                createPopupWindowPX();
                String tag = (String) sv_sort.getTag();
                if ("close".equals(tag)) {
                    sv_sort.setMyTextColor(getResources().getColor(R.color.orange_color));
                    sv_city.setMyTextColor(getResources().getColor(R.color.text_main_color));
                    sv_shaixuan.setMyTextColor(getResources().getColor(R.color.text_main_color));
                    sv_sort.setArrowSrc(R.drawable.no_unfold);
                    sv_city.setArrowSrc(R.drawable.unfold);
                    sv_shaixuan.setArrowSrc(R.drawable.unfold);
                } else if ("open".equals(tag)) {
                    mPopWindows.dismiss();
                    sv_sort.setMyTextColor(getResources().getColor(R.color.text_main_color));
                    sv_sort.setArrowSrc(R.drawable.unfold);
                }
                break;
            case R.id.sv_city:
                createPopupWindowCITY();
                String tag2 = (String) sv_city.getTag();
                if ("close".equals(tag2)) {
                    sv_city.setMyTextColor(getResources().getColor(R.color.orange_color));
                    sv_sort.setMyTextColor(getResources().getColor(R.color.text_main_color));
                    sv_shaixuan.setMyTextColor(getResources().getColor(R.color.text_main_color));
                    sv_city.setArrowSrc(R.drawable.no_unfold);
                    sv_sort.setArrowSrc(R.drawable.unfold);
                    sv_shaixuan.setArrowSrc(R.drawable.unfold);
                } else if ("open".equals(tag2)) {
                    popWindow_city.dismiss();
                    sv_city.setMyTextColor(getResources().getColor(R.color.text_main_color));
                    sv_city.setArrowSrc(R.drawable.unfold);
                }
                break;
            case R.id.sv_shaixuan:
                createPopupWindowSX();
                String tag3 = (String) sv_shaixuan.getTag();
                if ("close".equals(tag3)) {
                    sv_shaixuan.setMyTextColor(getResources().getColor(R.color.orange_color));
                    sv_sort.setMyTextColor(getResources().getColor(R.color.text_main_color));
                    sv_city.setMyTextColor(getResources().getColor(R.color.text_main_color));
                    sv_shaixuan.setArrowSrc(R.drawable.no_unfold);
                    sv_sort.setArrowSrc(R.drawable.unfold);
                    sv_city.setArrowSrc(R.drawable.unfold);
                } else if ("open".equals(tag3)) {
                    mSalesmanShaisxuanPopWindows.dismiss();
                    sv_shaixuan.setMyTextColor(getResources().getColor(R.color.text_main_color));
                    sv_shaixuan.setArrowSrc(R.drawable.unfold);
                }
                break;
            case R.id.btn_compare:
                // Compare needs at least one ticked agent; otherwise only a toast is shown.
                if (chooseObjList.size() == 0) {
                    T.ss("至少选择一个经济人");
                } else {
                    chooseAgent();
                }

                break;
        }
    }

    /**
     * Resets all three headers to the normal color and unfolded arrow; called whenever any popup
     * closes.
     */
    private void colorRestore() {
        sv_sort.setMyTextColor(getResources().getColor(R.color.text_main_color));
        sv_city.setMyTextColor(getResources().getColor(R.color.text_main_color));
        sv_shaixuan.setMyTextColor(getResources().getColor(R.color.text_main_color));
        sv_sort.setArrowSrc(R.drawable.unfold);
        sv_city.setArrowSrc(R.drawable.unfold);
        sv_shaixuan.setArrowSrc(R.drawable.unfold);

    }

    private void createPopupWindowPX() {
        // A new popup and a new ReportAdapter are made on each click, but both work over the same
        // reportList, so the last chosen row stays marked.
        mPopWindows = new PopWindow_PaiXu(this);
        mPopWindows.setCancelOnClickOutside(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                colorRestore();
                mPopWindows.dismiss();
            }
        });
        mPopWindows.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back dismisses the popup and returns true so the key is consumed rather than
                // closing the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    colorRestore();
                    mPopWindows.dismiss();
                    return true;
                }
                return false;
            }
        });
        reportAdapter = new ReportAdapter(this, reportList);
        mPopWindows.setMyAdapter(reportAdapter);
        mPopWindows.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: every row is cleared first, so the toggle on the tapped row
                // always ends as true.
                for (int i = 0; i < reportList.size(); i++) {
                    if (reportList.get(i).isChoose()) {
                        reportList.get(i).setChoose(false);
                    }
                }
                reportList.get(position).setChoose(!reportList.get(position).isChoose());
                reportAdapter.notifyDataSetChanged();
                colorRestore();
                mPopWindows.dismiss();
                // The sort value is the row's index as text; tapping the third row sends sort "2"
                // and reloads from page 1.
                sort = position + "";
                page = 1;
                isFreshload = false;
                getSalsmanList();

            }
        });
        mPopWindows.showAsDropDown(compare_line, 3);
    }

    private void createPopupWindowSX() {
        // Confirming copies the four ids into the fields, then reloads from page 1. A name equal
        // to "不限" leaves real_name as it was, which is null after any earlier successful list
        // load.
        mSalesmanShaisxuanPopWindows = new SalesmanShaisxuanPopWindows(mActivity, multi,
                new SalesmanShaisxuanPopWindows.OnMyButtonClickListenser() {
            @Override
            public void onSureButtonClickListener(int company_id, int sex_id, int age_id, int practise_id, String name) {
                CarPeopleListActivity.this.company_id = company_id;
                CarPeopleListActivity.this.sex_id = sex_id;
                CarPeopleListActivity.this.age_id = age_id;
                CarPeopleListActivity.this.practise_id = practise_id;
                if (!"不限".equals(name)) {
                    real_name = name;
                }
                page = 1;
                isFreshload =false;
                getSalsmanList();
                colorRestore();
                mSalesmanShaisxuanPopWindows.dismiss();

            }
        });
        // The rows come from shaisxuanList, and a fresh ShaisxuanAdapter is made each time the
        // popup opens.
        mSalesmanShaisxuanPopWindows.setMyAdapter(new ShaisxuanAdapter(mActivity, shaisxuanList));
        mSalesmanShaisxuanPopWindows.showAsDropDown(compare_line, 3);
        mSalesmanShaisxuanPopWindows.setCancelOnClickOutside(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancelling by an outside tap resets the displayed rows but leaves the filter ids
                // unchanged, so the next request still uses the last confirmed filter.
                initShaixuanData();
                colorRestore();
                mSalesmanShaisxuanPopWindows.dismiss();

            }
        });
        mSalesmanShaisxuanPopWindows.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back does the same reset as an outside tap and consumes the key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    initShaixuanData();
                    colorRestore();
                    mSalesmanShaisxuanPopWindows.dismiss();
                    return true;
                }
                return false;
            }
        });


    }

    private void createPopupWindowCITY() {
        // A new city popup is built over citylist each time; if getCityNextlevel has not filled it
        // yet, the popup has no rows.
        popWindow_city = new PopWindow_City(this, "false");
        popWindow_city.setCancelOnClickOutside(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                colorRestore();
                popWindow_city.dismiss();
            }
        });

        popWindow_city.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    colorRestore();
                    popWindow_city.dismiss();
                    return true;
                }
                return false;
            }
        });
        chooseCityAdapter = new PopuChooseCityAdapter(this, citylist);
        popWindow_city.setMyAdapter(chooseCityAdapter);
        popWindow_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                colorRestore();
                popWindow_city.dismiss();
                // Single choice as in the sort popup: all rows are cleared, then the tapped row is
                // marked.
                for (int i = 0; i < citylist.size(); i++) {
                    if (citylist.get(i).isChoose()) {
                        citylist.get(i).setChoose(false);
                    }
                }
                citylist.get(position).setChoose(!citylist.get(position).isChoose());
                chooseCityAdapter.notifyDataSetChanged();
                // The district id goes into region_id and its name replaces the city text on the
                // header; city_name itself stays the original city.
                region_id = citylist.get(position).getId();
                sv_city.setMyText(citylist.get(position).getName());
                page = 1;
                isFreshload = false;
                getSalsmanList();

            }
        });
        popWindow_city.showAsDropDown(compare_line, 3);

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // position indexes salsemanList directly to get the agent's user_id for the detail page.
        String id = salsemanList.get(position).getUser_id();
        Intent intent = new Intent(this, PeopleDetailActivity.class);
        intent.putExtra("title", "经纪人详情");
        // The detail page gets the car-agent H5 URL plus the agent id, order id and enter_id "1".
        intent.putExtra("url", HttpUrl.H5CarAgentDetail);
        intent.putExtra("mtype", "car");
        intent.putExtra("id",id);
        intent.putExtra("order_id",orderid);
        intent.putExtra("enter_id","1");
        startActivityForResult(intent, AGENT_DETAIL);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // SELECT_PEOPLE with RESULT_OK reloads the list. AGENT_DETAIL reloads only when the
        // shared-preference flag is "1", and the flag is removed before reloading, so one flag
        // causes one reload.
        switch (requestCode) {
            case SELECT_PEOPLE:
                if (resultCode == RESULT_OK) {
                    freshData();
                }
                break;
            case AGENT_DETAIL:
                if (resultCode == RESULT_OK) {
                    //点击成功以后，刷新数据
                    String agentDetailInsureStatus = SharePref.local().getAgentDetailInsure();
                    if ("1".equals(agentDetailInsureStatus)) {
                        SharePref.local().removeAgentDetailInsure();
                        freshData();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, which Umeng needs to
        // pair them into one page visit.
        MobclickAgent.onPageStart("车险经纪人列表"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing started in onResume, using the same page name.
        MobclickAgent.onPageEnd("车险经纪人列表");
        MobclickAgent.onPause(this);
    }
}
