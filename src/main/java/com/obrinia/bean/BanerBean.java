/*
 * Data holder for one banner entry: title, image source, sort setting, click-tracking id and jump
 * target. All five fields are strings, so telling a sort of X from a numeric sort, or an ad_id of
 * 0 from a real id, is done by string comparison.
 */
package com.obrinia.bean;

public class BanerBean {
	private String title;  //banner标题	
	private String banner_src;//banner图片	
	private String sort;//	是否开启排序 X:不开启├数字:开启	
	private String ad_id;//	点击量关联ID ┣ad_id:ad_id┣ 其他:0
	private String location_url;//如果需要提供多种跳转位置 location_url=1 微信充值界面
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBanner_src() {
		return banner_src;
	}
	public void setBanner_src(String banner_src) {
		this.banner_src = banner_src;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getAd_id() {
		return ad_id;
	}
	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}
	public String getLocation_url() {
		return location_url;
	}
	public void setLocation_url(String location_url) {
		this.location_url = location_url;
	}

}
