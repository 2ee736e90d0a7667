/*
 * Holds one inquiry row as eight String fields whose getters and setters store and return values
 * unchanged, so unset fields read as null and status values stay as text for callers to compare.
 * It implements Serializable without declaring serialVersionUID, so the JVM computes one from the
 * class shape. Adding, removing or renaming a field changes that value, and earlier serialized
 * copies then no longer deserialize.
 */
package com.obrinia.bean;

import java.io.Serializable;

/**
 * 问询表
 * 
 */
public class InquiryInfoBean implements Serializable {
	private String insurance_id;// 问询表id
	private String bjmp_status;
	private String insucrance_content;
	private String insurance_catid;
	private String insurance_catname;
	private String insurance_name;
	/**
	 * The insucrance_ spelling is part of these getter and setter names, so callers must use it
	 * exactly as written.
	 */
	private String insucrance_contentId;
	private String insure_status;

	public String getInsurance_id() {
		return insurance_id;
	}

	public void setInsurance_id(String insurance_id) {
		this.insurance_id = insurance_id;
	}

	public String getBjmp_status() {
		return bjmp_status;
	}

	public void setBjmp_status(String bjmp_status) {
		this.bjmp_status = bjmp_status;
	}

	public String getInsucrance_content() {
		return insucrance_content;
	}

	public void setInsucrance_content(String insucrance_content) {
		this.insucrance_content = insucrance_content;
	}

	public String getInsurance_catid() {
		return insurance_catid;
	}

	public void setInsurance_catid(String insurance_catid) {
		this.insurance_catid = insurance_catid;
	}

	public String getInsurance_catname() {
		return insurance_catname;
	}

	public void setInsurance_catname(String insurance_catname) {
		this.insurance_catname = insurance_catname;
	}

	public String getInsurance_name() {
		return insurance_name;
	}

	public void setInsurance_name(String insurance_name) {
		this.insurance_name = insurance_name;
	}

	public String getInsucrance_contentId() {
		return insucrance_contentId;
	}

	public void setInsucrance_contentId(String insucrance_contentId) {
		this.insucrance_contentId = insucrance_contentId;
	}

	public String getInsure_status() {
		return insure_status;
	}

	public void setInsure_status(String insure_status) {
		this.insure_status = insure_status;
	}
}
