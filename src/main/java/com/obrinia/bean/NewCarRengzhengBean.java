/*
 * Setters only: values go in step by step and come out only through serialization of its fields.
 * Being Serializable with String fields, the partly filled object can go into a Bundle between
 * steps.
 */
package com.obrinia.bean;

import java.io.Serializable;

/** 新车经纪人认证：三步依次填入，最后整体作为提交参数 */
public class NewCarRengzhengBean implements Serializable {
	private String token;
	private String real_name;
	private String id_card;//身份证号
	/**
	 * Base64 text is about 4/3 the size of the raw bytes, e.g. 300000 bytes become 400000
	 * characters.
	 */
	private String id_card_pic;//身份证照片(Base64或已存的地址)
	private String province;
	private String city;
	private String region;
	private String name;//经销商名称

	public void setToken(String token) {
		this.token = token;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public void setId_card(String id_card) {
		this.id_card = id_card;
	}
	public void setId_card_pic(String id_card_pic) {
		this.id_card_pic = id_card_pic;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public void setName(String name) {
		this.name = name;
	}
}
