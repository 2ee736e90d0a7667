/*
 * Holds the user profile the server returns on login, registration and profile fetch.
 * PrefUtil.saveUser copies the profile fields into local storage one by one, joining province,
 * city and region as "province-city-region" only when province is not blank.
 */
package com.obrinia.bean;

/** 用户信息：登录、注册、获取用户信息时返回，PrefUtil.saveUser 存入本地 */
public class UserBean {
	/**
	 * user_id, encrypt_uid, telphone and token form the session; saveUser skips these four,
	 * leaving the stored session as it is.
	 */
	private String user_id;
	private String encrypt_uid;
	private String telphone;
	private String token;
	private String real_name;//姓名
	private String avator;//头像
	/**
	 * "1" means male; the value is stored by saveUser as text without mapping.
	 */
	private String sex;//1男
	private String qq;
	private String email;
	private String province;//所在地区 省
	private String city;//市
	private String region;//区
	private String wechat;//绑定的微信
	private String id_card;//身份证号
	private String id_card_img;//身份证照片
	private String auth_type;//认证类型
	private String auth_status;//认证状态 3已认证
	/**
	 * The four coin fields and score are amounts as text; saveUser stores each separately, so none
	 * is summed or parsed there.
	 */
	private String coin;//可提现满意币
	private String coin_system;//不可提现满意币
	private String coin_activate;//待激活
	private String coin_settle;//待结算
	private String score;//积分

	public String getUser_id() {
		return user_id;
	}
	public String getEncrypt_uid() {
		return encrypt_uid;
	}
	public String getTelphone() {
		return telphone;
	}
	public String getToken() {
		return token;
	}
	public String getReal_name() {
		return real_name;
	}
	public String getAvator() {
		return avator;
	}
	public String getSex() {
		return sex;
	}
	public String getQq() {
		return qq;
	}
	public String getEmail() {
		return email;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getRegion() {
		return region;
	}
	public String getWechat() {
		return wechat;
	}
	public String getId_card() {
		return id_card;
	}
	public String getId_card_img() {
		return id_card_img;
	}
	public String getAuth_type() {
		return auth_type;
	}
	public String getAuth_status() {
		return auth_status;
	}
	public String getCoin() {
		return coin;
	}
	public String getCoin_system() {
		return coin_system;
	}
	public String getCoin_activate() {
		return coin_activate;
	}
	public String getCoin_settle() {
		return coin_settle;
	}
	public String getScore() {
		return score;
	}
}
