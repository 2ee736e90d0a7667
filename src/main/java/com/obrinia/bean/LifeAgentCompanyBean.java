/*
 * An insurer an agent can belong to, as an int id and a name.
 */
package com.obrinia.bean;

/** 寿险经纪人认证-所属保险公司 */
public class LifeAgentCompanyBean {
	private int id;//公司id
	private String name;//公司名称

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
