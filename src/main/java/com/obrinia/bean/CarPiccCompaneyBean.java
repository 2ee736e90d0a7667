/*
 * Read-only name and companyid pair for one car insurance company.
 */
package com.obrinia.bean;

/** 车险保险公司 */
public class CarPiccCompaneyBean {
	private String name;
	private String companyid;

	public String getName() {
		return name;
	}
	public String getCompanyid() {
		return companyid;
	}
}
