/*
 * Cash-out history: a total plus one entry per request with requested amount, tax, amount paid and
 * status.
 */
package com.obrinia.bean;

import java.util.List;

/** 提现记录 */
public class ApplyCashBean {
	private String sum;//提现总额
	private List<ApplyCashObj> list;

	public String getSum() {
		return sum;
	}
	public List<ApplyCashObj> getList() {
		return list;
	}

	public static class ApplyCashObj {
		private String datetime;
		private String apply_coin;//申请金额
		private String rate;//扣税
		private String really_coin;//实付款
		/**
		 * By the note, pending codes are the odd values 1 to 5 and failures the even values 2 to
		 * 6; every other value counts as paid.
		 */
		private String status;//1、3、5:待付款 2、4、6:付款失败 其他:已付款

		public String getDatetime() {
			return datetime;
		}
		public String getApply_coin() {
			return apply_coin;
		}
		public String getRate() {
			return rate;
		}
		public String getReally_coin() {
			return really_coin;
		}
		public String getStatus() {
			return status;
		}
	}
}
