/*
 * Holds one news or training article as read-only strings. The flag and counts (is_top, comments,
 * goods_click, views) stay text, so is_top is checked against "1" and counts must be parsed before
 * any arithmetic.
 */
package com.obrinia.bean;

/** 广场资讯、培训文章 */
public class SquareZXBean {
	private String id;
	private String title;
	private String picture;
	private String is_top;//置顶 1是
	private String body;//摘要
	private String create_time;
	private String comments;//评论数
	private String goods_click;//点赞数
	private String views;//浏览数

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getPicture() {
		return picture;
	}
	public String getIs_top() {
		return is_top;
	}
	public String getBody() {
		return body;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getComments() {
		return comments;
	}
	public String getGoods_click() {
		return goods_click;
	}
	public String getViews() {
		return views;
	}
}
