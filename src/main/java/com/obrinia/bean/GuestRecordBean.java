/*
 * One acquired-visitor entry: registration flag, nickname, time and share title, all read-only
 * Strings.
 */
package com.obrinia.bean;

/** 获客记录 */
public class GuestRecordBean {
	private String is_reg;//0:微信用户
	private String wechat_nickname;
	private String create_dt;
	private String share_title;

	public String getIs_reg() {
		return is_reg;
	}
	public String getWechat_nickname() {
		return wechat_nickname;
	}
	public String getCreate_dt() {
		return create_dt;
	}
	public String getShare_title() {
		return share_title;
	}
}
