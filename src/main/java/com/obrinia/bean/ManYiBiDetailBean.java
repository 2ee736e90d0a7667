/*
 * One pending coin entry still to be settled or activated, with title, time, note and amount as
 * Strings.
 */
package com.obrinia.bean;

/** 满意币待结算/待激活明细 */
public class ManYiBiDetailBean {
	private String title;
	private String datetime;//时间
	private String product_content;//说明
	private String add_coin;//满意币数

	public String getTitle() {
		return title;
	}
	public String getDatetime() {
		return datetime;
	}
	public String getProduct_content() {
		return product_content;
	}
	public String getAdd_coin() {
		return add_coin;
	}
}
