/*
 * Shows the agents already chosen for an order, in one of two modes set by the "fromWhere" extra.
 * "1" means car insurance, using the car endpoints, CarPeopleListAdapter and carSalsemanList. Any
 * other value means life insurance, using the life endpoints, LifeChooseAgentAdapter2 and
 * lifeSalsemanList. onCreate reads the extras, picks the list and delete URLs, builds the views
 * and loads page 1; pull-to-refresh and load-more call the same getSelectAgentList with a changed
 * page. A long press asks for confirmation, deletes the agent on the server, then removes the row
 * and lowers the shown count. The compare button opens LifePeopleListActivity with search fields
 * that a life-mode list response fills in.
 */
package com.obrinia.baomanyi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.adapter.CarPeopleListAdapter;
import com.obrinia.adapter.LifeChooseAgentAdapter2;
import com.obrinia.baomanyi.webviewactivity.PeopleDetailActivity;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarPiccInitBean;
import com.obrinia.bean.LifeAgentBean;
import com.obrinia.bean.LifeChoosePeopleBean;
import com.obrinia.bean.LifeInsuredToH5Bean;
import com.obrinia.bean.SalsemanBean;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.MyDialog2;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//已选经纪人列表页
public class ChoosePeopleListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView tv_product, tv_num;
    private ListView listview;
    /**
     * Rows for life mode; this list is passed to the adapter in initView, and every change to it
     * is followed by notifyDataSetChanged.
     */
    private List<LifeAgentBean.LifeAgent> lifeSalsemanList = new ArrayList<LifeAgentBean.LifeAgent>();
    /**
     * Rows for car mode, handled the same way as lifeSalsemanList.
     */
    private List<SalsemanBean> carSalsemanList = new ArrayList<SalsemanBean>();
    private CarPeopleListAdapter mCarPeopleListAdapter;
    private LifeChooseAgentAdapter2 mLifeChooseAgentAdapter;
    /**
     * Delete endpoint picked in onCreate by mode, so deleteAgent never has to branch on the URL.
     */
    private String deleteUrl;
    private CustomRefreshLayout mPtrFrame;
    /**
     * 1-based page sent to the server: a response for page 1 replaces the list, and a higher page
     * appends to it.
     */
    private int page = 1;
    /**
     * Passed to every HttpSender; it is false for the first load from onCreate and becomes true
     * once the user pulls.
     */
    private boolean isFreshload = false;
    private LifeInsuredToH5Bean obj = new LifeInsuredToH5Bean();


    /**
     * Forwarded by the compare button. fee_id, quota_id and range_id come from the intent, company
     * from the intent and then from each life response, and the rest only from a successful
     * life-mode response, so in car mode they stay null.
     */
    private String product_id, quota_id, range_id, fee_id, company, sex, age, practise, region;
    LifeChoosePeopleBean lifeChoosePeopleBean;
    /**
     * Reassigned in onClick before use, so its starting value is never started.
     */
    Intent intent = new Intent();
    private String orderid;
    private String fromWhere;
    /**
     * Set on each item tap just before the detail page is opened.
     */
    private String url, id;///跳到详情需要
    private String type;
    private String getAllurl;
    private Button btn_compare;
    /**
     * Total count as text from the list response, kept so each delete can lower it by one.
     */
    private String num;
    private RelativeLayout rl_title;
    private LinearLayout ll_noData;
    private String city;
    private String product_age_id, product_sex_id;
    private String isLate;
    /**
     * checkOrder and isLate together decide whether the compare button is shown.
     */
    private String checkOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_choose_people_list);
        getDateFromIntent();
        // In car mode type is cleared, so list requests carry a null "type" value.
        if ("1".equals(fromWhere)) {//车险的
            type = null;
            getAllurl = HttpUrl.getCarChooseSalsmanList;
            deleteUrl = HttpUrl.deleteAgent;
        } else { //人身险 传递参数
            getAllurl = HttpUrl.getSelectAgentList;
            deleteUrl = HttpUrl.lifeDeleteAgent;
        }
        initView();
        // The first load runs with page 1 and isFreshload false.
        getSelectAgentList();
    }


    private void getDateFromIntent() {
        product_sex_id = getIntent().getStringExtra("product_sex_id");
        product_age_id = getIntent().getStringExtra("product_age_id");
        fee_id = getIntent().getStringExtra("fee_id");
        range_id = getIntent().getStringExtra("range_id");
        quota_id = getIntent().getStringExtra("quota_id");
        lifeChoosePeopleBean = (LifeChoosePeopleBean) getIntent().getSerializableExtra("lifeChoosePeopleBean");//从列表传过来的object
        fromWhere = getIntent().getStringExtra("fromWhere");
        orderid = getIntent().getStringExtra("orderid");
        type = getIntent().getStringExtra("type");
        city = getIntent().getStringExtra("city_id");
        company = getIntent().getStringExtra("company");
        isLate = getIntent().getStringExtra("isLate");
        checkOrder = getIntent().getStringExtra("checkOrder");
    }

    public void initView() {
        listview = (ListView) findViewById(R.id.listview);
        tv_num = (TextView) findViewById(R.id.tv_num1);
        tv_product = (TextView) findViewById(R.id.tv_product);
        btn_compare = (Button) findMyViewById(R.id.btn_compare);
        rl_title = (RelativeLayout) findMyViewById(R.id.rl_title);
        ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);
        mPtrFrame = (CustomRefreshLayout) findMyViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // The button is shown unless checkOrder is "no" or isLate is "yes"; for example,
        // checkOrder null with isLate "no" shows it.
        if (!"no".equals(checkOrder) && !"yes".equals(isLate)) {
            btn_compare.setVisibility(View.VISIBLE);
        } else {
            btn_compare.setVisibility(View.GONE);
        }
        if ("1".equals(fromWhere)) {
            // Car mode passes null and "2" as extra adapter arguments.
            mCarPeopleListAdapter = new CarPeopleListAdapter(mActivity, carSalsemanList, null, "2");
            listview.setAdapter(mCarPeopleListAdapter);
        } else {
            mLifeChooseAgentAdapter = new LifeChooseAgentAdapter2(mActivity, lifeSalsemanList);
            listview.setAdapter(mLifeChooseAgentAdapter);
        }

        initEvent();
    }

    private void initEvent() {
        pull();
        btn_compare.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        // A long press vibrates for 100 ms and then opens the confirm dialog; returning true
        // consumes the event, so onItemClick does not also open the detail page.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int poisition, long arg3) {
                Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);
                showDeleteDialog(poisition);
                return true;
            }
        });
    }

    private void pull() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more moves to the next page before the request, and a failed response steps
                // page back.
                isFreshload = true;
                page++;
                getSelectAgentList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh goes back to page 1, so a non-empty response clears the list before
                // adding rows.
                isFreshload = true;
                page = 1;
                getSelectAgentList();
            }
        });
    }


    @Override
    public void onRightClick() {
        AndroidUtil.callPhone(mActivity, R.string.hotline_phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_compare:
                // The extras here are the search fields saved from the last life-mode response,
                // together with the original order and product filters; "showHead" "no" and
                // "isSwitchCity" "false" are fixed values for the target screen.
                intent = new Intent(this, LifePeopleListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("lifeChoosePeopleBean", lifeChoosePeopleBean);
                intent.putExtras(bundle);
                intent.putExtra("company_id", company);
                intent.putExtra("sex_id", sex);
                intent.putExtra("age_id", age);
                intent.putExtra("practise_id", practise);
                intent.putExtra("city_id", city);
                intent.putExtra("product_id", product_id);
                intent.putExtra("region", region);
                intent.putExtra("order_id", orderid);
                intent.putExtra("fee_id", fee_id);
                intent.putExtra("quota_id", quota_id);
                intent.putExtra("range_id", range_id);
                intent.putExtra("product_age_id", product_age_id);
                intent.putExtra("product_sex_id", product_sex_id);
                intent.putExtra("showHead", "no");
                intent.putExtra("isSwitchCity", "false");
                startActivity(intent);
                break;
        }
    }


    private void showDeleteDialog(final int position) {
        // Only the right button ("确定") deletes; the left one just closes the dialog.
        MyDialog2 cityDialog = new MyDialog2(this, "确定删除该经纪人吗", "取消", "确定", "", new MyDialog2.ConfirmListener() {
            @Override
            public void onClickRight() {
                deleteAgent(position);
            }

            @Override
            public void onClickLeft() {
            }
        });
        cityDialog.show();
    }

    /**
     * position indexes the current mode's list, so it must still match that list when the server
     * replies, because the same index is removed there.
     */
    private void deleteAgent(final int position) {
        HashMap<String, String> baseMap = new HashMap<String, String>();
        String agent_id;
        if ("1".equals(fromWhere)) {
            // In car mode the agent is identified by its user_id; life mode uses agent_id and also
            // sends type.
            agent_id = carSalsemanList.get(position).getUser_id();
        } else {
            agent_id = lifeSalsemanList.get(position).getAgent_id();
            baseMap.put("type", type);
        }
        baseMap.put("token", getUserToken());
        baseMap.put("order_id", orderid);
        baseMap.put("agent_id", agent_id);
        HttpSender sender = new HttpSender(deleteUrl, "删除已选经纪人", baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // On "0001000" the row is removed locally only after the server confirms; any
                // other code shows the server message and leaves the list unchanged.
                if ("0001000".equals(code)) {
                    T.ss("删除成功!");
                    if ("1".equals(fromWhere)) {
                        // The count is lowered only while it is positive; for example, "3" becomes
                        // "2", while "0" stays as it is.
                        if (!StringUtil.isBlank(num)) {
                            int num2 = Integer.parseInt(num);
                            if (num2 > 0) {
                                num = "" + (num2 - 1);
                                tv_num.setText(num);
                            }
                        }
                        // The adapter is notified right after the removal, so the list view and
                        // the data stay in step.
                        carSalsemanList.remove(position);
                        mCarPeopleListAdapter.notifyDataSetChanged();
                    } else {
                        if (!StringUtil.isBlank(num)) {
                            int num2 = Integer.parseInt(num);
                            if (num2 > 0) {
                                num = "" + (num2 - 1);
                                tv_num.setText(num);
                            }
                        }
                        lifeSalsemanList.remove(position);
                        mLifeChooseAgentAdapter.notifyDataSetChanged();
                    }
                } else {
                    T.ss(msg);
                }
            }
        });
        sender.setContext(this);
        sender.sendPost();
    }

    private void getSelectAgentList() {
        HashMap<String, String> baseMap = new HashMap<String, String>();
        baseMap.put("token", getUserToken());
        baseMap.put("type", type);
        baseMap.put("order_id", orderid);
        baseMap.put("limit", "10");
        baseMap.put("page", page + "");
        HttpSender sender = new HttpSender(getAllurl, "已选经纪人列表", baseMap, new MyOnHttpResListener() {

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Stops the pull indicator first, so it ends whatever the response code is.
                mPtrFrame.refreshComplete();
                if ("0001000".equals(code)) {
                    if ("1".equals(fromWhere)) {//车险的列表
                        // Car mode parses the "data" part as CarPiccInitBean, taking its rows and
                        // total count from it.
                        CarPiccInitBean obj = GsonUtil.getInstance().json2Bean(data, CarPiccInitBean.class);
                        List<SalsemanBean> objList = obj.getResult();
                        num = obj.getNum();
                        if (!StringUtil.isBlank(num)) {
                            tv_num.setText(num);
                        }
                        // A non-empty page replaces the rows on page 1 and appends on later pages.
                        // An empty page 1 shows the no-data view and hides the list, while an
                        // empty later page only shows a toast.
                        if ((objList != null) && (objList.size() > 0)) {
                            if (page == 1) {
                                carSalsemanList.clear();
                            }
                            carSalsemanList.addAll(objList);
                            mCarPeopleListAdapter.notifyDataSetChanged();
                            rl_title.setVisibility(View.VISIBLE);
                            ll_noData.setVisibility(View.GONE);
                            mPtrFrame.setVisibility(View.VISIBLE);
                        } else {
                            if (page == 1) {
                                rl_title.setVisibility(View.GONE);
                                ll_noData.setVisibility(View.VISIBLE);
                                mPtrFrame.setVisibility(View.GONE);
                            } else {
                                rl_title.setVisibility(View.VISIBLE);
                                T.ss("无更多数据啦！");
                            }
                        }
                    } else {//人身险的列表
                        // Life mode parses "data" as LifeAgentBean, which also carries the product
                        // name and the search filters.
                        LifeAgentBean obj = GsonUtil.getInstance().json2Bean(data, LifeAgentBean.class);
                        num = obj.getNum();
                        if (!StringUtil.isBlank(num)) {
                            tv_num.setText(num);
                        }
                        // In life mode the header is shown before the rows are checked; an empty
                        // page 1 below hides it again.
                        rl_title.setVisibility(View.VISIBLE);
                        // The product name is shown only when type is "1".
                        if ("1".equals(type)) {
                            tv_product.setVisibility(View.VISIBLE);
                            tv_product.setText(obj.getProduct_name());
                        } else {
                            tv_product.setVisibility(View.GONE);
                        }
                        // Saves the server's search filters, which replace company from the
                        // intent, so the compare button sends exactly the filters behind this
                        // list.
                        company = obj.getSearch().getCompany_id();
                        sex = obj.getSearch().getSex();
                        age = obj.getSearch().getAge();
                        practise = obj.getSearch().getPractise();
                        product_id = obj.getSearch().getProduct_id();
                        city = obj.getSearch().getCity();
                        region = obj.getSearch().getRegion();
                        List<LifeAgentBean.LifeAgent> objList = obj.getResult();
                        if ((objList != null) && (objList.size() > 0)) {
                            if (page == 1) {
                                lifeSalsemanList.clear();
                            }
                            lifeSalsemanList.addAll(objList);
                            rl_title.setVisibility(View.VISIBLE);
                            ll_noData.setVisibility(View.GONE);
                            mPtrFrame.setVisibility(View.VISIBLE);
                            mLifeChooseAgentAdapter.notifyDataSetChanged();
                        } else {
                            if (page == 1) {
                                rl_title.setVisibility(View.GONE);
                                ll_noData.setVisibility(View.VISIBLE);
                                mPtrFrame.setVisibility(View.GONE);
                            } else {
                                T.ss("无更多数据啦！");
                                rl_title.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if ("0001002".equals(code)) {
                    if (page == 1) {
                        rl_title.setVisibility(View.GONE);
                        ll_noData.setVisibility(View.VISIBLE);
                        mPtrFrame.setVisibility(View.GONE);
                    } else {
                        T.ss("无更多数据啦！");
                        rl_title.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed load-more gives back its page so the next pull asks for it again.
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

    /**
     * A tap opens the web detail page; the car and life modes differ only in the id field, the
     * detail URL and the "mtype" value.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        //经纪人的详情
        Intent intent = new Intent(this, PeopleDetailActivity.class);
        String mtype;
        if ("1".equals(fromWhere)) {
            id = carSalsemanList.get(position).getUser_id();
            url = HttpUrl.H5CarAgentDetail;
            mtype = "car";
        } else {
            id = lifeSalsemanList.get(position).getAgent_id();
            url = HttpUrl.H5LifeAgentDetail;
            mtype = "life";
        }
        intent.putExtra("title", "经纪人详情");
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        intent.putExtra("mtype", mtype);
        // The detail page always gets enter_id "0" from this screen.
        intent.putExtra("enter_id", "0");
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is started here and ended in onPause under the same page name, so the two
        // names must stay the same.
        MobclickAgent.onPageStart("已选经纪人列表页面");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("已选经纪人列表页面");
        MobclickAgent.onPause(this);
    }
}
