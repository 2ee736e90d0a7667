/*
 * An insurer option as a read-only id and cname pair.
 */
package com.obrinia.bean;

/** 保险公司 */
public class PiccCompanyBean {
	private String id;
	private String cname;//公司名称

	public String getId() {
		return id;
	}
	public String getCname() {
		return cname;
	}
}
