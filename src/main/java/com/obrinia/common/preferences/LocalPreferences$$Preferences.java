/*
 * Implements LocalPreferences on top of one private SharedPreferences file. Each property is
 * stored under the lower-cased name that follows set, get or remove; for example, setCarNoRead
 * writes the key carnoread. Plain values use the typed put and get calls. The three bean
 * properties go through a Converter from the injected factory, which turns the bean into a String
 * on write and back into a bean on read. Every write uses apply, so later reads see the new value
 * at once while the disk write happens in the background.
 */
package com.obrinia.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;
import com.obrinia.bean.AddressBeanList;
import com.obrinia.bean.CarNumberBean;
import com.obrinia.bean.InquiryInfoBeanList;

public class LocalPreferences$$Preferences implements LocalPreferences {

    /**
     * Backing store shared by every accessor; the file is chosen once, in the constructor.
     */
    private SharedPreferences mPreferences;
    /**
     * Needed only by the bean accessors; it may be null, in which case those methods throw.
     */
    private Converter.Factory mConverterFactory;

    /**
     * Uses the file named localpreferences, so every instance built this way shares the same data.
     */
    public LocalPreferences$$Preferences(Context context, Converter.Factory factory) {
        super();
        // MODE_PRIVATE limits the file to this app.
        mPreferences = context.getSharedPreferences("localpreferences", Context.MODE_PRIVATE);
        mConverterFactory = factory;
    }

    /**
     * Appends the name to the file name, so name abc gives localpreferences_abc, a store separate
     * from the default one.
     */
    public LocalPreferences$$Preferences(Context context, Converter.Factory factory, String name) {
        super();
        this.mConverterFactory = factory;
        this.mPreferences = context.getSharedPreferences("localpreferences_" + name, Context.MODE_PRIVATE);
    }

    // Generate
    private SharedPreferences mConfigPreferences;

    @Override
    public void setShowBinwechat(String binwechat) {
        // Keys are plain strings; renaming one leaves values saved under the old key unreadable
        // through this class.
        mPreferences.edit().putString("showbinwechat", binwechat).apply();
    }

    @Override
    public String getShowBinwechat() {
        return mPreferences.getString("showbinwechat", null);
    }

    @Override
    public void setDownloadId(long downloadId) {
        mPreferences.edit().putLong("downloadid", downloadId).apply();
    }

    @Override
    public long getDownloadId() {
        // Returns 0 when nothing was stored, so a stored 0 cannot be told apart from an unset id.
        return mPreferences.getLong("downloadid", 0);
    }

    @Override
    public void setLastVersion(int lastVersion) {
        // Returns 0 when unset, so a first run reads version 0.
        mPreferences.edit().putInt("lastversion", lastVersion).apply();
    }

    @Override
    public int getLastVersion() {
        return mPreferences.getInt("lastversion", 0);
    }

