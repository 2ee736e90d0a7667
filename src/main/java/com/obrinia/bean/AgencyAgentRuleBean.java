/*
 * Read-only row for one agent in the dealer's inquiry reception rules, carrying schedule and
 * assignment flags next to identity.
 */
package com.obrinia.bean;

/** 经销商询价接待规则-经纪人列表 */
public class AgencyAgentRuleBean {
	private String user_id;
	private String avator;
	private String name;
	/**
	 * Split on commas to get each weekday, e.g. "1,3" gives "1" and "3"; the field is null when
	 * never set.
	 */
	private String allocation;//已排班的星期，如 "1,3"
	/**
	 * Kept as a String like allocation2, so test it with "1".equals rather than ==.
	 */
	private String allocation1;//1:在轮流分配中
	private String allocation2;//1:在全部分配中

	public String getUser_id() {
		return user_id;
	}
	public String getAvator() {
		return avator;
	}
	public String getName() {
		return name;
	}
	public String getAllocation() {
		return allocation;
	}
	public String getAllocation1() {
		return allocation1;
	}
	public String getAllocation2() {
		return allocation2;
	}
}
