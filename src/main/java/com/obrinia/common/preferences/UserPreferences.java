/*
 * Declares the logged-in user's fields as String setter and getter pairs, plus clear(). The
 * annotation hands the interface to the Treasure library. UserPreferences$$Preferences is the
 * SharedPreferences-backed implementation, in which each pair maps to one lowercased key.
 */
package com.obrinia.common.preferences;

import com.baoyz.treasure.Preferences;

/**
 * The logged-in user: session (id, token) and profile, as saved at login and by PrefUtil.saveUser.
 * clear() drops it all at logout.
 */
@Preferences
public interface UserPreferences {

    void setUserId(String userId);

    String getUserId();

    /**
     * The stored key stays "encrypt_uid", underscore included, because the implementation
     * lowercases the property name exactly as written.
     */
    void setEncrypt_uid(String encrypt_uid);

    String getEncrypt_uid();

    void setMobile(String mobile);

    String getMobile();

    void setToken(String token);

    String getToken();

    void setUserName(String userName);

    String getUserName();

    void setAvator(String avator);

    String getAvator();

    void setSex(String sex);

    String getSex();

    void setQq(String qq);

    String getQq();

    void setEmail(String email);

    String getEmail();

    void setWechat(String wechat);

    String getWechat();

    void setIdCard(String idCard);

    String getIdCard();

    void setIdCardImg(String idCardImg);

    String getIdCardImg();

    void setPcrName(String pcrName);

    String getPcrName();

    void setAuthType(String authType);

    String getAuthType();

    void setAuthStatus(String authStatus);

    String getAuthStatus();

    void setCoin(String coin);

    String getCoin();

    void setCoinSystem(String coinSystem);

    String getCoinSystem();

    void setCoinActivate(String coinActivate);

    String getCoinActivate();

    void setCoinSettle(String coinSettle);

    String getCoinSettle();

    void setScore(String score);

    String getScore();

    /**
     * Wipes the whole backing file, so every getter above returns null afterwards.
     */
    void clear();
}
