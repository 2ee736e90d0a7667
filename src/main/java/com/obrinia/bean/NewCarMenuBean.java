/*
 * Holds seven string flags, including auth_status, auth_type, garage and is_alert, read through
 * plain accessors. None is parsed or checked here, so any stored text comes back unchanged, and an
 * unset flag reads as null.
 */
package com.obrinia.bean;

public class NewCarMenuBean {

	/**
	 * The flags are strings rather than booleans or ints, so a test for a value compares text and
	 * must allow for null.
	 */
	private String auth_status;
	private String auth_type;
	private String validate;
	private String manage;
	private String recommend;
	private String garage;
	private String is_alert;
	
	public String getIs_alert() {
		return is_alert;
	}
	public void setIs_alert(String is_alert) {
		this.is_alert = is_alert;
	}
	public String getGarage() {
		return garage;
	}
	public void setGarage(String garage) {
		this.garage = garage;
	}
	public String getRecommend() {
		return recommend;
	}
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	public String getManage() {
		return manage;
	}
	public void setManage(String manage) {
		this.manage = manage;
	}
	public String getValidate() {
		return validate;
	}
	public void setValidate(String validate) {
		this.validate = validate;
	}
	public String getAuth_type() {
		return auth_type;
	}
	public void setAuth_type(String auth_type) {
		this.auth_type = auth_type;
	}
	public String getAuth_status() {
		return auth_status;
	}
	public void setAuth_status(String auth_status) {
		this.auth_status = auth_status;
	}
	
}
