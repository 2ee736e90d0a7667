/*
 * Read-only id and name pair for one business area option.
 */
package com.obrinia.bean;

/** 业务区域 */
public class BusinessAreaBean {
	private String id;
	private String name;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
