/*
 * Loads a province list from the provincelist.txt asset by parsing its JSON with GsonUtil into
 * ProvinceBean. The entries are copied into one static list, and that same list instance is
 * returned to every caller. Each successful call replaces the list's contents. Null is returned
 * when reading fails or the parsed list is null.
 */
package com.obrinia.utils;

import android.content.Context;

import com.obrinia.bean.ProvinceBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ProvinceToShortUtile {
    
    private static List<ProvinceBean.ProvinceObj> list = new ArrayList<>();
    
    public static List<ProvinceBean.ProvinceObj> getProvincelist(Context context){
        List<ProvinceBean.ProvinceObj> objList = null;
        try (InputStream is = context.getResources().getAssets().open("provincelist.txt")) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int a = 0;
            String str = "";
            // Reads one byte at a time into the buffer until end of stream; toString then decodes
            // it with the platform default charset.
            while((a= is.read()) != -1){
                baos.write(a);
            }
            str = baos.toString().trim();
            objList = GsonUtil.getInstance().json2Bean(str,ProvinceBean.class).getList();
            if(objList!=null)
            {
                // Clearing first keeps repeated calls from piling duplicate entries into the
                // shared list.
                list.clear();
                list.addAll(objList);
            }else{
                return null;
            }
           
            
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        
        
        return list;
    }
}
