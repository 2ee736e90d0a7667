/*
 * Declares the app's locally persisted properties as groups of set, get and remove methods. The
 * treasure library reads the annotations, and LocalPreferences$$Preferences implements each method
 * against a SharedPreferences file, keyed by the lower-cased property name.
 */
package com.obrinia.common.preferences;

import com.baoyz.treasure.Apply;
import com.baoyz.treasure.Default;
import com.baoyz.treasure.Preferences;
import com.baoyz.treasure.Remove;
import com.obrinia.bean.AddressBeanList;
import com.obrinia.bean.CarNumberBean;
import com.obrinia.bean.InquiryInfoBeanList;

/**
 * Marks the interface for implementation as LocalPreferences$$Preferences; adding a method here
 * means that class must gain a matching accessor and key.
 */
@Preferences
public interface LocalPreferences {

    void setShowBinwechat(String binwechat);

    String getShowBinwechat();

    void setDownloadId(long downloadId);

    long getDownloadId();

    void setLastVersion(int lastVersion);

    int getLastVersion();

    @Apply
    void setUseCity(AddressBeanList addressBeanList);

    AddressBeanList getUseCity();

    @Apply
    void setInquiryList(InquiryInfoBeanList beanList);

    InquiryInfoBeanList getInquiryList();

    @Apply
    void setCarNumberBean(CarNumberBean carNumberBean);

    CarNumberBean getCarNumberBean();

    /**
     * Remove deletes the key, after which getCarNumberBean gets the same input as for a value that
     * was never set.
     */
    @Remove
    void removeCarNumberBean();


    @Apply
    void setCityWithoutQuJson(String cityWithoutQuJson);

    String getCityWithoutQuJson();

    @Apply
    void setCityWithQuJson(String cityWithQuJson);

    String getCityWithQuJson();

    void setCurrentProvince(String currentProvince);

    String getCurrentProvince();

    void setCurrentCity(String currentCity);

    String getCurrentCity();

    void setCurrentDistrict(String currentDistrict);

    String getCurrentDistrict();

    void setProvinceShortName(String provinceShortName);

    String getProvinceShortName();

    void setCarportFirstFlag(boolean carportFirstFlag);

    boolean getCarportFirstFlag();


    /**
     * The deprecated accessors still read and write startdate, authopttype, selectcity and
     * requesttime in the store.
     */
    @Deprecated
    void setStartDate(String startDate);

    @Deprecated
    String getStartDate();

    @Deprecated
    void setAuthOptType(String authOptType);

    @Deprecated
    String getAuthOptType();

    @Deprecated
    void setSelectCity(String selectCity);

    @Deprecated
    String getSelectCity();

    @Deprecated
    void setRequestTime(long requestTime);

    @Deprecated
    long getRequestTime();

    @Remove
    void removeRequestTime();

    void setAgenctStatus(boolean agenctStatus);

    boolean getAgenctStatus();

    @Remove
    void removeAgenctStatus();

    void setSearchTiaojian(String tiaojian);

    @Default("0")
    String getSearchTiaojian();

    @Remove
    void removeSearchTiaojian();

    /**
     * The order of getter and setter doesn't matter; each pairs with its key by name, here
     * carnoread.
     */
    int getCarNoRead();

    @Apply
    void setCarNoRead(int messageNum);

    @Remove
    void removeCarNoRead();

    @Apply
    void setFreeDriveNoRead(int messageNum);
    int getFreeDriveNoRead();
    @Remove
    void removeFreeDriveNoRead();

    @Apply
    void setFreeQuoteNoRead(int messageNum);
    int getFreeQuoteNoRead();
    @Remove
    void removeFreeQuoteNoRead();

    int getLifeNoRead();
    @Apply
    void setLifeNoRead(int messageNum);
    @Remove
    void removeLifeNoRead();

    @Apply
    void setAgentDetailInsure(String isInsure);
    @Default("0")
    String getAgentDetailInsure();
    @Remove
    void removeAgentDetailInsure();

}
