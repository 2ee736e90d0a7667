/*
 * An unexpired life insurance inquiry with its city, order id and days left, all read-only
 * Strings.
 */
package com.obrinia.bean;

/** 寿险咨询中未过期的咨询单 */
public class CheckMakeInquiryBean {
	private String city;
	private String order_id;
	private String expire_day;//剩余天数

	public String getCity() {
		return city;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getExpire_day() {
		return expire_day;
	}
}
