/*
 * Holds one partner product; h5_url is only a path, so the full page address is the H5 base
 * address with it appended, and price stays text.
 */
package com.obrinia.bean;

/** 战略合作产品 */
public class StrategicPBean {
	private String id;
	private String title;
	private String img_url;
	private String price;
	private String description;
	private String h5_url;//产品页路径，拼在H5地址后

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getImg_url() {
		return img_url;
	}
	public String getPrice() {
		return price;
	}
	public String getDescription() {
		return description;
	}
	public String getH5_url() {
		return h5_url;
	}
}
