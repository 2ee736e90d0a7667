/*
 * Opens an AgentBusinessAreaDialog for choosing an area. It uses city JSON cached in SharePref
 * when present, and otherwise fetches that JSON with a POST and caches the response data first.
 * handleData parses the JSON into CityAndHotCityBean and passes its city list to the dialog. A
 * parse failure or missing city data shows a toast and clears the cache, so the next select call
 * fetches again. The listener is handed through unchanged to the dialog.
 */
package com.obrinia.utils;

import android.text.TextUtils;

import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CityAndHotCityBean;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.views.AgentBusinessAreaDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName:     AreaUtil
 * @Description:选择城市工具类
 */
@Deprecated
public class AreaUtil {

    /**
     * Entry point: an empty or null cache leads to the network fetch, and anything else goes
     * straight to parsing.
     */
    public static void select(final BaseActivity context, final AgentBusinessAreaDialog.BusinessAreaListener listener){

        String cityJson= SharePref.local().getCityWithQuJson();
        if(TextUtils.isEmpty(cityJson)){//本地不存在区域信息
            getCityFromServer(context,listener);
        }else{
            handleData(context,cityJson,listener);
        }
    }

    /**
     * 从服务器获取城市信息
     * @param context
     */
    private static void getCityFromServer(final BaseActivity context, final AgentBusinessAreaDialog.BusinessAreaListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("token", SharePref.user().getToken());
        map.put("level", "4");

        HttpSender sender=new HttpSender(HttpUrl.getcitylist,"获取城市列表",map,new MyOnHttpResListener(){

            @Override
            public void onComplete(String json, String code, String msg, String data) {
                // Only this code counts as success; other codes show the server message and open
                // no dialog. The data is cached before parsing, so bad data is stored briefly
                // until handleData clears it.
                if("0101200".equals(code)) {

                    SharePref.local().setCityWithQuJson(data);
                    handleData(context,data,listener);

                } else {
                    T.ss(msg);
                }
            }
        },false);
        // The context is attached before sendPost, which starts the request.
        sender.setContext(context);
        sender.sendPost();
    }

    private static void handleData(BaseActivity context,String json, final AgentBusinessAreaDialog.BusinessAreaListener listener) {

        // Stays null if Gson throws, which sends the flow into the error branch below.
        CityAndHotCityBean areaList = null;
        try {
            areaList= GsonUtil.getInstance().json2Bean(json,CityAndHotCityBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (areaList!=null && areaList.getCity()!=null) {
            AgentBusinessAreaDialog busineaaAreaDialog = new AgentBusinessAreaDialog(context, listener, areaList.getCity().getCity());
            busineaaAreaDialog.show();
        }else {
            T.ss("数据处理失败，请重试");
            // Emptying the cache makes the next select fetch from the server instead of reparsing
            // the same bad JSON.
            SharePref.local().setCityWithQuJson("");
        }

    }

}
