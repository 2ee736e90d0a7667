/*
 * Describes one package plan: its id, name and an is_default string, a list of InsuranceIdBean
 * entries, each holding insurance, credit and field ids with two status strings, and a local
 * isCheck flag. isCheck is the only boolean and defaults to false, while every other field starts
 * null.
 */
package com.obrinia.bean;

import java.util.List;

/**
 * 算法层套餐方案数据封装实例类
 * */
public class PackageInfoBean {
	private String id;
	private String name;
	private String is_default;
	private List<InsuranceIdBean> info;
	/**
	 * The accessors isCheck and setCheck expose this field as the bean property "check", so
	 * anything that matches by property name sees "check", not "isCheck".
	 */
	private boolean isCheck;
    
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<InsuranceIdBean> getInfo() {
		return info;
	}
	public void setInfo(List<InsuranceIdBean> info) {
		this.info = info;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public String getIs_default() {
		return is_default;
	}
	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
	/**
	 * This is a non-static inner class, so every instance needs an enclosing PackageInfoBean and
	 * is created as outer.new InsuranceIdBean().
	 */
	public class InsuranceIdBean{
		private String insurance_id;
		private String insurance_credit_id;
		private String insurance_field_id;
		private String status;
		private String credit_status;
		public String getInsurance_id() {
			return insurance_id;
		}
		public void setInsurance_id(String insurance_id) {
			this.insurance_id = insurance_id;
		}
		public String getInsurance_credit_id() {
			return insurance_credit_id;
		}
		public void setInsurance_credit_id(String insurance_credit_id) {
			this.insurance_credit_id = insurance_credit_id;
		}
		public String getInsurance_field_id() {
			return insurance_field_id;
		}
		public void setInsurance_field_id(String insurance_field_id) {
			this.insurance_field_id = insurance_field_id;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getCredit_status() {
			return credit_status;
		}
		public void setCredit_status(String credit_status) {
			this.credit_status = credit_status;
		}
		
	}
	
}
