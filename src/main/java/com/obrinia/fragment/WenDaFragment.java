/*
 * Fetches pages of questions from the server with sort and filter parameters and shows them in a
 * ListView that supports pull-to-refresh and load-more. The fields page, order, status, type_id,
 * is_cream and city_id are shared state: the sort popup, the filter popup, the refresh handlers
 * and onActivityResult write them, and getQuestionList reads them all for each request.
 * onCreateView finds the views, registers the refresh handlers, builds the sort options and then
 * requests page 1. Tapping a row opens the detail screen. The ask button opens the ask screen,
 * going through login first when the user is not logged in.
 */
package com.obrinia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.PopuGridAdapter1;
import com.obrinia.adapter.PopuGridAdapter2;
import com.obrinia.adapter.PopuGridAdapter3;
import com.obrinia.adapter.PopuGridAdapter4;
import com.obrinia.adapter.ReportAdapter;
import com.obrinia.adapter.WenDaAdapter;
import com.obrinia.baomanyi.AskQuestionActivity;
import com.obrinia.baomanyi.LoginActivity;
import com.obrinia.baomanyi.MyCityActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.webviewactivity.AskQuestionDetailActivity;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.ConditionBean;
import com.obrinia.bean.WenDaListBean;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.obrinia.views.PopWindow_PaiXu;
import com.obrinia.views.PopWindow_ShaiXuan_WenDa;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问答主页面
 */
public class WenDaFragment extends BaseFragment implements View.OnClickListener{
    /**
     * 分界线
     */
    private View compare_line;
    /**
     * 排序、筛选按钮和无数据布局
     */
    private LinearLayout ll_paixu,ll_shaixuan,ll_noData;
    /**
     * 两个文本框
     */
    private TextView tv_paixu,tv_shaixuan;
    /**
     * 排序、筛选的图标和提问按钮
     */
    private ImageView img_paixu,img_shaixuan,img_fukuang;
    /**
     * listView
     */
    private ListView listView;
    /**
     * listView的适配器
     */
    private WenDaAdapter wenDaAdapter;
    /**
     * 筛选和排序的下拉框
     */
    private PopWindow_PaiXu popWindows;
    /**
     * Filter popup with four groups of options; a new one is built each time the filter button is
     * tapped.
     */
    private PopWindow_ShaiXuan_WenDa mPopWindows;
    /**
     * 排序下拉框的适配器
     */
    private ReportAdapter reportAdapter;

    /**
     * Grid adapters over statusList, typeList, jiajingList and cityList, in that order. They are
     * kept as fields because the item listeners and onActivityResult call notifyDataSetChanged on
     * them.
     */
    private PopuGridAdapter1 popuGridAdapter1;
    private PopuGridAdapter2 popuGridAdapter2;
    private PopuGridAdapter3 popuGridAdapter3;
    private PopuGridAdapter4 popuGridAdapter4;
    /**
     * 下拉刷新,库为"in.srain.cube.views.ptr"
     */
    private CustomRefreshLayout mPtrFrame;
    /**
     * Root view inflated in onCreateView; initView looks up every child view from it.
     */
    private View view;
    /**
     * One Intent is reused for every navigation, and setClass retargets it each time.
     * onActivityResult may replace it with a new instance.
     */
    Intent intent = new Intent();
    /**
     * 问答列表数据
     */
    private ArrayList<WenDaListBean> list=new ArrayList<WenDaListBean>();
    /**
     * 设置下拉排序一个集合对象
     */
    private List<ConditionBean> reportList=new ArrayList<ConditionBean>();
    /**
     * 设置筛选状态集合对象
     */
    private List<ConditionBean> statusList=new ArrayList<ConditionBean>();
    /**
     * 设置筛选类型集合对象
     */
    private List<ConditionBean> typeList = new ArrayList<ConditionBean>();
    /**
     * 设置筛选加精集合对象
     */
    private List<ConditionBean> jiajingList = new ArrayList<ConditionBean>();
    /**
     * 设置筛选城市集合对象
     */
    private List<ConditionBean> cityList = new ArrayList<ConditionBean>();

