/*
 * One order filter option with id and title from the server and a local choose flag, its only
 * writable field.
 */
package com.obrinia.bean;

import java.io.Serializable;

/** 我的订单-筛选条件 */
public class OrderSearchBean implements Serializable {
	private String id;
	private String title;
	private boolean choose;//本地选中状态

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public boolean isChoose() {
		return choose;
	}
	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
