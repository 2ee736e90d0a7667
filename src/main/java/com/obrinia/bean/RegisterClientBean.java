/*
 * Holds the registered-client counts for levels one to four, each as a string the caller must
 * parse to use as a number.
 */
package com.obrinia.bean;

/** 注册客户数：一级至四级 */
public class RegisterClientBean {
	private String level1;
	private String level2;
	private String level3;
	private String level4;

	public String getLevel1() {
		return level1;
	}
	public String getLevel2() {
		return level2;
	}
	public String getLevel3() {
		return level3;
	}
	public String getLevel4() {
		return level4;
	}
}
