/*
 * Life insurance agent search result: total count, product name, the filter in SearchBean and one
 * LifeAgent per returned agent, all read-only.
 */
package com.obrinia.bean;

import java.util.List;

/** 寿险经纪人列表 */
public class LifeAgentBean {
	/**
	 * A total kept apart from result, so result.size() need not equal it; parse the String to use
	 * it as a number.
	 */
	private String num;//经纪人总数
	private String product_name;
	private SearchBean search;//本次的筛选条件
	private List<LifeAgent> result;

	public String getNum() {
		return num;
	}
	public String getProduct_name() {
		return product_name;
	}
	public SearchBean getSearch() {
		return search;
	}
	public List<LifeAgent> getResult() {
		return result;
	}

	/**
	 * Every filter value here is a String, while LifeCompanyBean, LifeSexPeopleBean and similar
	 * beans use int ids; convert with String.valueOf before comparing, e.g. id 3 becomes "3".
	 */
	public static class SearchBean {
		private String company_id;
		private String sex;
		private String age;
		private String practise;
		private String product_id;
		private String city;
		private String region;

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
		public String getProduct_id() {
			return product_id;
		}
		public String getCity() {
			return city;
		}
		public String getRegion() {
			return region;
		}
	}

	/**
	 * One agent card; practise_dt, advice_num and like_num are Strings, so numeric use needs a
	 * null check and parsing.
	 */
	public static class LifeAgent {
		private String agent_id;
		private String avator;
		private String real_name;
		private String company_name;
		private String practise_dt;
		private String advice_num;
		private String like_num;
		private String region;
		private String level;

		public String getAgent_id() {
			return agent_id;
		}
		public String getAvator() {
			return avator;
		}
		public String getReal_name() {
			return real_name;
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
		public String getRegion() {
			return region;
		}
		public String getLevel() {
			return level;
		}
	}
}
