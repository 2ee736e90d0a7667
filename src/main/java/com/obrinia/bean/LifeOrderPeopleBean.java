/*
 * One agent-list sort option; its id is a String, unlike the sibling filter beans.
 */
package com.obrinia.bean;

import java.io.Serializable;

/** 寿险经纪人列表-排序方式 */
public class LifeOrderPeopleBean implements Serializable {
	private String id;
	private String value;

	public String getId() {
		return id;
	}
	public String getValue() {
		return value;
	}
}
