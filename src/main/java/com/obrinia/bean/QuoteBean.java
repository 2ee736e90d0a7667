/*
 * Holds one quote request as the server sends it; every field is a String, so price, expdate and
 * offerpnum must be parsed before any arithmetic.
 */
package com.obrinia.bean;

/** 车险经纪人报价专区的询价单 */
public class QuoteBean {
	private String order_id;
	private String type;//2拍照 3精准
	private String car_number;
	private String price;//报价金额
	/**
	 * A value of "0" marks an expired request; any other value is the seconds left, still as text.
	 */
	private String expdate;//剩余有效时间，按秒计，0已过期
	private String create_dt;
	private String offerpnum;//已报价人数
	private String telphone;

	public String getOrder_id() {
		return order_id;
	}
	public String getType() {
		return type;
	}
	public String getCar_number() {
		return car_number;
	}
	public String getPrice() {
		return price;
	}
	public String getExpdate() {
		return expdate;
	}
	public String getCreate_dt() {
		return create_dt;
	}
	public String getOfferpnum() {
		return offerpnum;
	}
	public String getTelphone() {
		return telphone;
	}
}
