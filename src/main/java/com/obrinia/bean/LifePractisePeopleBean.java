/*
 * One years-in-practice filter option: an int id and display text, both read-only.
 */
package com.obrinia.bean;

import java.io.Serializable;

/** 寿险经纪人筛选-从业年限 */
public class LifePractisePeopleBean implements Serializable {
	private int id;
	private String value;

	public int getId() {
		return id;
	}
	public String getValue() {
		return value;
	}
}
