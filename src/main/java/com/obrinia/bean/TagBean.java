/*
 * Holds one broker tag name, which can be set as well as read.
 */
package com.obrinia.bean;

/** 经纪人标签 */
public class TagBean {
	private String name;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
