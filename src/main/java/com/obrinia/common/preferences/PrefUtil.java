package com.obrinia.common.preferences;

import com.obrinia.bean.UserBean;
import com.obrinia.utils.StringUtil;

/**
 * Reads and writes of the stored state that several screens share.
 */
public class PrefUtil {

    /**
     * Logged in while a user id is stored. A token alone is not enough: a logged-out user gets one
     * too (HttpSender.autoGetToken).
     */
    public static boolean isLogin() {
        return !StringUtil.isBlank(SharePref.user().getUserId());
    }

    /**
     * Stores the user's profile. The session (user id, encrypt_uid, mobile, token) is stored by
     * the login itself, so a profile without it leaves it as it is.
     */
    public static void saveUser(UserBean user) {
        UserPreferences pref = SharePref.user();
        pref.setUserName(user.getReal_name());
        pref.setAvator(user.getAvator());
        pref.setSex(user.getSex());
        pref.setQq(user.getQq());
        pref.setEmail(user.getEmail());
        pref.setWechat(user.getWechat());
        pref.setIdCard(user.getId_card());
        pref.setIdCardImg(user.getId_card_img());
        pref.setAuthType(user.getAuth_type());
        pref.setAuthStatus(user.getAuth_status());
        pref.setCoin(user.getCoin());
        pref.setCoinSystem(user.getCoin_system());
        pref.setCoinActivate(user.getCoin_activate());
        pref.setCoinSettle(user.getCoin_settle());
        pref.setScore(user.getScore());
        if (!StringUtil.isBlank(user.getProvince())) {
            pref.setPcrName(user.getProvince() + "-" + user.getCity() + "-" + user.getRegion());
        }
    }

    /**
     * 地区, as "province-city-region".
     */
    public static String getPcrName() {
        return SharePref.user().getPcrName();
    }

    /**
     * 是否有未读消息或通知
     */
    public static boolean hasNonReadMsg() {
        ServerPreferences server = SharePref.server();
        return server.getMessageNumber() > 0 || server.getNoticeNumber() > 0;
    }

    /**
     * 新车菜单是否有未读
     */
    public static boolean hasNonReadMsg_newcar() {
        ServerPreferences server = SharePref.server();
        return server.getMyCarMsgNum() > 0 || server.getAgioMsgNum() > 0
                || server.getMgrMsgNum() > 0 || server.getAgentMsgNum() > 0;
    }

    public static String getCurrentProvince() {
        return SharePref.local().getCurrentProvince();
    }

    /**
     * The located city, or "" while no location is stored: the quote screens compare it with the
     * insure city and treat an empty one as not chosen.
     */
    public static String getCurrentCity() {
        String city = SharePref.local().getCurrentCity();
        return city == null ? "" : city;
    }

    public static String getCurrentDistrict() {
        return SharePref.local().getCurrentDistrict();
    }

    public static String getProvinceShortName() {
        return SharePref.local().getProvinceShortName();
    }
}
