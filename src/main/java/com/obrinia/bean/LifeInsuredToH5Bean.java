/*
 * Gathers inquiry conditions one setter at a time; it has no getters, so its values come out only
 * when the object is serialized field by field. Being Serializable with only String fields, the
 * filled object can go whole into a Bundle. Any member never set stays null.
 */
package com.obrinia.bean;

import java.io.Serializable;

/** 寿险经纪人列表带到经纪人详情(H5)的询价条件，提交询价时整体作为参数 */
public class LifeInsuredToH5Bean implements Serializable {
	/**
	 * The token travels inside the same object as the conditions, so whatever receives the
	 * serialized form also receives the token.
	 */
	private String token;
	private String agent_id;
	private String company;
	private String product_id;
	private String sex;
	private String age;
	private String practise;
	private String city;
	private String order;
	private String region;
	private String order_id;
	private String real_name;
	private String fee;
	private String quota;
	private String range;
	/**
	 * product_sex and product_age are separate from sex and age; no setter copies one pair into
	 * the other, so each must be set on its own.
	 */
	private String product_sex;
	private String product_age;

	public void setToken(String token) {
		this.token = token;
	}
	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public void setPractise(String practise) {
		this.practise = practise;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public void setQuota(String quota) {
		this.quota = quota;
	}
	public void setRange(String range) {
		this.range = range;
	}
	public void setProduct_sex(String product_sex) {
		this.product_sex = product_sex;
	}
	public void setProduct_age(String product_age) {
		this.product_age = product_age;
	}
}
