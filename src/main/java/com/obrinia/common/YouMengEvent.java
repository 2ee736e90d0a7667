/*
 * String constants naming the events for sharing, policy-button clicks and invitations; the share
 * group pairs each share event name with the title value its comment assigns to it, such as
 * shareProductEvent with shareBMYPro.
 */
package com.obrinia.common;

public class YouMengEvent {

    /*
     * 分享事件
     */
    public static final String SHARE_CLICK_TYPE = "shareClickType";  //分享事件类型
    public static final String SHARE_PRODUCT_EVENT = "shareProductEvent";  //分享生活产品事件
    public static final String SHARE_LIFE_PRODUCT = "shareBMYPro";  //分享生活产品事件的title(生活产品)
    public static final String SHARE_NEWS_EVENT = "shareNewsEvent";  //分享生活资讯事件
    public static final String SHARE_ADVISORY= "shareBMYNews";  //分享生活资讯事件的title(生活资讯)

    /*
     * 保单
     */
    public static final String INSURE_BUTTON_CLICK = "insureButtonClick";

    /*
     * 邀请
     */
    public static final String INVITE_BUTTON_COMPARE = "inviteButtonCompare"; // 我的邀请

}
