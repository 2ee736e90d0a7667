/*
 * Holds one home-grid entry read from data: id, title, image and type, where only title and type
 * can be changed after reading.
 */
package com.obrinia.bean;

/** 首页产品入口(九宫格)：id 1 车险在线投保，10 邀请(更多)，其余为寿险产品分类 */
public class ProductEntranceBean {
	private String id;
	private String title;
	private String img;
	private String type;

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImg() {
		return img;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
