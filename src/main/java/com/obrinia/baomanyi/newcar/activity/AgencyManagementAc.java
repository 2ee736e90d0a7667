/*
 * Dealer-management screen for new cars: on creation it fires two independent POST requests, one
 * filling company details and main car types, the other filling agent, pending-agent and car
 * counts plus the reception rule. Both callbacks write into the same view fields and each toggles
 * the body container, so the later response decides its visibility. The id from the first response
 * is handed to the sub-screens opened by the four rows, and results coming back from those screens
 * trigger a reload of one or both requests.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AgencyManagementDeBBean;
import com.obrinia.bean.AgencyManagementDeBean;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/***********************************************
 * 新车经销商管理
 ***********************************************
 */
public class AgencyManagementAc extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_all;//主体
    private RelativeLayout rl_agent;//经纪人
    private RelativeLayout rl_agent_wait;//待审核经纪人
    private RelativeLayout rl_car_type;//主营车型
    private RelativeLayout rl_rule;//询价接待规则
    private TextView tv_company_name;//公司名称
    private TextView tv_address;//公司地址
    private TextView tv_phone;//公司电话
    private TextView tv_head_name;//公司负责人
    private TextView tv_car_type;//主营车型
    private TextView tv_agent_number;//经纪人数量
    private TextView tv_agent_wait_number;//待审核经纪人数量
    private TextView tv_car_number;//主营车型数量
    private TextView tv_rule;//询价接待规则

    /**
     * Dealer id from the agency-info response; it stays null until that response succeeds, and
     * rows clicked earlier pass null as the "id" extra.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_car_agency_management);
        initView();
        // The two requests are not chained, so their responses can arrive in either order.
        getAgencyInfo();
        getStatistics();
    }

    private void initView() {
        ll_all = (LinearLayout) findMyViewById(R.id.ll_all);
        rl_agent = (RelativeLayout) findMyViewById(R.id.rl_agent);
        rl_agent_wait = (RelativeLayout) findMyViewById(R.id.rl_agent_wait);
        rl_car_type = (RelativeLayout) findMyViewById(R.id.rl_car_type);
        rl_rule = (RelativeLayout) findMyViewById(R.id.rl_rule);
        tv_company_name = (TextView) findMyViewById(R.id.tv_company_name);
        tv_address = (TextView) findMyViewById(R.id.tv_address);
        tv_phone = (TextView) findMyViewById(R.id.tv_phone);
        tv_head_name = (TextView) findMyViewById(R.id.tv_head_name);
        tv_car_type = (TextView) findMyViewById(R.id.tv_car_type);
        tv_agent_number = (TextView) findMyViewById(R.id.tv_agent_number);
        tv_agent_wait_number = (TextView) findMyViewById(R.id.tv_agent_wait_number);
        tv_car_number = (TextView) findMyViewById(R.id.tv_car_number);
        tv_rule = (TextView) findMyViewById(R.id.tv_rule);

        rl_agent.setOnClickListener(this);
        rl_agent_wait.setOnClickListener(this);
        rl_car_type.setOnClickListener(this);
        rl_rule.setOnClickListener(this);
    }

    @Override
    public void onRightClick() {
        // Passes the hotline_phone string resource id, not the number text, to
        // AndroidUtil.callPhone.
        AndroidUtil.callPhone(mActivity, R.string.hotline_phone);
    }

    private void getAgencyInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", getUserToken());
        // Always sends "0" here; the id field is filled from the response, not from this
        // parameter.
        map.put("id", "0");
        HttpSender sender = new HttpSender(HttpUrl.getAgencyInfo, "获取经销商详细信息", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {

                AgencyManagementDeBean obj = GsonUtil.getInstance().json2Bean(data, AgencyManagementDeBean.class);
                // Only the code "0001000" takes the success branch; any other code hides the whole
                // body, even if the statistics request already showed it.
                if ("0001000".equals(code)) {
                    ll_all.setVisibility(View.VISIBLE);
                    id = obj.getId();
                    tv_company_name.setText(obj.getName());//公司名称
                    tv_phone.setText(obj.getTelephone());//公司电话
                    tv_head_name.setText(obj.getLeader());//公司负责人

                    // Any province not in these four, null included, is prefixed; since this is
                    // string concatenation, a null part appears as the text "null" in the address.
                    if (!"上海".equals(obj.getProvince()) && !"重庆".equals(obj.getProvince())
                            && !"北京".equals(obj.getProvince()) && !"天津".equals(obj.getProvince())) {
                        //直辖市不显示省份
                        tv_address.setText(obj.getProvince() + obj.getCity() + obj.getRegion() + obj.getAddress());
                    } else {
                        tv_address.setText(obj.getCity() + obj.getRegion() + obj.getAddress());
                    }
                    tv_car_type.setText(obj.getSale());//主营车型
                } else {
                    ll_all.setVisibility(View.GONE);
                    T.ss(msg);
                }
            }
        }, false);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    /**
     * 经销商管理首页统计
     */
    private void getStatistics() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", getUserToken());
        HttpSender sender = new HttpSender(HttpUrl.getStatistics, "新车-经销商管理-首页(经纪人、待审核经纪人、主营车辆、询价接待规则统计", map, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                AgencyManagementDeBBean obj = GsonUtil.getInstance().json2Bean(data, AgencyManagementDeBBean.class);
                // On failure this hides the body too, including company details that getAgencyInfo
                // may already have filled.
                if ("0001000".equals(code)) {
                    ll_all.setVisibility(View.VISIBLE);
                    // Each count is concatenated with its unit, e.g. an agent_total of 5 becomes
                    // "5人".
                    tv_agent_number.setText(obj.getAgent_total() + "人");//经纪人人数
                    tv_agent_wait_number.setText(obj.getAgent_wait_total() + "人");//待审核经纪人人数
                    tv_car_number.setText(obj.getSale_car_total() + "款");//主营车型数量

                    // Maps the allocation code to a label: "1" rotation (轮替), "2" all (全部), and
                    // any other value, null included, falls to shifts (排班).
                    if ("1".equals(obj.getAllocation())) {
                        tv_rule.setText("轮替");
                    } else if ("2".equals(obj.getAllocation())) {
                        tv_rule.setText("全部");
                    } else {
                        tv_rule.setText("排班");
                    }
                } else {
                    ll_all.setVisibility(View.GONE);
                    T.ss(msg);
                }
            }
        }, false);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    /**
     * One Intent is reused for every click, so extras put by an earlier click remain on it when a
     * later row opens another screen.
     */
    Intent intent = new Intent();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_agent://经纪人
                intent.setClass(mActivity, NewCarAgentAc.class);
                intent.putExtra("id", id);
                // Request code 100 marks screens whose changes only affect the statistics counts.
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_agent_wait://待审核经纪人
                intent.setClass(mActivity, NewCarAgentWaitAc.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_car_type://主营车型
                intent.setClass(mActivity, NewCarTypeMainAc.class);
                // Uses request code 101 because a change here also alters the main car types text,
                // which comes from getAgencyInfo.
                startActivityForResult(intent, 101);
                break;
            case R.id.rl_rule://询价接待规则
                intent.setClass(mActivity, NewCarReceptionRuleAc.class);
                intent.putExtra("id", id);
                // Sends the displayed label, not the raw allocation code, e.g. "轮替" rather than
                // "1".
                intent.putExtra("allocation", tv_rule.getText().toString());
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other non-OK results reload nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {//代表页面有数据修改
                getStatistics();
            } else {
                // Any other request code, here 101, reloads both requests since tv_car_type is set
                // only by the agency-info response.
                getAgencyInfo();
                getStatistics();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name matches the one passed to onPageEnd in onPause so the Umeng analytics
        // page-start and page-end calls pair up.
        MobclickAgent.onPageStart("经销商管理");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("经销商管理");
        MobclickAgent.onPause(this);
    }
    
}
