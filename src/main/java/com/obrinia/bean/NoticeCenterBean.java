/*
 * Holds one entry in a message center list: a message type id and name, its unread count, title
 * and time, and the owning user id. mold and unread_num are ints, so an entry built without them
 * reads as type 0 with no unread messages.
 */
package com.obrinia.bean;

/** 消息中心的数据就在这里*/
public class NoticeCenterBean {

	private int mold;//消息类型id
	private String mold_name;//消息类型
	private String user_id;
	private int unread_num;//未读消息数量
	private String title;
	private String datetime;//时间
	
	
	public int getMold() {
		return mold;
	}
	public void setMold(int mold) {
		this.mold = mold;
	}
	public String getMold_name() {
		return mold_name;
	}
	public void setMold_name(String mold_name) {
		this.mold_name = mold_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public int getUnread_num() {
		return unread_num;
	}
	public void setUnread_num(int unread_num) {
		this.unread_num = unread_num;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title  = title;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	
	
}
