/*
 * Holds one square activity as read-only strings: id, picture, view count and a ready-made status
 * text.
 */
package com.obrinia.bean;

/** 广场活动 */
public class SquareHDBean {
	private String id;
	private String picture;//活动图片
	private String views;//浏览数
	private String status_text;//未开始、进行中、已结束

	public String getId() {
		return id;
	}
	public String getPicture() {
		return picture;
	}
	public String getViews() {
		return views;
	}
	public String getStatus_text() {
		return status_text;
	}
}
