/*
 * Carries a purchase count plus a list of CompanyObj entries, each a set of text fields including
 * two URL strings. All values are Strings stored as given, and unset ones read back as null.
 */
package com.obrinia.bean;

import java.util.List;

/**
 * 大直销的bean
 * 
 */
public class GrandZhiXiaoBean {
	private String usernum_bj;// 多少人买过这款车

	public String getUsernum_bj() {
		return usernum_bj;
	}

	public void setUsernum_bj(String usernum_bj) {
		this.usernum_bj = usernum_bj;
	}

	private List<CompanyObj> companies;

	public List<CompanyObj> getCompanies() {
		return companies;
	}

	public void setCompanies(List<CompanyObj> companies) {
		this.companies = companies;
	}

	/**
	 * Non-static inner class, so creating one in code requires an enclosing GrandZhiXiaoBean, as
	 * in outer.new CompanyObj(), and each entry keeps a reference to it.
	 */
	public class CompanyObj {

		private String keywords;
		private String rebate;
		private String request_url;
		private String log_url;
		private String type;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getLog_url() {
			return log_url;
		}

		public void setLog_url(String log_url) {
			this.log_url = log_url;
		}

		public String getRequest_url() {
			return request_url;
		}

		public void setRequest_url(String request_url) {
			this.request_url = request_url;
		}

		public String getRebate() {
			return rebate;
		}

		public void setRebate(String rebate) {
			this.rebate = rebate;
		}

		public String getKeywords() {
			return keywords;
		}

		public void setKeywords(String keywords) {
			this.keywords = keywords;
		}

	}

}
