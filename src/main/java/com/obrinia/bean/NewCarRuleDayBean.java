/*
 * Number of agents scheduled per weekday, one String field per day from Monday to Sunday.
 */
package com.obrinia.bean;

/** 经销商排班：每天已分配的经纪人数 */
public class NewCarRuleDayBean {
	/**
	 * The counts are Strings, so a weekly total needs Integer.parseInt on each of the seven.
	 */
	private String mon;
	private String tues;
	private String wed;
	private String thur;
	private String fri;
	private String sat;
	private String sun;

	public String getMon() {
		return mon;
	}
	public String getTues() {
		return tues;
	}
	public String getWed() {
		return wed;
	}
	public String getThur() {
		return thur;
	}
	public String getFri() {
		return fri;
	}
	public String getSat() {
		return sat;
	}
	public String getSun() {
		return sun;
	}
}
