/*
 * One directly invited friend: name, phone, that friend's own friend count, sign-up time,
 * certification type and status.
 */
package com.obrinia.bean;

import java.io.Serializable;

/** 我的好友(直接客户) */
public class MyFriendBean implements Serializable {
	private String real_name;
	private String telphone;
	private String level1_count;//好友数
	private String datetime;//注册时间
	private String auth_type;//认证类型
	/**
	 * A String code, so test with "3".equals rather than ==.
	 */
	private String auth_status;//认证状态 3已认证

	public String getReal_name() {
		return real_name;
	}
	public String getTelphone() {
		return telphone;
	}
	public String getLevel1_count() {
		return level1_count;
	}
	public String getDatetime() {
		return datetime;
	}
	public String getAuth_type() {
		return auth_type;
	}
	public String getAuth_status() {
		return auth_status;
	}
}
