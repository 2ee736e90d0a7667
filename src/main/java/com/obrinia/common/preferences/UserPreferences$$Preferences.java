/*
 * Implements UserPreferences by storing each property as a String in a private SharedPreferences
 * file, with one lowercased key per property. Each setter opens an editor, puts the value and
 * calls apply(). Each getter reads the same key with a null default, so a property that was never
 * set, or was cleared, reads as null. The two constructors differ only in the file they open:
 * "userpreferences", or "userpreferences_" followed by a given name, so separate stores can exist
 * side by side. clear() empties whichever file the instance opened.
 */
package com.obrinia.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;

/**
 * One key per property: the method name without get/set, lowercased, as in
 * LocalPreferences$$Preferences.
 */
public class UserPreferences$$Preferences implements UserPreferences {

    /**
     * Backing store for every property. It is chosen once by a constructor and never reassigned,
     * so all reads and writes of one instance go to the same file.
     */
    private SharedPreferences mPreferences;
    private Converter.Factory mConverterFactory;

    public UserPreferences$$Preferences(Context context, Converter.Factory factory) {
        super();
        // Private mode, so only this app can open the file. Every instance built with this
        // constructor reads and writes the same "userpreferences" data.
        mPreferences = context.getSharedPreferences("userpreferences", Context.MODE_PRIVATE);
        mConverterFactory = factory;
    }

    public UserPreferences$$Preferences(Context context, Converter.Factory factory, String name) {
        super();
        this.mConverterFactory = factory;
        // The name is appended by string concatenation: name "42" opens "userpreferences_42", and
        // a null name opens "userpreferences_null".
        this.mPreferences = context.getSharedPreferences("userpreferences_" + name, Context.MODE_PRIVATE);
    }

    @Override
    public void setUserId(String userId) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // getter called right after already sees the new value. Passing null acts as a remove for
        // this key, so getUserId returns null again.
        mPreferences.edit().putString("userid", userId).apply();
    }

    @Override
    public String getUserId() {
        // The null default means callers must handle a missing id, for example before login data
        // is saved or after clear().
        return mPreferences.getString("userid", null);
    }

    @Override
    public void setEncrypt_uid(String encrypt_uid) {
        mPreferences.edit().putString("encrypt_uid", encrypt_uid).apply();
    }

    @Override
    public String getEncrypt_uid() {
        return mPreferences.getString("encrypt_uid", null);
    }

    @Override
    public void setMobile(String mobile) {
        mPreferences.edit().putString("mobile", mobile).apply();
    }

    @Override
    public String getMobile() {
        return mPreferences.getString("mobile", null);
    }

    @Override
    public void setToken(String token) {
        mPreferences.edit().putString("token", token).apply();
    }

    @Override
    public String getToken() {
        return mPreferences.getString("token", null);
    }

    @Override
    public void setUserName(String userName) {
        // The key is the lowercased property name, "username", not the Java spelling. Changing a
        // key would leave values already saved under the old key unread.
        mPreferences.edit().putString("username", userName).apply();
    }

    @Override
    public String getUserName() {
        return mPreferences.getString("username", null);
    }

    @Override
    public void setAvator(String avator) {
        mPreferences.edit().putString("avator", avator).apply();
    }

    @Override
    public String getAvator() {
        return mPreferences.getString("avator", null);
    }

    @Override
    public void setSex(String sex) {
        mPreferences.edit().putString("sex", sex).apply();
    }

    @Override
    public String getSex() {
        return mPreferences.getString("sex", null);
    }

    @Override
    public void setQq(String qq) {
        mPreferences.edit().putString("qq", qq).apply();
    }

    @Override
    public String getQq() {
        return mPreferences.getString("qq", null);
    }

    @Override
    public void setEmail(String email) {
        mPreferences.edit().putString("email", email).apply();
    }

    @Override
    public String getEmail() {
        return mPreferences.getString("email", null);
    }

    @Override
    public void setWechat(String wechat) {
        mPreferences.edit().putString("wechat", wechat).apply();
    }

    @Override
    public String getWechat() {
        return mPreferences.getString("wechat", null);
    }

    @Override
    public void setIdCard(String idCard) {
        mPreferences.edit().putString("idcard", idCard).apply();
    }

    @Override
    public String getIdCard() {
        return mPreferences.getString("idcard", null);
    }

    @Override
    public void setIdCardImg(String idCardImg) {
        mPreferences.edit().putString("idcardimg", idCardImg).apply();
    }

    @Override
    public String getIdCardImg() {
        return mPreferences.getString("idcardimg", null);
    }

    @Override
    public void setPcrName(String pcrName) {
        mPreferences.edit().putString("pcrname", pcrName).apply();
    }

    @Override
    public String getPcrName() {
        return mPreferences.getString("pcrname", null);
    }

    @Override
    public void setAuthType(String authType) {
        mPreferences.edit().putString("authtype", authType).apply();
    }

    @Override
    public String getAuthType() {
        return mPreferences.getString("authtype", null);
    }

    @Override
    public void setAuthStatus(String authStatus) {
        mPreferences.edit().putString("authstatus", authStatus).apply();
    }

    @Override
    public String getAuthStatus() {
        return mPreferences.getString("authstatus", null);
    }

    @Override
    public void setCoin(String coin) {
        mPreferences.edit().putString("coin", coin).apply();
    }

    @Override
    public String getCoin() {
        return mPreferences.getString("coin", null);
    }

    @Override
    public void setCoinSystem(String coinSystem) {
        mPreferences.edit().putString("coinsystem", coinSystem).apply();
    }

    @Override
    public String getCoinSystem() {
        return mPreferences.getString("coinsystem", null);
    }

    @Override
    public void setCoinActivate(String coinActivate) {
        mPreferences.edit().putString("coinactivate", coinActivate).apply();
    }

    @Override
    public String getCoinActivate() {
        return mPreferences.getString("coinactivate", null);
    }

    @Override
    public void setCoinSettle(String coinSettle) {
        mPreferences.edit().putString("coinsettle", coinSettle).apply();
    }

    @Override
    public String getCoinSettle() {
        return mPreferences.getString("coinsettle", null);
    }

    @Override
    public void setScore(String score) {
        mPreferences.edit().putString("score", score).apply();
    }

    @Override
    public String getScore() {
        return mPreferences.getString("score", null);
    }

    @Override
    public void clear() {
        // Removes every key in this file, not only the ones listed above. Like the setters, the
        // write goes to disk asynchronously.
        mPreferences.edit().clear().apply();
    }
}
