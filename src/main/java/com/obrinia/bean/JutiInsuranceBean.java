/*
 * Describes one entry of the list held by InsurancecatBean. All four values, including the start
 * time and the 1/0 status, are kept as Strings, so callers parse dates and compare the status text
 * themselves.
 */
package com.obrinia.bean;

/**
 * 具体的险种bean
 * 
 */
public class JutiInsuranceBean {
	private String insurance_name;// 投保险种
	private String insucrance_content;// 投保险种的内容
	private String insurance_dt;// 起保时间
	private String bjmp_status;// 是否有保，1有保，0没保

	public String getInsurance_name() {
		return insurance_name;
	}

	public void setInsurance_name(String insurance_name) {
		this.insurance_name = insurance_name;
	}

	public String getInsucrance_content() {
		return insucrance_content;
	}

	public void setInsucrance_content(String insucrance_content) {
		this.insucrance_content = insucrance_content;
	}

	public String getInsurance_dt() {
		return insurance_dt;
	}

	public void setInsurance_dt(String insurance_dt) {
		this.insurance_dt = insurance_dt;
	}

	public String getBjmp_status() {
		return bjmp_status;
	}

	public void setBjmp_status(String bjmp_status) {
		this.bjmp_status = bjmp_status;
	}

}
