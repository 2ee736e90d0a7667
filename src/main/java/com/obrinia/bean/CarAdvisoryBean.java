/*
 * One car insurance inquiry of the user: plate, creation time, kind, review status, remaining
 * validity, quote count, reason and city.
 */
package com.obrinia.bean;

/** 我的车险咨询记录 */
public class CarAdvisoryBean {
	private String order_id;
	private String car_number;
	private String create_dt;
	private String type;//2:拍照 3:精准
	private String status;//0:审核中 1:通过 其他:未通过
	/**
	 * Seconds left as text; e.g. "86400" is one day, and dividing by 3600 gives hours.
	 */
	private String expdate;//剩余有效秒数
	private String offerpnum;//报价人数
	private String reason;//未通过原因
	private String cityName;//投保城市

	public String getOrder_id() {
		return order_id;
	}
	public String getCar_number() {
		return car_number;
	}
	public String getCreate_dt() {
		return create_dt;
	}
	public String getType() {
		return type;
	}
	public String getStatus() {
		return status;
	}
	public String getExpdate() {
		return expdate;
	}
	public String getOfferpnum() {
		return offerpnum;
	}
	public String getReason() {
		return reason;
	}
	public String getCityName() {
		return cityName;
	}
}
