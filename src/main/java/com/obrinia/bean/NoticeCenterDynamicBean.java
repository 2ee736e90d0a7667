/*
 * One message-center entry with title, content and time; type_name carries the activity kind for
 * customer-activity items.
 */
package com.obrinia.bean;

/** 消息中心-系统消息、咨询消息、客户动态 */
public class NoticeCenterDynamicBean {
	private String type_name;//客户动态类型：阅读、查看、获客、注册、流失
	private String title;
	private String content;
	private String datetime;

	public String getType_name() {
		return type_name;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getDatetime() {
		return datetime;
	}
}
