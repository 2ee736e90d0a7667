/*
 * One customer who consulted a life agent: name, phone-reveal flag, time left, inquiry time, phone
 * and the user and order ids.
 */
package com.obrinia.bean;

/** 寿险经纪人专区-咨询客户 */
public class LifeAgentZoneLeftBean {
	private String real_name;//客户姓名
	private String is_get_phone;//是否已获取号码 0否1是
	/**
	 * Counts seconds despite the name: "172800" is 172800 / 86400, two days.
	 */
	private String expire_day;//剩余有效时间，按秒计
	private String create_dt;//咨询时间
	private String user_id;
	private String order_id;
	private String telephone;

	public String getReal_name() {
		return real_name;
	}
	public String getIs_get_phone() {
		return is_get_phone;
	}
	public String getExpire_day() {
		return expire_day;
	}
	public String getCreate_dt() {
		return create_dt;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getTelephone() {
		return telephone;
	}
}
