/*
 * One platform notice with title, summary, time, pin flag, read flag, image and page address.
 */
package com.obrinia.bean;

/** 平台公告 */
public class NoticeBean {
	private String id;
	private String title;
	private String short_des;//简介
	private String datetime;
	/**
	 * stick is a String but is_view an int, so test them differently: "1".equals(stick) versus
	 * is_view == 1.
	 */
	private String stick;//置顶 1是
	private int is_view;//已读 1是
	private String img_url;
	private String location_url;//公告页面地址

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getShort_des() {
		return short_des;
	}
	public String getDatetime() {
		return datetime;
	}
	public String getStick() {
		return stick;
	}
	public int getIs_view() {
		return is_view;
	}
	public String getImg_url() {
		return img_url;
	}
	public String getLocation_url() {
		return location_url;
	}
}
