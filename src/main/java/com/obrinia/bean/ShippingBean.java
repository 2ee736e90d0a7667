/*
 * Holds one delivery address as read-only strings; province, city and area are separate fields,
 * with address holding only the detail part, and is_default "1" marks the default.
 */
package com.obrinia.bean;

/** 配送地址 */
public class ShippingBean {
	private String is_default;//默认地址 1是
	private String username;//收件人
	private String telphone;
	private String province;
	private String city;
	private String area;
	private String address;//详细地址

	public String getIs_default() {
		return is_default;
	}
	public String getUsername() {
		return username;
	}
	public String getTelphone() {
		return telphone;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getArea() {
		return area;
	}
	public String getAddress() {
		return address;
	}
}
