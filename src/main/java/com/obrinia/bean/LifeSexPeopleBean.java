/*
 * One sex filter option: an int id and display text, both read-only.
 */
package com.obrinia.bean;

import java.io.Serializable;

/** 寿险经纪人筛选-性别 */
public class LifeSexPeopleBean implements Serializable {
	private int id;
	private String value;

	public int getId() {
		return id;
	}
	public String getValue() {
		return value;
	}
}
