/*
 * Same fields as ManYiBiDetailBean; add_coin keeps its sign, so Integer.parseInt("-5") yields -5
 * for spending.
 */
package com.obrinia.bean;

/** 满意币收支记录 */
public class ManyibiRecordBean {
	private String title;
	private String datetime;//时间
	private String product_content;//说明
	private String add_coin;//满意币变动，支出为负数如"-5"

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
