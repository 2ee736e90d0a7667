/*
 * Data holder pairing two string values, myclient and dynamic, with a list of BanerBean banners.
 * No field has a default, so any missing value stays null.
 */
package com.obrinia.bean;

import java.util.List;

public class AgentCustomersBean {
	private String myclient;
	private String dynamic;
	private List<BanerBean> banner;
	public String getMyclient() {
		return myclient;
	}
	public void setMyclient(String myclient) {
		this.myclient = myclient;
	}
	public String getDynamic() {
		return dynamic;
	}
	public void setDynamic(String dynamic) {
		this.dynamic = dynamic;
	}
	public List<BanerBean> getBanner() {
		return banner;
	}
	public void setBanner(List<BanerBean> banner) {
		this.banner = banner;
	}

}
