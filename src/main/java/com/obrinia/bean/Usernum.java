/*
 * Holds one home-page count: its type, the number as text and the label shown with it.
 */
package com.obrinia.bean;

/** 首页统计人数：type 0、1、2 各一项 */
public class Usernum {
	private String type;
	private String num;//人数
	private String name;//说明

	public String getType() {
		return type;
	}
	public String getNum() {
		return num;
	}
	public String getName() {
		return name;
	}
}