    /**
     * The factory check runs before any conversion, so a missing factory throws
     * NullPointerException and nothing is written.
     */
    @Override
    public void setUseCity(AddressBeanList addressBeanList) {
        Converter<AddressBeanList, String> converter;
        String result = null;
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }
        // fromType gives a bean-to-String converter; its String result is what is persisted under
        // usecity.
        converter = mConverterFactory.fromType(AddressBeanList.class);
        result = converter.convert(addressBeanList);
        // A null result is stored with putString, which the editor treats the same as removing the
        // key.
        mPreferences.edit().putString("usecity", result).apply();
    }

    @Override
    public AddressBeanList getUseCity() {
        Converter<String, AddressBeanList> converter;
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }
        converter = mConverterFactory.toType(AddressBeanList.class);
        // When usecity was never set, null is handed to the converter, so what comes back for a
        // missing value depends on the converter.
        return converter.convert(mPreferences.getString("usecity", null));
    }

    @Override
    public void setInquiryList(InquiryInfoBeanList beanList) {
        Converter<InquiryInfoBeanList, String> converter;
        String result = null;
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }
        converter = mConverterFactory.fromType(InquiryInfoBeanList.class);
        result = converter.convert(beanList);
        mPreferences.edit().putString("inquirylist", result).apply();
    }

    @Override
    public InquiryInfoBeanList getInquiryList() {
        Converter<String, InquiryInfoBeanList> converter;
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }
        converter = mConverterFactory.toType(InquiryInfoBeanList.class);
        // Uses the same read path as getUseCity: the stored String, or null if absent, goes
        // through the InquiryInfoBeanList converter.
        return converter.convert(mPreferences.getString("inquirylist", null));
    }

    @Override
    public void setCarNumberBean(CarNumberBean carNumberBean) {
        Converter<CarNumberBean, String> converter;
        String result = null;
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }
        converter = mConverterFactory.fromType(CarNumberBean.class);
        result = converter.convert(carNumberBean);
        mPreferences.edit().putString("carnumberbean", result).apply();
    }

    @Override
    public CarNumberBean getCarNumberBean() {
        Converter<String, CarNumberBean> converter;
        if (mConverterFactory == null) {
            throw new NullPointerException("You need set ConverterFactory Object. :D");
        }
        converter = mConverterFactory.toType(CarNumberBean.class);
        return converter.convert(mPreferences.getString("carnumberbean", null));
    }

    @Override
    public void removeCarNumberBean() {
        // After removal, getCarNumberBean passes null to the converter, just as for a value that
        // was never set.
        mPreferences.edit().remove("carnumberbean").apply();
    }

    @Override
    public void setCityWithoutQuJson(String cityWithoutQuJson) {
        mPreferences.edit().putString("citywithoutqujson", cityWithoutQuJson).apply();
    }

    @Override
    public String getCityWithoutQuJson() {
        return mPreferences.getString("citywithoutqujson", null);
    }

    @Override
    public void setCityWithQuJson(String cityWithQuJson) {
        mPreferences.edit().putString("citywithqujson", cityWithQuJson).apply();
    }

    @Override
    public String getCityWithQuJson() {
        return mPreferences.getString("citywithqujson", null);
    }

    @Override
    public void setCurrentProvince(String currentProvince) {
        mPreferences.edit().putString("currentprovince", currentProvince).apply();
    }

    @Override
    public String getCurrentProvince() {
        return mPreferences.getString("currentprovince", null);
    }

    @Override
    public void setCurrentCity(String currentCity) {
        mPreferences.edit().putString("currentcity", currentCity).apply();
    }

    @Override
    public String getCurrentCity() {
        return mPreferences.getString("currentcity", null);
    }

    @Override
    public void setCurrentDistrict(String currentDistrict) {
        mPreferences.edit().putString("currentdistrict", currentDistrict).apply();
    }

    @Override
    public String getCurrentDistrict() {
        return mPreferences.getString("currentdistrict", null);
    }

    @Override
    public void setProvinceShortName(String provinceShortName) {
        mPreferences.edit().putString("provinceshortname", provinceShortName).apply();
    }

    @Override
    public String getProvinceShortName() {
        return mPreferences.getString("provinceshortname", null);
    }

    @Override
    public void setCarportFirstFlag(boolean carportFirstFlag) {
        // Unset reads as false, so carportFirstFlag stays false until it is first set.
        mPreferences.edit().putBoolean("carportfirstflag", carportFirstFlag).apply();
    }

    @Override
    public boolean getCarportFirstFlag() {
        return mPreferences.getBoolean("carportfirstflag", false);
    }

    @Override
    public void setStartDate(String startDate) {
        // Still reads and writes startdate even though the interface marks this pair deprecated.
        mPreferences.edit().putString("startdate", startDate).apply();
    }

    @Override
    public String getStartDate() {
        return mPreferences.getString("startdate", null);
    }

    @Override
    public void setAuthOptType(String authOptType) {
        mPreferences.edit().putString("authopttype", authOptType).apply();
    }

    @Override
    public String getAuthOptType() {
        return mPreferences.getString("authopttype", null);
    }

    @Override
    public void setSelectCity(String selectCity) {
        mPreferences.edit().putString("selectcity", selectCity).apply();
    }

    @Override
    public String getSelectCity() {
        return mPreferences.getString("selectcity", null);
    }

    @Override
    public void setRequestTime(long requestTime) {
        mPreferences.edit().putLong("requesttime", requestTime).apply();
    }

    @Override
    public long getRequestTime() {
        // Returns 0 when unset, including right after removeRequestTime.
        return mPreferences.getLong("requesttime", 0);
    }

    @Override
    public void removeRequestTime() {
        mPreferences.edit().remove("requesttime").apply();
    }

    @Override
    public void setAgenctStatus(boolean agenctStatus) {
        mPreferences.edit().putBoolean("agenctstatus", agenctStatus).apply();
    }

    @Override
    public boolean getAgenctStatus() {
        return mPreferences.getBoolean("agenctstatus", false);
    }

    @Override
    public void removeAgenctStatus() {
        mPreferences.edit().remove("agenctstatus").apply();
    }

    @Override
    public void setSearchTiaojian(String tiaojian) {
        mPreferences.edit().putString("searchtiaojian", tiaojian).apply();
    }

    @Override
    public String getSearchTiaojian() {
        // The default is the string 0 rather than null, matching @Default in the interface, so
        // removeSearchTiaojian brings the value back to 0.
        return mPreferences.getString("searchtiaojian", "0");
    }

    @Override
    public void removeSearchTiaojian() {
        mPreferences.edit().remove("searchtiaojian").apply();
    }

    @Override
    public void setCarNoRead(int messageNum) {
        // Stored with putInt; reading this key with a different typed getter would throw
        // ClassCastException.
        mPreferences.edit().putInt("carnoread", messageNum).apply();
    }

    @Override
    public int getCarNoRead() {
        // Unread counts start at 0 and return to 0 after removeCarNoRead; the same holds for the
        // other NoRead counters below.
        return mPreferences.getInt("carnoread", 0);
    }

    @Override
    public void removeCarNoRead() {
        mPreferences.edit().remove("carnoread").apply();
    }

    @Override
    public void setFreeDriveNoRead(int messageNum) {
        mPreferences.edit().putInt("freedrivenoread", messageNum).apply();
    }

    @Override
    public int getFreeDriveNoRead() {
        return mPreferences.getInt("freedrivenoread", 0);
    }

    @Override
    public void removeFreeDriveNoRead() {
        mPreferences.edit().remove("freedrivenoread").apply();
    }

    @Override
    public void setFreeQuoteNoRead(int messageNum) {
        mPreferences.edit().putInt("freequotenoread", messageNum).apply();
    }

    @Override
    public int getFreeQuoteNoRead() {
        return mPreferences.getInt("freequotenoread", 0);
    }

    @Override
    public void removeFreeQuoteNoRead() {
        mPreferences.edit().remove("freequotenoread").apply();
    }

    @Override
    public void setLifeNoRead(int messageNum) {
        mPreferences.edit().putInt("lifenoread", messageNum).apply();
    }

    @Override
    public int getLifeNoRead() {
        return mPreferences.getInt("lifenoread", 0);
    }

    @Override
    public void removeLifeNoRead() {
        mPreferences.edit().remove("lifenoread").apply();
    }

    @Override
    public void setAgentDetailInsure(String isInsure) {
        mPreferences.edit().putString("agentdetailinsure", isInsure).apply();
    }

    @Override
    public String getAgentDetailInsure() {
        // As with getSearchTiaojian, an absent value reads as the string 0.
        return mPreferences.getString("agentdetailinsure", "0");
    }

    @Override
    public void removeAgentDetailInsure() {
        mPreferences.edit().remove("agentdetailinsure").apply();
    }
}