    /**
     * Passed as the last argument to HttpSender. It is false for the first load in onCreateView
     * and set to true once a pull gesture starts a load.
     */
    private boolean isFreshload;
    /**
     * Request code for the login screen opened from the ask button; onActivityResult uses it to
     * continue to the ask screen.
     */
    private final int ASKQ = 105;
    /**
     * Sort parameter: "1" for the first entry of temp and "2" for the second, set by the sort
     * popup.
     */
    String order="1";
    /**
     * 判断是否点击确定
     */
    private boolean isSure;
    /**
     * 分页用到的page
     */
    int page =1;
    /**
     * 排序下拉选项
     */
    String [] temp = new String[]{"时间由近到远","悬赏由高到低"};//排序下拉数据
    /**
     * 传给列表适配器的类型
     */
    private String type = "2";
    /**
     * Filter parameters sent by getQuestionList. They are null until the filter popup is first
     * used; choosing "全部" or dismissing the popup sets them to an empty string.
     */
    String status,type_id,is_cream,city_id;
    /**
     * 存储城市Id
     */
    String mCityId;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false; the fragment returns this view itself.
        view=inflater.inflate(R.layout.fragment_wenda,null,false);
        isFreshload=false;
        initView();
        initDatePX();
        // First request runs with page 1, order "1" and the filter fields still null.
        getQuestionList();
        return view;
    }
    public void initView(){
        compare_line=view.findViewById(R.id.compare_line);
        ll_paixu=(LinearLayout)view.findViewById(R.id.ll_paixu);
        ll_shaixuan=(LinearLayout)view.findViewById(R.id.ll_shaixuan);
        ll_noData=(LinearLayout)view.findViewById(R.id.ll_noData);
        tv_paixu=(TextView)view.findViewById(R.id.tv_paixu);
        tv_shaixuan=(TextView)view.findViewById(R.id.tv_shaixuan);
        img_paixu=(ImageView)view.findViewById(R.id.img_paixu);
        img_shaixuan=(ImageView)view.findViewById(R.id.img_shaixuan);
        img_fukuang=(ImageView)view.findViewById(R.id.img_fukuang);

        listView=(ListView)view.findViewById(R.id.listview);
        ll_paixu.setOnClickListener(this);
        ll_shaixuan.setOnClickListener(this);
        img_fukuang.setOnClickListener(this);
        // The adapter gets the list object itself. getQuestionList clears and fills that same
        // object in place, then notifies the adapter, so list must never be reassigned.
        wenDaAdapter = new WenDaAdapter(mActivity,list,type);
        listView.setAdapter(wenDaAdapter);
        //初始化下拉刷新布局

        mPtrFrame= (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        //点击跳转详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> partent, View v, int position, long id) {
                // The click position indexes list directly, since no header views are added to
                // this ListView.
                WenDaListBean obj=list.get(position);
                intent.setClass(mActivity, AskQuestionDetailActivity.class);
                intent.putExtra("source_id",obj.getSubject_id());
                // The detail screen receives the subject id with source type "1".
                intent.putExtra("source_type","1");
                startActivity(intent);
            }
        });
        // Must run after mPtrFrame is looked up, because pull attaches the refresh handler to it.
        pull();
    }

    /**
     * 上下拉刷新
     */
    public void pull(){
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

                // Load-more moves to the next page before the request. getQuestionList steps page
                // back if that page comes back empty or fails; for example 2 becomes 3, and an
                // empty page 3 sets it back to 2.
                page++;
                isFreshload=true;
                getQuestionList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload=true;
                // Refresh starts again from page 1, so the response replaces the list instead of
                // appending.
                page=1;
                getQuestionList();
            }
        });

    }

    /**
     * 设置初始化数据
     */
    private void initDatePX() {

        // Builds the sort options once from temp, with the first one chosen to match the initial
        // order "1". It is only called from onCreateView, so entries are not added twice within
        // one view.
        for (int i = 0; i < temp.length; i++) {
            ConditionBean reportObj = new ConditionBean();
            reportObj.setCondition(temp[i]);
            if(i==0){
                reportObj.setChoose(true);
            }else{
                reportObj.setChoose(false);
            }
            reportList.add(reportObj);

        }
    }
    /**
     * 排序下拉框的使用
     */
    private void createPopupWindowPX() {
        // 创建popupwindow对象

        popWindows = new PopWindow_PaiXu(mActivity);

        // Tapping outside restores both header buttons to the inactive look before closing; order
        // and the list stay unchanged.
        popWindows.setCancelOnClickOutside(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorChange();
                popWindows.dismiss();
            }
        });
        popWindows.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key is consumed; returning false for other keys lets them go on to
                // other handlers.
                boolean isBack = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    colorChange();
                    popWindows.dismiss();
                    isBack = true;
                }
                return isBack;
            }
        });

        // A new adapter over the same reportList each time, so the option chosen last time is
        // still marked.
        reportAdapter = new ReportAdapter(mActivity, reportList);
        // 设置每个子布局的事件监听
        popWindows.setMyAdapter(reportAdapter);

        popWindows.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                     View view, int position, long id) {
                // Single choice: every flag is cleared first, so the toggle below always turns the
                // clicked entry on.
                for (int i = 0; i < reportList.size(); i++) {
                    if (reportList.get(i).isChoose()) {
                        reportList.get(i).setChoose(false);
                    }
                }
                reportList.get(position).setChoose(!reportList
                        .get(position).isChoose());
                reportAdapter.notifyDataSetChanged();
                String orderName = reportList.get(position).getCondition();
                // The order is derived by comparing the label: "时间由近到远" (temp[0]) gives "1", and
                // "悬赏由高到低" gives "2".
                if (temp[0].equals(orderName)) {
                    order="1";
                } else {
                    order="2";
                }
                tv_paixu.setText(orderName);
                // Page goes back to 1 so the new sort replaces the list rather than adding to it.
                page=1;
                colorChange();
                popWindows.dismiss();
                getQuestionList();

            }
        });
        // Highlights the sort button and resets the filter button; colorChange undoes this when
        // the popup closes.
        tv_paixu.setTextColor(Color.parseColor("#ff6900"));
        img_paixu.setImageResource(R.drawable.no_unfold);
        tv_shaixuan.setTextColor(Color.parseColor("#353535"));
        img_shaixuan.setImageResource(R.drawable.unfold);
        // The dropdown is anchored below the divider line.
        popWindows.showAsDropDown(compare_line, 0);

    }

    /**
     * 用于排序和筛选的颜色变化
     */
    public void colorChange() {
        // Puts both header buttons back to the inactive text color and unfold icon.
        tv_paixu.setTextColor(Color.parseColor("#353535"));
        img_paixu.setImageResource(R.drawable.unfold);
        tv_shaixuan.setTextColor(Color.parseColor("#353535"));
        img_shaixuan.setImageResource(R.drawable.unfold);
    }

    /**
     * 初始化筛选数据
     */
    private void initDateSX1() {
        // Clearing first keeps a rebuild from adding duplicates. The order of labels in each array
        // fixes the indexes that the item listeners map to request values.
        statusList.clear();
        typeList.clear();
        jiajingList.clear();
        cityList.clear();
        String [] temp1 = new String[]{"全部","已解决","未解决"};
        String [] temp2 = new String[]{"全部","理赔","购险","车险","寿险","购车","杂谈"};
        String [] temp3 = new String[]{"全部","只看精华"};
        // The second city entry is a placeholder label. onActivityResult replaces it with the
        // picked city name, and the city listener sets it back to "选择".
        String [] temp4 = new String[]{"全国","选择"};

        // The first entry of each group starts chosen, matching empty or unset filter values.
        for (int i = 0; i < temp1.length; i++) {
            ConditionBean statusObj = new ConditionBean();
            statusObj.setCondition(temp1[i]);
            if(i==0){
                statusObj.setChoose(true);
            }else{
                statusObj.setChoose(false);
            }
            statusList.add(statusObj);
        }
        for (int i = 0; i < temp2.length; i++) {
            ConditionBean typeObj = new ConditionBean();

            typeObj.setCondition(temp2[i]);
            if(i==0){
                typeObj.setChoose(true);
            }else{
                typeObj.setChoose(false);
            }
            typeList.add(typeObj);
        }
        for (int i = 0; i < temp3.length; i++) {
            ConditionBean jiajingObj = new ConditionBean();
            jiajingObj.setCondition(temp3[i]);
            if(i==0){
                jiajingObj.setChoose(true);
            }else{
                jiajingObj.setChoose(false);
            }
            jiajingList.add(jiajingObj);
        }
        for (int i = 0; i < temp4.length; i++) {
            ConditionBean cityObj = new ConditionBean();
            cityObj.setCondition(temp4[i]);
            if(i==0){
                cityObj.setChoose(true);
            }else{
                cityObj.setChoose(false);
            }
            cityList.add(cityObj);
        }
    }

    /**
     * 确定后再次打开时保留已选的筛选项
     */
    private void initDateSX2() {
        // Only used after a confirm. The four lists still hold the confirmed flags, so the popup
        // reopens showing them; the loops set true only on entries that are already chosen and
        // leave the rest as they are.
        for (int i = 0; i < statusList.size(); i++) {
            if (statusList.get(i).isChoose()) {
                statusList.get(i).setChoose(true);
            }
        }
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).isChoose()) {
                typeList.get(i).setChoose(true);
            }
        }
        for (int i = 0; i < jiajingList.size(); i++) {
            if (jiajingList.get(i).isChoose()) {
                jiajingList.get(i).setChoose(true);
            }
        }
        for (int i = 0; i < cityList.size(); i++) {
            if (cityList.get(i).isChoose()) {
                cityList.get(i).setChoose(true);
            }
        }

    }

    /**
     * popWindow界面的适配器和设置监听事件
     */
    private void createPopupWindowSX() {
        // Each new popup is bound to the four field lists, which initDateSX1 or initDateSX2 has
        // just prepared.
        mPopWindows = new PopWindow_ShaiXuan_WenDa(mActivity);
        mPopWindows.setCancelOnClickOutside(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without confirming clears isSure, empties the four lists and resets the
                // four parameters to "". The next open then rebuilds the defaults through
                // initDateSX1. No request is sent, so the rows already shown stay.
                isSure = false;
                colorChange();
                statusList.clear();
                typeList.clear();
                jiajingList.clear();
                cityList.clear();
                status="";
                type_id = "";
                is_cream="";
                city_id="";
                mPopWindows.dismiss();
            }
        });
        // Back discards the filter the same way as tapping outside.
        mPopWindows.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isBack = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isSure = false;
                    colorChange();
                    statusList.clear();
                    typeList.clear();
                    jiajingList.clear();
                    cityList.clear();
                    status="";
                    type_id = "";
                    is_cream="";
                    city_id="";
                    mPopWindows.dismiss();
                    isBack = true;
                }
                return isBack;
            }
        });
        //四个筛选适配器进行填充
        popuGridAdapter1 = new PopuGridAdapter1(mActivity, statusList);
        // Each group's adapter is attached to the popup before its click listener below is set.
        mPopWindows.setMyAdapter1(popuGridAdapter1);

        popuGridAdapter2 = new PopuGridAdapter2(mActivity, typeList);
        mPopWindows.setMyAdapter2(popuGridAdapter2);

        popuGridAdapter3 = new PopuGridAdapter3(mActivity, jiajingList);
        mPopWindows.setMyAdapter3(popuGridAdapter3);
        popuGridAdapter4 = new PopuGridAdapter4(mActivity, cityList);
        mPopWindows.setMyAdapter4(popuGridAdapter4);

        //设置四个监听事件
        mPopWindows.setOnItemClickListener1(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                     View view, int position, long id) {
                // Single choice within the status group: clear every flag, then mark the tapped
                // entry.
                for (int i = 0; i < statusList.size(); i++) {
                    if (statusList.get(i).isChoose()) {
                        statusList.get(i).setChoose(false);
                    }
                }
                statusList.get(position).setChoose(true);
                popuGridAdapter1.notifyDataSetChanged();
                String statusName = statusList.get(position).getCondition();
                // Status is matched by label against fixed indexes: position 0 "全部" gives "",
                // position 1 "已解决" gives "1", and position 2 "未解决" gives "0".
                if (statusList.get(0).getCondition().equals(statusName)) {
                    status="";
                }else if (statusList.get(1).getCondition().equals(statusName)) {
                    status="1";
                }else {
                    status="0";
                }

            }
        });
        mPopWindows.setOnItemClickListener2(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                     View view, int position, long id) {
                for (int i = 0; i < typeList.size(); i++) {
                    if (typeList.get(i).isChoose()) {
                        typeList.get(i).setChoose(false);
                    }
                }
                typeList.get(position).setChoose(true);
                popuGridAdapter2.notifyDataSetChanged();
                String typeName = typeList.get(position).getCondition();
                // "全部" clears the type. Any other entry compares with its own label, so that
                // branch always runs and type_id becomes the index as text; for example "车险" at
                // index 3 gives "3".
                if (typeList.get(0).getCondition().equals(typeName)) {
                    type_id="";
                }else if (typeList.get(position).getCondition().equals(typeName)) {
                    type_id= position+"";
                }
            }
        });
        mPopWindows.setOnItemClickListener3(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                     View view, int position, long id) {
                for (int i = 0; i < jiajingList.size(); i++) {
                    if (jiajingList.get(i).isChoose()) {
                        jiajingList.get(i).setChoose(false);
                    }
                }
                jiajingList.get(position).setChoose(true);
                popuGridAdapter3.notifyDataSetChanged();
                String jiajingName = jiajingList.get(position).getCondition();
                // "全部" gives an empty is_cream, and "只看精华" gives "1".
                if (jiajingList.get(0).getCondition().equals(jiajingName)) {
                    is_cream="";
                }else {
                    is_cream="1";
                }

            }
        });
        mPopWindows.setOnItemClickListener4(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                     View view, int position, long id) {
                for (int i = 0; i < cityList.size(); i++) {
                    if (cityList.get(i).isChoose()) {
                        cityList.get(i).setChoose(false);
                    }
                }
                cityList.get(position).setChoose(true);
                popuGridAdapter4.notifyDataSetChanged();
                String cityName = cityList.get(position).getCondition();
                // "全国" puts back the placeholder label and clears city_id. The second entry opens
                // the city picker with request code 101, and onActivityResult sets the label and
                // ids from the result.
                if (cityList.get(0).getCondition().equals(cityName)) {
                    cityList.get(1).setCondition("选择");
                    city_id="";
                }else {
                    intent.setClass(mActivity, MyCityActivity.class);
                    startActivityForResult(intent,101);
                }

            }
        });

        mPopWindows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sets isSure, so the next open keeps the current choices instead of
                // rebuilding them.
                isSure = true;
                colorChange();
                // city_id is non-empty only after the picker returned a city, and it is then set
                // to mCityId. Otherwise, including null, it becomes "".
                if (city_id != null && !"".equals(city_id)) {
                    city_id = mCityId;
                } else {
                    city_id = "";
                }
                // A new filter restarts from the first page so the list is replaced.
                page=1;
                // The request reads the parameter values the four listeners have set.
                getQuestionList();
                mPopWindows.dismiss();

            }
        });

        tv_paixu.setTextColor(Color.parseColor("#353535"));
        img_paixu.setImageResource(R.drawable.unfold);
        tv_shaixuan.setTextColor(Color.parseColor("#ff6900"));
        img_shaixuan.setImageResource(R.drawable.no_unfold);
        mPopWindows.showAsDropDown(compare_line, 0);
    }

    /**
     * 获取问答列表数据
     */
    private void getQuestionList() {
        // Form parameters are built from the shared fields on each call, with a fixed page size of
        // 10.
        Map<String, String> map = new HashMap<>();
        // The token comes from BaseFragment for every request.
        map.put("token", getUserToken());
        map.put("order",order);
        map.put("status",status);
        map.put("type_id",type_id);
        map.put("is_cream",is_cream);
        map.put("city_id",city_id);
        map.put("page",page + "");
        map.put("limit",10 + "");
        HttpSender sender = new HttpSender(HttpUrl.getQuestionList, "问题列表", map,
                new MyOnHttpResListener() {
                    @Override
                    public void onComplete(String json, String code, String msg, String data) {
                        //下拉刷新结束
                        mPtrFrame.refreshComplete();
                        // "0001000" is treated as success. Any other code shows the server message
                        // and rolls the page back.
                        if ("0001000".equals(code)) {
                            // The typed list is parsed from the full json string rather than from
                            // the data argument.
                            HttpBaseList<WenDaListBean> objList = (HttpBaseList<WenDaListBean>) GsonUtil.getInstance()
                                    .json2List(json, new TypeToken<HttpBaseList<WenDaListBean>>() {
                                    }.getType());
                            if (objList.getData() != null
                                    && objList.getData().size() > 0) {
                                // Page 1 replaces the rows, and later pages are appended to them.
                                if (page == 1)
                                    list.clear();
                                mPtrFrame.setVisibility(View.VISIBLE);
                                ll_noData.setVisibility(View.GONE);
                                list.addAll(objList.getData());
                                wenDaAdapter.notifyDataSetChanged();
                            } else if (page == 1) {
                                list.clear();
                                wenDaAdapter.notifyDataSetChanged();
                                ll_noData.setVisibility(View.VISIBLE);
                            } else {
                                // An empty later page steps back, so the next load-more asks for
                                // the same page again. For example, an empty page 4 leaves page at
                                // 3.
                                page--;
                                T.ss("无更多数据啦！");
                                ll_noData.setVisibility(View.GONE);
                            }
                        } else {
                            // On failure, page 1 is never decremented, so page stays at least 1.
                            if (page > 1)
                                page--;
                            T.ss(msg);
                        }
                    }
                }, isFreshload);
        // The context is set before sendPost is called.
        sender.setContext(mActivity);
        sender.sendPost();
    }
    @Override
    public void onClick(View v) {
        // BaseFragment's click handling runs before the switch on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_shaixuan://筛选
                // Reuse the lists left by a confirmed filter, or rebuild the defaults after a
                // dismiss or on the first open.
                if (isSure) {
                    initDateSX2();
                } else {
                    initDateSX1();
                }
                createPopupWindowSX();
                break;

            case R.id.ll_paixu://排序下拉框
                createPopupWindowPX();
                break;
            case R.id.img_fukuang://问号跳转提问页面
                //判断是否登陆，未登录则跳转到登录界面
                if (!isLogin()) {
                    // Returns without opening the ask screen; a successful login with code ASKQ
                    // continues in onActivityResult.
                    startIntentToLogin(ASKQ);
                    return;
                }
                //已登录跳转到提问页面
                intent.setClass(mActivity, AskQuestionActivity.class);
                // Request code 101 is shared with the city picker, and onActivityResult tells them
                // apart by result code.
                startActivityForResult(intent,101);
                break;
            default:
                break;
        }
    }

    private void startIntentToLogin(int askQLogin) {
        intent.setClass(mActivity,LoginActivity.class);
        startActivityForResult(intent,askQLogin);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login started from the ask button, the ask screen opens at once. The shared
        // intent is replaced with a new one for this.
        if(resultCode == LoginActivity.LOGIN){
            switch (requestCode) {
                case ASKQ:
                    intent = new Intent(mActivity,AskQuestionActivity.class);
                    startActivityForResult(intent,101);
                    break;
            }
        }
        switch (requestCode) {
            // For code 101, result 100 carries a picked city as an AddressBean under "city", and
            // result 200 calls getQuestionList with the current page and filters.
            case 101:
                if (resultCode == 100) {
                    AddressBean obj = (AddressBean) data
                            .getSerializableExtra("city");
                    // Index 1 is the placeholder city entry. It is marked chosen and renamed to
                    // the city, and the id is stored in both mCityId and city_id so the confirm
                    // button keeps it.
                    cityList.get(1).setChoose(true);
                    cityList.get(1).setCondition(obj.getName());
                    popuGridAdapter4.notifyDataSetChanged();
                    mCityId=obj.getId();
                    city_id = mCityId;
                    popuGridAdapter4.notifyDataSetChanged();
                }
                if (resultCode == 200) {
                    getQuestionList();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page statistics for "问答" start here and end in onPause, so each visible period is
        // counted once.
        MobclickAgent.onPageStart("问答"); //页面统计开始
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("问答"); //页面统计结束
    }
}
