/*
 * Shows a paged, pull-to-refresh list of agents for a product or an existing order, with tabs for
 * sorting, choosing a region and filtering. intentFromDialog seeds filter ids and labels from the
 * launching intent and from lifeChoosePeopleBean. onCreate then fires two requests:
 * getCityNextLevel, which fills the region choices, and getServiceList, which loads the first
 * page. Each popup writes back into the shared filter fields, resets page to 1 and calls
 * getServiceList again. Checkbox taps in the inner adapter collect agent ids, and the compare
 * button submits them through getServiceSubmitOrder.
 */
package com.obrinia.baomanyi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.adapter.PopuChooseCityAdapter;
import com.obrinia.adapter.ReportAdapter;
import com.obrinia.baomanyi.webviewactivity.PeopleDetailActivity;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.CheckMakeInquiryBean;
import com.obrinia.bean.ConditionBean;
import com.obrinia.bean.LifeAgePeopleBean;
import com.obrinia.bean.LifeAgentBean;
import com.obrinia.bean.LifeChooseCityBean;
import com.obrinia.bean.LifeChoosePeopleBean;
import com.obrinia.bean.LifeCompanyBean;
import com.obrinia.bean.LifeInsuredToH5Bean;
import com.obrinia.bean.LifeNextCityBean;
import com.obrinia.bean.LifeOrderPeopleBean;
import com.obrinia.bean.LifePractisePeopleBean;
import com.obrinia.bean.LifeSexPeopleBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.PopWindow_City;
import com.obrinia.views.PopWindow_PaiXu;
import com.obrinia.views.PopWindow_ShaiXuan_People;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 寿险经纪人列表
 */
