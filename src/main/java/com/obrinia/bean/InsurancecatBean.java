/*
 * Groups one category, given by name and id, with its list of JutiInsuranceBean entries; the list
 * is stored and returned by reference and reads back null, not empty, until set.
 */
package com.obrinia.bean;

import java.util.List;

/**
 * 险种大bean
 * 
 */
public class InsurancecatBean {
	private String insurance_catname;
	private String insurance_catid;
	private List<JutiInsuranceBean> insurance;

	public String getInsurance_catname() {
		return insurance_catname;
	}

	public void setInsurance_catname(String insurance_catname) {
		this.insurance_catname = insurance_catname;
	}

	public String getInsurance_catid() {
		return insurance_catid;
	}

	public void setInsurance_catid(String insurance_catid) {
		this.insurance_catid = insurance_catid;
	}

	public List<JutiInsuranceBean> getInsurance() {
		return insurance;
	}

	public void setInsurance(List<JutiInsuranceBean> insurance) {
		this.insurance = insurance;
	}

}
