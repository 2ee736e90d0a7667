/*
 * Manual quote-inquiry screen: two fragments share one container and are switched by two tab
 * buttons, and a banner is filled from the server for module "cx_offline". After a banner list
 * loads, the shown ad ids are reported once. Tapping a banner first reports the click and, when
 * that request answers, opens the ad's page in a web view. The title bar's right action opens the
 * user's car list, going through login first when needed and resuming in onActivityResult.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.google.gson.reflect.TypeToken;
import com.obrinia.base.BaseActivityWithFragment;
import com.obrinia.bean.BanerBean;
import com.obrinia.fragment.CameraBaojiaFragment;
import com.obrinia.fragment.PreciseBaojiaFragment;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.SimpleImageBanner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：人工询价
 */

public class CarPiccAdviseActivity extends BaseActivityWithFragment implements View.OnClickListener {

    private TextView leftbutton;
    private TextView rightbutton;
    private SimpleImageBanner banner;
    /**
     * Request code for the login started by onRightClick; onActivityResult uses it to continue to
     * the car list.
     */
    private final int CARLIST = 100;
    /**
     * Shared Intent reused by startIntentToLogin for every login launch.
     */
    Intent intent = new Intent();
    /**
     * Module key sent with both the banner request and the display report.
     */
    private String module = "cx_offline";
    private String ad_id;
    private List<BanerBean> banerList = new ArrayList<BanerBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_picc_advise);
        initView();
        initEvent();
        getServersBanner();
    }

    private void initView() {
        // The order of addFragment fixes the indices onClick passes to showFragment: 0 is
        // PreciseBaojiaFragment and 1 is CameraBaojiaFragment.
        addFragment(new PreciseBaojiaFragment());
        addFragment(new CameraBaojiaFragment());
        showFragment(0, R.id.fragment_carpicc);
        leftbutton = (TextView) findMyViewById(R.id.leftbutton);
        rightbutton = (TextView) findMyViewById(R.id.rightbutton);
        banner = (SimpleImageBanner) findViewById(R.id.simple_banner);
    }

    private void initEvent() {
        leftbutton.setOnClickListener(this);
        rightbutton.setOnClickListener(this);
        banner.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                getBanersClickNumbers(position);
            }
        });
    }

    // 获取banner
    private void getServersBanner() {
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        baseMap.put("module", module);
        HttpSender sender = new HttpSender(HttpUrl.getBaners, "获取Banner图", baseMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                if ("0001000".equals(code)) {
                    // Parsed from the full json rather than data, because HttpBaseList wraps the
                    // list along with the response fields.
                    HttpBaseList<BanerBean> bean = (HttpBaseList<BanerBean>) GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<BanerBean>>() {
                    }.getType());
                    List<BanerBean> objList = bean.getData();
                    if (objList != null && objList.size() > 0) {
                        banerList.clear();
                        banerList.addAll(objList);
                        // The display report is sent only after the banner shows a non-empty list.
                        banner.placeholder(R.drawable.hq_normalimage).setSource(banerList).startScroll();
                        getBanersRecordNumbers();
                    } else {
                        // With no banners, a static image is shown and no display report is sent.
                        banner.setBackgroundResource(R.drawable.hq_normalimage);
                    }
                } else {
                    T.ss(msg);
                }
            }
        }, true);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    // 点击轮播图进入网页
    private void getBanersClickNumbers(final int position) {
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        // position indexes banerList, the same list handed to the banner, so they stay in step.
        baseMap.put("ad_id", banerList.get(position).getAd_id());
        HttpSender sender = new HttpSender(HttpUrl.getBanersClickNumbers, "获取广告点击量", baseMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Both branches open the page, so a failed click count never blocks navigation.
                if ("0001000".equals(code)) {
                    goToBanerWebview(position);
                } else {
                    goToBanerWebview(position);
                }
            }
        }, true);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    private void goToBanerWebview(int position) {
        // Banners without a URL ignore the tap.
        if (!StringUtil.isBlank(banerList.get(position).getLocation_url())) {
            goToWebView(banerList.get(position).getTitle(), banerList.get(position).getLocation_url(), "");
        }
    }


    private void getBanersRecordNumbers() {
        // Ids come out reversed with a trailing comma that substring cuts off, e.g. ids "a","b"
        // give "a," then "b,a," and finally "b,a". Only called with a non-empty list, since ""
        // would make substring(0, -1) throw.
        ad_id = "";
        for (int i = 0; i < banerList.size(); i++) {
            ad_id = banerList.get(i).getAd_id() + "," + ad_id;
        }
        ad_id = ad_id.substring(0, ad_id.length() - 1);
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("token", getUserToken());
        baseMap.put("equipment", "android");
        baseMap.put("module", module);
        baseMap.put("ad_id", ad_id);
        HttpSender sender = new HttpSender(HttpUrl.getBanersRecordNumbers, "录入广告位展示次数", baseMap, new MyOnHttpResListener() {
            @Override
            public void onComplete(String json, String code, String msg, String data) {

            }
        }, true);
        sender.setContext(mActivity);
        sender.sendPost();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftbutton:
                showFragment(0, R.id.fragment_carpicc);
                // Each tab press swaps text colour and box between the two buttons so the active
                // fragment's button is green.
                leftbutton.setTextColor(getResources().getColor(R.color.green_color));
                rightbutton.setTextColor(getResources().getColor(R.color.text_hint_color));
                leftbutton.setBackgroundResource(R.drawable.green_box);
                rightbutton.setBackgroundResource(R.drawable.gray_box);
                break;
            case R.id.rightbutton:
                showFragment(1, R.id.fragment_carpicc);
                rightbutton.setTextColor(getResources().getColor(R.color.green_color));
                leftbutton.setTextColor(getResources().getColor(R.color.text_hint_color));
                rightbutton.setBackgroundResource(R.drawable.green_box);
                leftbutton.setBackgroundResource(R.drawable.gray_box);
                break;
        }
    }

    private void startIntentToLogin(int requestCode) {
        intent.setClass(mActivity, LoginActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRightClick() {
        // Guests are sent to login first with CARLIST, and the car list opens after login returns.
        if (!isLogin()) {
            startIntentToLogin(CARLIST);
        } else {
            Intent intent = new Intent(this, MyCarActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a LoginActivity.LOGIN result continues to the car list; a cancelled login does
        // nothing.
        if (resultCode == LoginActivity.LOGIN) {
            switch (requestCode) {
                case CARLIST:
                    Intent intent = new Intent(this, MyCarActivity.class);
                    startActivity(intent);
                    break;
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same name so the analytics can pair them.
        MobclickAgent.onPageStart("车险人工询价");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("车险人工询价");
        MobclickAgent.onPause(this);
    }
}