public class LifePeopleListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pull-to-refresh container around the list; its handler changes page and reloads, and each
     * response calls refreshComplete on it.
     */
    private CustomRefreshLayout mPtrFrame;
    private ListView listview;
    /**
     * Created on the first non-empty page and reused afterwards, so later pages only need
     * notifyDataSetChanged.
     */
    private LifePeopleListAdapter adapter;
    private Button btn_compare;
    /**
     * Rebuilt from scratch every time the sort tab is tapped; the selection state lives in
     * reportList, not in the window.
     */
    PopWindow_PaiXu mPopWindows;
    private LinearLayout ll_paixu,ll_shaixuan,ll_city,ll_noData,ll_btn_compare;
    private TextView tv_paixu,tv_shaixuan,tv_city,tv_num,tv_noData;
    private ImageView img_paixu,img_city,img_shaixuan;
    private ReportAdapter reportAdapter;
    private PopuChooseCityAdapter chooseCityAdapter;
    PopWindow_City popWindow_city;
    PopWindow_ShaiXuan_People popWindow_shaiXuan_People;
    private View compare_line;

    /**
     * Filter ids sent to the server. fee_id, quota_id, range_id and the product_* ids come only
     * from the intent and are only forwarded to the detail page and the submit request.
     */
    private String age_id,practise_id,order_id,company_id,region_id,
            fee_id,quota_id,range_id,showHead,sex_id,product_sex_id,product_age_id;

    /**
     * Display labels paired with the ids above; city holds a name and city_id its id, and which
     * one the list request sends depends on order_id.
     */
    private String company,order,age,practise,real_name,city,city_id,
            isSwitchCity,product_id,region,sex;

    /**
     * Sort rows for the sort popup, built index for index from orderList, so a row position is
     * also an orderList position.
     */
    private List<ConditionBean> reportList = new ArrayList<>();

    /**
     * Sort options from lifeChoosePeopleBean; the chosen entry's id becomes the order parameter.
     */
    List<LifeOrderPeopleBean> orderList;
    /**
     * Backing rows for the adapter; the same instance is handed to the adapter, so clearing or
     * appending here and then notifying updates the screen.
     */
    List<LifeAgentBean.LifeAgent> list = new ArrayList<>();

    /**
     * Sub-regions of the current city, refilled by getCityNextLevel and shown by the city popup.
     */
    List<LifeNextCityBean> citylist = new ArrayList<>();

    /**
     * One-based page number; 1 means replace the list, higher values append.
     */
    int page = 1;
    /**
     * Becomes true the first time a pull gesture starts and is never set back; it is passed to
     * every later list request.
     */
    private boolean isFreshload = false;

    /**
     * This bean is replaced with a new one on each item click, and only non-blank fields are set.
     */
    private LifeInsuredToH5Bean obj = new LifeInsuredToH5Bean();
    /**
     * Selected agents keyed by numeric agent id; only selected ids are stored, so size() is the
     * number of chosen agents.
     */
    private SparseArray<Boolean> mSelectState = new SparseArray<Boolean>();

    /**
     * Comma-joined selected ids such as "12,35", sent as agent_id when submitting.
     */
    private String agent_id = "",id;
    /**
     * Selected agent ids as strings in the order they were ticked; joined to build agent_id.
     */
    ArrayList<String> ids = new ArrayList<>();
    Intent intent = new Intent();
    /**
     * Tracks only the last checkbox action, true after a tick and false after an untick, not
     * whether any agent is selected.
     */
    boolean isCheck = false;

    /**
     * Option lists and default sort from the caller; intentFromDialog dereferences it directly, so
     * the intent must carry it.
     */
    LifeChoosePeopleBean lifeChoosePeopleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // intentFromDialog has to run first because initView shows city and initDatePX reads
        // orderList; the two requests at the end then run at the same time.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.people_list);

        intentFromDialog();
        initView();
        initEvent();
        initDatePX();
        getCityNextLevel();
        getServiceList();

    }

    @Override
    public void onAttachedToWindow() {
        // The right title button shows only when an order id exists and showHead is not "no".
        if (StringUtil.isBlank(order_id)) {
            titleBar.hideRight();
        } else {
            if(!"no".equals(showHead)) {
                titleBar.showRight();
            }else {
                titleBar.hideRight();
            }
        }
    }

    /**
     * Copies the intent extras into fields and resolves missing labels by matching ids against the
     * option lists in lifeChoosePeopleBean.
     */
    private void intentFromDialog() {
        product_sex_id = getIntent().getStringExtra("product_sex_id");
        product_age_id = getIntent().getStringExtra("product_age_id");
        fee_id = getIntent().getStringExtra("fee_id");
        quota_id = getIntent().getStringExtra("quota_id");
        range_id = getIntent().getStringExtra("range_id");
        showHead = getIntent().getStringExtra("showHead");
        lifeChoosePeopleBean = (LifeChoosePeopleBean) getIntent().getSerializableExtra("lifeChoosePeopleBean");
        isSwitchCity = getIntent().getStringExtra("isSwitchCity");
        sex_id = getIntent().getStringExtra("sex_id");
        age_id = getIntent().getStringExtra("age_id");
        practise_id = getIntent().getStringExtra("practise_id");
        city = getIntent().getStringExtra("city");
        city_id = getIntent().getStringExtra("city_id");
        product_id = getIntent().getStringExtra("product_id");
        order_id = getIntent().getStringExtra("order_id");
        company_id = getIntent().getStringExtra("company_id");
        company = getIntent().getStringExtra("company");
        // The default sort and option list come from the bean, not from a separate extra.
        order = lifeChoosePeopleBean.getOrder_default();
        orderList = lifeChoosePeopleBean.getOrder();
        real_name = "";

        // The company name is looked up only when an id came without a name; ids are compared as
        // strings, and if several entries match, the last one wins.
        if(!StringUtil.isBlank(company_id)&&StringUtil.isBlank(company)) {
            List<LifeCompanyBean> companyList = lifeChoosePeopleBean.getCompany();
            for(int i=0;i<companyList.size();i++) {
                if(company_id.equals(""+companyList.get(i).getId())) {
                    company = companyList.get(i).getName();
                }
            }
        }

        // The same id-to-label lookup fills the sex, age and practise labels the filter popup
        // displays; each compares the id extra with the option ids as strings.
        if(StringUtil.isBlank(sex)) {
            List<LifeSexPeopleBean> sexList = lifeChoosePeopleBean.getSex();
            for(int i=0;i<sexList.size();i++) {
                if(sex_id.equals(""+sexList.get(i).getId())) {
                    sex = sexList.get(i).getValue();
                }
            }
        }

        if(StringUtil.isBlank(age)) {
            List<LifeAgePeopleBean> ageList = lifeChoosePeopleBean.getAge();
            for(int i=0;i<ageList.size();i++) {
                if(age_id.equals(""+ageList.get(i).getId())) {
                    age = ageList.get(i).getValue();
                }
            }
        }

        if(StringUtil.isBlank(practise)) {
            List<LifePractisePeopleBean> practiseList = lifeChoosePeopleBean.getPractise();
            for(int i=0;i<practiseList.size();i++) {
                if(practise_id.equals(""+practiseList.get(i).getId())) {
                    practise = practiseList.get(i).getValue();
                }
            }
        }


        // A region is accepted from the intent only in order mode; without an order id the search
        // starts with no region.
        if (StringUtil.isBlank(order_id)){
            region_id = "";
        }else {
            region_id = getIntent().getStringExtra("region");
        }
    }

    @Override
    public void onRightClick() {
        // Opens the chosen-agents screen for the current order; type is "1" when a product id is
        // present and "2" otherwise.
        intent.setClass(LifePeopleListActivity.this,ChoosePeopleListActivity.class);
        intent.putExtra("orderid", order_id);
        intent.putExtra("checkOrder","no");
        if(StringUtil.isBlank(product_id)) {
            intent.putExtra("type", "2");
        }else {
            intent.putExtra("type", "1");
        }
        startActivity(intent);
    }

    protected void initView() {
        ll_paixu = (LinearLayout) findMyViewById(R.id.ll_paixu);
        ll_shaixuan = (LinearLayout) findMyViewById(R.id.ll_shaixuan);
        ll_city = (LinearLayout) findMyViewById(R.id.ll_city);
        tv_noData= (TextView) findMyViewById(R.id.tv_noData);
        tv_paixu = (TextView) findMyViewById(R.id.tv_paixu);
        tv_city = (TextView) findMyViewById(R.id.tv_city);
        tv_shaixuan = (TextView) findMyViewById(R.id.tv_shaixuan);
        tv_num= (TextView) findMyViewById(R.id.tv_num1);
        img_paixu = (ImageView) findMyViewById(R.id.img_paixu);
        img_city = (ImageView) findMyViewById(R.id.img_city);
        img_shaixuan = (ImageView) findMyViewById(R.id.img_shaixuan);
        ll_btn_compare = (LinearLayout) findMyViewById(R.id.ll_btn_compare);
        ll_noData= (LinearLayout) findMyViewById(R.id.ll_noData);
        tv_noData= (TextView) findMyViewById(R.id.tv_noData);
        compare_line= findMyViewById(R.id.compare_line);

        listview = (ListView) findViewById(R.id.listview);
        btn_compare = (Button) findViewById(R.id.btn_compare);
        mPtrFrame = (CustomRefreshLayout) findViewById(
                R.id.rotate_header_grid_view_frame);
        // Ties the header's last-update time to this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        // Shows the city name from the intent until getCityNextLevel replaces it with the server's
        // parent name.
        tv_city.setText(city);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    final int position, long arg3) {
                // Reads the agent through the shared list, so position must index the list the
                // adapter currently shows.
                String id = list.get(position).getAgent_id();
                // A fresh bean per click keeps fields set for an earlier agent from leaking into
                // this one; only non-blank filters are copied in.
                obj = new LifeInsuredToH5Bean();
                Intent intent = new Intent(mActivity, PeopleDetailActivity.class);
                intent.putExtra("title", "经纪人详情");
                intent.putExtra("url", HttpUrl.H5LifeAgentDetail);
                intent.putExtra("id", id);
                intent.putExtra("mtype", "life");
                intent.putExtra("enter_id", "1");
                if (!StringUtil.isBlank(company_id)) {
                    obj.setCompany(company_id);
                }
                if (!StringUtil.isBlank(product_id)) {
                    obj.setProduct_id(product_id);
                }
                if (!StringUtil.isBlank(sex_id)) {
                    obj.setSex(sex_id);
                }
                if (!StringUtil.isBlank(age_id)) {
                    obj.setAge(age_id);
                }
                if (!StringUtil.isBlank(practise_id)) {
                    obj.setPractise(practise_id);
                }
                if (!StringUtil.isBlank(city_id)) {
                    obj.setCity(city_id);
                }
                if (!StringUtil.isBlank(order)) {
                    obj.setOrder(order);
                }
                if (!StringUtil.isBlank(region_id)) {
                    obj.setRegion(region_id);
                }
                if (!StringUtil.isBlank(order_id)) {
                    obj.setOrder_id(order_id);
                }

                if (!StringUtil.isBlank(real_name)) {
                    obj.setReal_name(real_name);
                }

                if (!StringUtil.isBlank(fee_id)) {
                    obj.setFee(fee_id);
                }
                if (!StringUtil.isBlank(quota_id)) {
                    obj.setQuota(quota_id);
                }
                if (!StringUtil.isBlank(range_id)) {
                    obj.setRange(range_id);
                }
                if (!StringUtil.isBlank(product_sex_id)) {
                    obj.setProduct_sex(product_sex_id);
                }
                if (!StringUtil.isBlank(product_age_id)) {
                    obj.setProduct_age(product_age_id);
                }
                // The detail page receives the whole current filter context as the "obj" extra
                // together with the agent id.
                intent.putExtra("obj", obj);
                startActivity(intent);
            }
        });

    }

    private void initEvent() {
        // Pull down reloads page 1; pull up asks for the next page, and getServiceList rolls page
        // back if the request fails.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                isFreshload = true;
                page++;
                getServiceList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isFreshload = true;
                page = 1;
                getServiceList();
            }
        });

        btn_compare.setOnClickListener(this);
        ll_paixu.setOnClickListener(this);
        ll_shaixuan.setOnClickListener(this);
        ll_city.setOnClickListener(this);
    }

    /**
     * Returns all three tab labels and arrows to the idle grey and folded icon; each popup calls
     * it when it closes.
     */
    private void colorRestore() {
        tv_paixu.setTextColor(Color.parseColor("#353535"));
        img_paixu.setImageResource(R.drawable.unfold);
        tv_city.setTextColor(Color.parseColor("#353535"));
        img_city.setImageResource(R.drawable.unfold);
        tv_shaixuan.setTextColor(Color.parseColor("#353535"));
        img_shaixuan.setImageResource(R.drawable.unfold);
    }

    private void initDatePX() {
        // Marks the first sort option chosen, matching a fresh screen before the user picks a
        // sort.
        for (int i = 0; i < orderList.size(); i++) {
            ConditionBean reportObj = new ConditionBean();
            reportObj.setCondition(orderList.get(i).getValue());
            if (i == 0) {
                reportObj.setChoose(true);
            } else {
                reportObj.setChoose(false);
            }
            reportList.add(reportObj);
        }
    }

    private void createPopupWindowPX() {
        // Outside taps and Back both close the window and restore tab colours, so the highlighted
        // tab never stays orange after dismissal.
        mPopWindows = new PopWindow_PaiXu(this);
        mPopWindows.setCancelOnClickOutside(new View.OnClickListener() {
            public void onClick(View arg0) {
                colorRestore();
                mPopWindows.dismiss();
            }
        });

        mPopWindows.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    colorRestore();
                    mPopWindows.dismiss();
                    result = true;
                }
                return result;
            }
        });

        reportAdapter = new ReportAdapter(this, reportList);
        mPopWindows.setMyAdapter(reportAdapter);
        mPopWindows.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every row and then toggles the tapped one, so at most one sort row ends
                // up chosen.
                for (int i = 0; i < reportList.size(); i++) {
                    if (reportList.get(i).isChoose()) {
                        reportList.get(i).setChoose(false);
                    }
                }
                reportList.get(position).setChoose(!reportList.get(position).isChoose());
                reportAdapter.notifyDataSetChanged();
                String orderName = reportList.get(position).getCondition();
                // Because reportList mirrors orderList by index, the same position gives the sort
                // id; for example tapping row 2 sends orderList.get(2).getId() as order.
                if(orderList.get(position).getValue().equals(orderName)) {
                    order = orderList.get(position).getId();
                }
                // A new sort restarts paging, so the response replaces the list instead of
                // appending.
                page = 1;
                colorRestore();
                mPopWindows.dismiss();
                getServiceList();
            }
        });

        // The sort tab turns orange with the unfolded arrow while the other two return to grey.
        tv_paixu.setTextColor(Color.parseColor("#ff6900"));
        img_paixu.setImageResource(R.drawable.no_unfold);
        tv_city.setTextColor(Color.parseColor("#353535"));
        img_city.setImageResource(R.drawable.unfold);
        tv_shaixuan.setTextColor(Color.parseColor("#353535"));
        img_shaixuan.setImageResource(R.drawable.unfold);

        // All three popups drop down under compare_line.
        mPopWindows.showAsDropDown(compare_line,0);
    }

    private void createPopupWindowCITY() {
        // isSwitchCity is passed to the window; it is set to "false" after a successful submit.
        popWindow_city = new PopWindow_City(this, isSwitchCity);
        popWindow_city.setCancelOnClickOutside(new View.OnClickListener() {
            public void onClick(View arg0) {
                colorRestore();
                popWindow_city.dismiss();
            }
        });

        popWindow_city.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    colorRestore();
                    popWindow_city.dismiss();
                    result = true;
                }
                return result;
            }
        });

        chooseCityAdapter = new PopuChooseCityAdapter(this, citylist);
        popWindow_city.setMyAdapter(chooseCityAdapter);
        popWindow_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same single-choice toggle as the sort popup, applied to citylist.
                for (int i = 0; i < citylist.size(); i++) {
                    if (citylist.get(i).isChoose()) {
                        citylist.get(i).setChoose(false);
                    }
                }
                citylist.get(position).setChoose(!citylist.get(position).isChoose());
                chooseCityAdapter.notifyDataSetChanged();
                String regionName = citylist.get(position).getName();
                if(citylist.get(position).getName().equals(regionName)) {
                    // Stores the sub-region id for the region parameter and shows its name on the
                    // city tab.
                    region_id = citylist.get(position).getId();
                    region = citylist.get(position).getName();
                    tv_city.setText(region);
                }
                // Choosing a region restarts at page 1 and reloads at once.
                page = 1;
                colorRestore();
                popWindow_city.dismiss();
                getServiceList();
            }
        });

        popWindow_city.setCityOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The city-switch button opens MyCityActivity under request code 101; the reload
                // happens in onActivityResult only if a city comes back.
                Intent intent = new Intent(mActivity,
                        MyCityActivity.class);
                startActivityForResult(intent, 101);
                page = 1;
                colorRestore();
                popWindow_city.dismiss();
            }
        });

        tv_paixu.setTextColor(Color.parseColor("#353535"));
        img_paixu.setImageResource(R.drawable.unfold);
        tv_city.setTextColor(Color.parseColor("#ff6900"));
        img_city.setImageResource(R.drawable.no_unfold);
        tv_shaixuan.setTextColor(Color.parseColor("#353535"));
        img_shaixuan.setImageResource(R.drawable.unfold);

        popWindow_city.showAsDropDown(compare_line,0);
    }

    private void createPopupWindowSX() {
        // 筛选
        popWindow_shaiXuan_People = new PopWindow_ShaiXuan_People(this,
                34, product_id,lifeChoosePeopleBean,company, company_id, sex,sex_id,
                age, age_id, practise, practise_id, real_name,
                new PopWindow_ShaiXuan_People.OnButtonClickListenser() {

                    @Override
                    public void onClickListener(String mcompany,
                                                String mcompany_id, String msex,String msex_id, String mage,
                                                String mage_id, String mpractise, String mpractise_id,
                                                String mname) {
                        // All four filters and the name are overwritten together from the window's
                        // callback, and paging restarts.
                        page = 1;
                        company = mcompany;
                        company_id = mcompany_id;
                        sex = msex;
                        sex_id = msex_id;
                        age = mage;
                        age_id = mage_id;
                        practise = mpractise;
                        practise_id = mpractise_id;
                        real_name = mname;
                        // The "全部" choice becomes an empty name, so getServiceList leaves
                        // real_name out of the request.
                        if ("全部".equals(real_name)) {
                            real_name = "";
                        }
                        colorRestore();
                        popWindow_shaiXuan_People.dismiss();
                        getServiceList();
                    }
                });
        popWindow_shaiXuan_People
                .setCancelOnClickOutside(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        colorRestore();
                        popWindow_shaiXuan_People.dismiss();
                    }
                });
        popWindow_shaiXuan_People.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    colorRestore();
                    popWindow_shaiXuan_People.dismiss();
                    result = true;
                }
                return result;
            }
        });

        tv_paixu.setTextColor(Color.parseColor("#353535"));
        img_paixu.setImageResource(R.drawable.unfold);
        tv_city.setTextColor(Color.parseColor("#353535"));
        img_city.setImageResource(R.drawable.unfold);
        tv_shaixuan.setTextColor(Color.parseColor("#ff6900"));
        img_shaixuan.setImageResource(R.drawable.no_unfold);

        popWindow_shaiXuan_People.showAsDropDown(compare_line,0);
    }

    // 获取经纪人列表
    private void getServiceList() {
        // 参数
        HashMap<String, String> baseMap = new HashMap<>();
        // sex, age and practise are always put, even when blank, while the other optional filters
        // are added only when non-blank.
        baseMap.put("token", getUserToken());
        if (!StringUtil.isBlank(company_id)) {
            baseMap.put("company", company_id);
        }
        baseMap.put("sex", sex_id);
        baseMap.put("age", age_id);
        baseMap.put("practise", practise_id);
        // Without an order the server gets the city name; with an order it gets the city id,
        // matching how getCityNextLevel queries.
        if (StringUtil.isBlank(order_id)) {
            baseMap.put("city", city);
        } else {
            baseMap.put("city", city_id);
        }
        if (!StringUtil.isBlank(product_id)) {
            baseMap.put("product_id", product_id);
        }
        if (!StringUtil.isBlank(order_id)) {
            baseMap.put("order_id", order_id);
        }
        if (!StringUtil.isBlank(order)) {
            baseMap.put("order", order);
        }
        if (!StringUtil.isBlank(region_id)) {
            baseMap.put("region", region_id);
        }
        if (!StringUtil.isBlank(real_name)) {
            baseMap.put("real_name", real_name);
        }

        // The page number goes as a string, like every other value in the map.
        baseMap.put("page", page + "");

        HttpSender sender = new HttpSender(HttpUrl.getAgentList, "经纪人列表", baseMap,
                new MyOnHttpResListener() {

                    @Override
                    public void onComplete(String json, String code,
                                           String msg, String data) {
                        // Stops the refresh or load-more spinner before the code check, so it ends
                        // on failures too.
                        mPtrFrame.refreshComplete();
                        // Only this exact code counts as success; any other code shows the server
                        // message.
                        if ("2101202".equals(code)) {
                            LifeAgentBean lifeAgentBean = GsonUtil.getInstance().json2Bean(data, LifeAgentBean.class);
                            // The total count text is set from the response before the rows are
                            // checked.
                            tv_num.setText("该产品下有"+lifeAgentBean.getNum()+"名经纪人");
                            List<LifeAgentBean.LifeAgent> objList = lifeAgentBean.getResult();
                            if (objList != null && objList.size() > 0) {
                                tv_num.setVisibility(View.VISIBLE);
                                ll_btn_compare.setVisibility(View.VISIBLE);
                                mPtrFrame.setVisibility(View.VISIBLE);
                                ll_noData.setVisibility(View.GONE);
                                // Page 1 replaces the list and later pages append to it. The
                                // adapter is created once and then notified of the new rows.
                                if (page == 1) {
                                    list.clear();
                                }
                                list.addAll(objList);
                                if (adapter == null) {
                                    adapter = new LifePeopleListAdapter(mActivity,list);
                                    listview.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty first page hides the list, count and compare bar and
                                // shows the no-data view; the adapter is notified so no old rows
                                // remain.
                                if (page == 1) {
                                    list.clear();
                                    mPtrFrame.setVisibility(View.GONE);
                                    tv_num.setVisibility(View.GONE);
                                    ll_btn_compare.setVisibility(View.GONE);
                                    ll_noData.setVisibility(View.VISIBLE);
                                    tv_noData.setText(R.string.no_agentlist);
                                    if(adapter!=null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }else {
                                    // An empty later page keeps the existing rows and only shows a
                                    // toast.
                                    T.ss("无更多数据啦！");
                                    ll_noData.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // On failure a load-more request is undone: if page was raised from 2
                            // to 3 and the call fails, page returns to 2, so the next pull asks
                            // for 3 again.
                            if (page > 1) {
                                page--;
                            }
                            T.ss(msg);
                        }
                    }
                }, isFreshload);
        sender.setContext(mActivity);
        sender.sendPost();
    }


    // 获取城市下一级
    private void getCityNextLevel() {
        // 参数
        HashMap<String, String> baseMap = new HashMap<>();
        // The lookup key follows the same rule as the list request: a city name when there is no
        // order, otherwise a city id.
        baseMap.put("token", getUserToken());
        if (StringUtil.isBlank(order_id)) {
            baseMap.put("type", "name");
            baseMap.put("value", city);
        } else {
            baseMap.put("value", city_id);
            baseMap.put("type", "id");
        }

        HttpSender sender = new HttpSender(HttpUrl.getCityNextLevel, "获取城市下一级",
                baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code,
                                   String msg, String data) {
                // Other codes are ignored without a message; a null bean shows the server message
                // and changes nothing.
                if ("0101200".equals(code)) {
                    LifeChooseCityBean obj = GsonUtil.getInstance().json2Bean(data, LifeChooseCityBean.class);
                    if (obj == null) {
                        T.ss(msg);
                        return;
                    }
                    // The server's parent city replaces both the city label and city_id, so later
                    // requests use its values.
                    city = obj.getParent().getName();
                    city_id = obj.getParent().getId();
                    tv_city.setText(city);

                    // The region list is replaced only when the server returns sub-regions;
                    // otherwise the old list stays and a message is shown.
                    List<LifeNextCityBean> objList = obj.getSon();
                    if (objList != null && objList.size() > 0) {
                        citylist.clear();
                        citylist.addAll(objList);
                    } else {
                        T.ss(msg);
                    }
                }
            }
        });
        sender.setContext(mActivity);
        sender.sendPost();
    }


    //提交询价
    private void getServiceSubmitOrder() {
        // 参数
        HashMap<String, String> baseMap = new HashMap<>();
        // Unlike the list request, most parameters go in even when blank; only company, fee,
        // quota, range and the product_* fields are optional.
        baseMap.put("token", getUserToken());
        // agent_id is the comma-joined selection built by the adapter's checkbox clicks, such as
        // "12,35".
        baseMap.put("agent_id", agent_id);
        if (!StringUtil.isBlank(company_id)) {
            baseMap.put("company", company_id);
        }
        baseMap.put("product_id", product_id);
        baseMap.put("sex", sex_id);
        baseMap.put("age", age_id);
        baseMap.put("practise", practise_id);
        baseMap.put("city", city_id);
        baseMap.put("order", order);
        baseMap.put("region", region_id);
        baseMap.put("order_id", order_id);
        baseMap.put("real_name", real_name);
        if (!StringUtil.isBlank(fee_id)) {
            baseMap.put("fee", fee_id);
        }
        if (!StringUtil.isBlank(quota_id)) {
            baseMap.put("quota", quota_id);
        }
        if (!StringUtil.isBlank(range_id)) {
            baseMap.put("range", range_id);
        }
        if (!StringUtil.isBlank(product_sex_id)) {
            baseMap.put("product_sex", product_sex_id);
        }
        if (!StringUtil.isBlank(product_age_id)) {
            baseMap.put("product_age", product_age_id);
        }
        HttpSender sender = new HttpSender(HttpUrl.getAgentSubmitOrder, "提交询价",
                baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code,
                                   String msg, String data) {
                if ("0001000".equals(code)) {
                    CheckMakeInquiryBean obj = GsonUtil.getInstance().json2Bean(data, CheckMakeInquiryBean.class);
                    // The returned order id replaces order_id, switching later list requests to
                    // order mode, which sends city_id and order_id.
                    order_id = obj.getOrder_id();
                    intent.setClass(mActivity, PeopleSubmitDialogActivity.class);
                    // The dialog receives how many agents were selected, taken from the selection
                    // map.
                    intent.putExtra("number", mSelectState.size()+"");
                    if(!"no".equals(showHead)) {
                        titleBar.showRight();
                    }else {
                        titleBar.hideRight();
                    }
                    isSwitchCity = "false";
                    // Request code 100 comes back to onActivityResult, which clears the selection
                    // and reloads on RESULT_OK.
                    startActivityForResult(intent, 100);
                } else {
                    T.ss(msg);
                }
            }
        });
        sender.setContext(mActivity);
        sender.sendPost();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_city:
                createPopupWindowCITY();
                break;
            case R.id.ll_shaixuan:
                createPopupWindowSX();
                break;
            case R.id.btn_compare:
                // Submitting needs at least one ticked agent; with none, a toast is shown and no
                // request is sent.
                if (mSelectState.size() == 0) {
                    T.ss("请至少选择一个经纪人");
                } else {
                    getServiceSubmitOrder();
                }
                break;
            case R.id.ll_paixu:
                createPopupWindowPX();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The city screen signals a chosen city with result code 100 and puts an AddressBean
            // under the "city" extra.
            case 101:// 所在城市
                if (resultCode == 100) {
                    AddressBean obj = (AddressBean) data.getSerializableExtra("city");
                    // A new city drops the old region, because the region ids belonged to the
                    // previous city.
                    tv_city.setTextColor(getResources().getColor(R.color.text_main_color));
                    tv_city.setText(obj.getName());
                    city = obj.getName();
                    city_id = obj.getId();
                    region_id = "";
                    region = "";
                    // Refreshes the regions for the new city and reloads the list. Both requests
                    // run at the same time, and the list request uses the new city.
                    getCityNextLevel();
                    getServiceList();
                }
                break;
        }

        // Only RESULT_OK from the submit dialog resets the selection state and reloads page 1.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:// 查看询价
                    // All selection fields are cleared together so mSelectState, ids, id and
                    // agent_id stay in step.
                    page = 1;
                    isCheck = false;
                    mSelectState.clear();
                    agent_id = "";
                    ids.clear();
                    id = "";
                    System.out.println("最后得到的id是：" + agent_id);
                    getServiceList();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts on resume and ends on pause, so each visit is counted as one page
        // view.
        MobclickAgent.onPageStart("寿险经纪人列表页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("寿险经纪人列表页面");
        MobclickAgent.onPause(this);
    }

    /**
     * Inner class, so it reads and writes the activity's list, mSelectState, ids, id and agent_id
     * directly.
     */
    class LifePeopleListAdapter extends Adapter<LifeAgentBean.LifeAgent> {
        BaseActivity activity;
        TextView tv_like_num;
        int num;
        public LifePeopleListAdapter(BaseActivity activity,
                                     List<LifeAgentBean.LifeAgent> list) {
            // Each row is inflated from life_people_listitem through the base Adapter, which hands
            // back a ViewHolder per row.
            super(activity, list, R.layout.life_people_listitem);
            this.activity = activity;
        }

        @Override
        public void getview(ViewHolder vh, final int position, final LifeAgentBean.LifeAgent T) {
            CheckBox checkBox = vh.getView(R.id.checkBox);
            ImageView img_avator = vh.getView(R.id.img_avator);
            TextView tv_real_name = vh.getView(R.id.tv_real_name);
            TextView tv_company_name = vh.getView(R.id.tv_company_name);
            TextView tv_practise_dt = vh.getView(R.id.tv_practise_dt);
            TextView tv_advice_num = vh.getView(R.id.tv_advice_num);
            tv_like_num = vh.getView(R.id.tv_like_num);
            TextView tv_region = vh.getView(R.id.tv_region);
            TextView tv_level = vh.getView(R.id.tv_level);

            // Loads the avatar cropped, using img_head as the placeholder image.
            ImgLoader.getInstance().displayCrop(activity, img_avator, T.getAvator(), R.drawable.img_head);
            tv_real_name.setText(T.getReal_name());
            tv_company_name.setText(T.getCompany_name());
            tv_practise_dt.setText("从业 " +T.getPractise_dt()+" 年");
            tv_advice_num.setText("咨询数 " + T.getAdvice_num());
            tv_region.setText(T.getRegion());
            tv_level.setText("LV." + T.getLevel());
            // Level picks a badge: below 1 uses leve0, 1 to 6 leve1, 7 to 12 leve7, 13 to 18
            // leve13, 19 to 24 leve19, and 25 up leve25; for example level 10 gets shape_leve7.
            int level = Integer.parseInt(T.getLevel());
            if (level<1){
                tv_level.setBackgroundResource(R.drawable.shape_leve0);
            } else if (level<7){
                tv_level.setBackgroundResource(R.drawable.shape_leve1);
            } else if (level<13){
                tv_level.setBackgroundResource(R.drawable.shape_leve7);
            } else if (level<19){
                tv_level.setBackgroundResource(R.drawable.shape_leve13);
            } else if (level<25){
                tv_level.setBackgroundResource(R.drawable.shape_leve19);
            } else {
                tv_level.setBackgroundResource(R.drawable.shape_leve25);
            }
            // A blank like count shows as 0; otherwise the count is shown and parsed as an
            // integer.
            if (StringUtil.isBlank(T.getLike_num())){
                tv_like_num.setText("被赞 "+"0");
            } else {
                tv_like_num.setText("被赞 " + T.getLike_num());
                num = Integer.parseInt(T.getLike_num());
            }
            // The checkbox state is read from mSelectState by agent id, not by position, so a
            // recycled row shows the right state for the agent it now displays.
            int _id = Integer.valueOf(list.get(position).getAgent_id());
            boolean selected = mSelectState.get(_id, false);
            checkBox.setChecked(selected);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Reads the agent at click time through the captured position.
                    LifeAgentBean.LifeAgent bean = list.get(position);
                    int _id = Integer.valueOf(bean.getAgent_id());
                    System.out.println("_id>>>>"+_id);
                    // Toggles against the stored state instead of the checkbox's own state, so the
                    // map decides what is selected.
                    boolean selected = !mSelectState.get(_id, false);
                    if(selected) {

                        mSelectState.put(_id, true);
                        ids.add(""+bean.getAgent_id());
                        // Builds agent_id from the list text: ["12","35"] prints as "[12, 35]",
                        // brackets are removed to give "12, 35", then spaces give "12,35".
                        String s = ids.toString().replace("[","");
                        id = s.replace("]","");
                        if (id.contains(" ")) {
                            id = id.replace(" ", "");
                        }
                        isCheck = true;
                        System.out.println("添加的》》》id>>" + id);

                    } else {
                        mSelectState.delete(_id);
                        // Removes by string value, so the matching id is taken out of ids, not an
                        // index.
                        ids.remove(bean.getAgent_id());
                        String s = ids.toString().replace("[","");
                        id = s.replace("]","");
                        if (id.contains(" ")) {
                            id = id.replace(" ", "");
                        }
                        isCheck = false;
                        System.out.println("删除的<<<<id" + id);

                    }
                    // agent_id is rebuilt after every tick or untick, so it always matches the
                    // current ids list.
                    agent_id = id;
                    System.out.println("单选的id>>>" + id);
                }
            });

        }
    }

}
