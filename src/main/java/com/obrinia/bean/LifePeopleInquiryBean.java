/*
 * A user's life insurance inquiry record: title, chosen agent count, time and remaining validity,
 * plus the filter values it was made with.
 */
package com.obrinia.bean;

/** 寿险咨询记录(用户端)：一次咨询及其筛选条件 */
public class LifePeopleInquiryBean {
	private String order_id;
	private String title;
	private String agent_num;//已选经纪人数
	private String create_dt;//咨询时间
	/**
	 * Seconds despite the name: "259200" is 259200 / 86400, three days.
	 */
	private String expire_day;//剩余有效时间，按秒计
	/**
	 * These filter fields share names with LifeAgentBean.SearchBean, except that product_id is
	 * absent here and real_name is extra.
	 */
	private String company_id;
	private String sex;
	private String age;
	private String practise;
	private String city;
	private String region;
	private String real_name;

	public String getOrder_id() {
		return order_id;
	}
	public String getTitle() {
		return title;
	}
	public String getAgent_num() {
		return agent_num;
	}
	public String getCreate_dt() {
		return create_dt;
	}
	public String getExpire_day() {
		return expire_day;
	}
	public String getCompany_id() {
		return company_id;
	}
	public String getSex() {
		return sex;
	}
	public String getAge() {
		return age;
	}
	public String getPractise() {
		return practise;
	}
	public String getCity() {
		return city;
	}
	public String getRegion() {
		return region;
	}
	public String getReal_name() {
		return real_name;
	}
}
