/*
 * Holds one car-insurance broker as shown in lists, quotes and profiles. Server fields are strings
 * read through getters; only user_id and status can also be set, and ischecked is kept on the
 * device for row selection.
 */
package com.obrinia.bean;

/** 车险经纪人(列表、报价、经纪人资料) */
public class SalsemanBean {
	private String user_id;//经纪人id
	private String real_name;
	private String telphone;
	private String avator;//头像
	private String level;//等级
	private String company_name;
	private String practise_dt;//从业年限
	private String advice_num;//咨询数
	private String like_num;//被赞数
	private String city_name;
	private String region_name;//业务区域
	private String age;
	private String branch;//分支机构(车险)
	private String branch_name;//分支机构(寿险)
	private String intro;//个人介绍
	private String id_card;
	private String price;//报价
	private String status;//报价状态
	/**
	 * A primitive boolean, so it reads false until setIschecked is called, while absent String
	 * fields read null.
	 */
	private boolean ischecked;//本地选中状态

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getReal_name() {
		return real_name;
	}
	public String getTelphone() {
		return telphone;
	}
	public String getAvator() {
		return avator;
	}
	public String getLevel() {
		return level;
	}
	public String getCompany_name() {
		return company_name;
	}
	public String getPractise_dt() {
		return practise_dt;
	}
	public String getAdvice_num() {
		return advice_num;
	}
	public String getLike_num() {
		return like_num;
	}
	public String getCity_name() {
		return city_name;
	}
	public String getRegion_name() {
		return region_name;
	}
	public String getAge() {
		return age;
	}
	public String getBranch() {
		return branch;
	}
	public String getBranch_name() {
		return branch_name;
	}
	public String getIntro() {
		return intro;
	}
	public String getId_card() {
		return id_card;
	}
	public String getPrice() {
		return price;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * Overwrites the server-sent status in place, so every holder of this same object sees the new
	 * value.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	public boolean isIschecked() {
		return ischecked;
	}
	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
}
