/*
 * One home-page welfare card: title, link, image, three tags, a reason line and two badge flags,
 * all read-only.
 */
package com.obrinia.bean;

/** 首页福利 */
public class FuliBean {
	private String title;
	private String linkurl;
	private String fuli_src;//图片
	private String tag1;
	private String tag2;
	private String tag3;
	private String reason;//推荐理由
	/**
	 * The flags are Strings, so compare with "0" by equals; flag_li follows the same rule for its
	 * own badge.
	 */
	private String flag_jian;//0:不显示"荐"
	private String flag_li;//0:不显示"礼"

	public String getTitle() {
		return title;
	}
	public String getLinkurl() {
		return linkurl;
	}
	public String getFuli_src() {
		return fuli_src;
	}
	public String getTag1() {
		return tag1;
	}
	public String getTag2() {
		return tag2;
	}
	public String getTag3() {
		return tag3;
	}
	public String getReason() {
		return reason;
	}
	public String getFlag_jian() {
		return flag_jian;
	}
	public String getFlag_li() {
		return flag_li;
	}
}
