/*
 * Builds an order detail from three static nested beans, referenced by res_order, res_beibaoren
 * and res_toubaoren, plus res_benefit held as one String. Each nested bean is a flat set of String
 * fields with plain accessors. The outer bean only stores references to them, so an absent section
 * reads back as null and callers must check each one before reading its fields. Because the nested
 * classes are static, they can be created on their own without an enclosing LifeOrderDetailBean.
 */
package com.obrinia.bean;

/**
 * 寿险=母单详情bean
 * 
 */
public class LifeOrderDetailBean {

	// 订单基本信息
	private ResOrderBean res_order;
	// 被保人信息
	private ResBeibaorenBean res_beibaoren;
	// 投保人信息
	private ResToubaorenBean res_toubaoren;
	// 保障利益
	private String res_benefit;

	public ResOrderBean getRes_order() {
		return res_order;
	}

	public void setRes_order(ResOrderBean res_order) {
		this.res_order = res_order;
	}

	public ResBeibaorenBean getRes_beibaoren() {
		return res_beibaoren;
	}

	public void setRes_beibaoren(ResBeibaorenBean res_beibaoren) {
		this.res_beibaoren = res_beibaoren;
	}

	public ResToubaorenBean getRes_toubaoren() {
		return res_toubaoren;
	}

	public void setRes_toubaoren(ResToubaorenBean res_toubaoren) {
		this.res_toubaoren = res_toubaoren;
	}

	public String getRes_benefit() {
		return res_benefit;
	}

	public void setRes_benefit(String res_benefit) {
		this.res_benefit = res_benefit;
	}

	/**
	 * ph_card_type and ph_card_id are both kept as text and are not checked against each other
	 * here, so any format check on the id for a given type is left to callers.
	 */
	public static class ResToubaorenBean {

		private String ph_card_name;
		private String ph_name;
		private String ph_card_type;
		private String ph_card_id;
		/**
		 * telephone and email are stored exactly as given, with no format check or trimming, so a
		 * blank or malformed value passes through unchanged.
		 */
		private String telephone;
		private String email;

		public String getPh_card_name() {
			return ph_card_name;
		}

		public void setPh_card_name(String ph_card_name) {
			this.ph_card_name = ph_card_name;
		}

		public String getPh_name() {
			return ph_name;
		}

		public void setPh_name(String ph_name) {
			this.ph_name = ph_name;
		}

		public String getPh_card_type() {
			return ph_card_type;
		}

		public void setPh_card_type(String ph_card_type) {
			this.ph_card_type = ph_card_type;
		}

		public String getPh_card_id() {
			return ph_card_id;
		}

		public void setPh_card_id(String ph_card_id) {
			this.ph_card_id = ph_card_id;
		}

		public String getTelephone() {
			return telephone;
		}

		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}
	}

	/**
	 * Mirrors the card and name fields of ResToubaorenBean under insured_ prefixes but has no
	 * contact fields, so code copying between the two can map only those four values.
	 */
	public static class ResBeibaorenBean {

		private String insured_card_name;
		private String insured_name;

		private String insured_card_type;
		private String insured_card_id;

		public String getInsured_card_name() {
			return insured_card_name;
		}

		public void setInsured_card_name(String insured_card_name) {
			this.insured_card_name = insured_card_name;
		}

		public String getInsured_name() {
			return insured_name;
		}

		public void setInsured_name(String insured_name) {
			this.insured_name = insured_name;
		}

		public String getInsured_card_type() {
			return insured_card_type;
		}

		public void setInsured_card_type(String insured_card_type) {
			this.insured_card_type = insured_card_type;
		}

		public String getInsured_card_id() {
			return insured_card_id;
		}

		public void setInsured_card_id(String insured_card_id) {
			this.insured_card_id = insured_card_id;
		}
	}

	/**
	 * Holds the order's identifiers, amounts and status as Strings; premium and premium_return in
	 * particular are text, so summing or comparing them requires the caller to parse each and
	 * handle empty or non-numeric input.
	 */
	public static class ResOrderBean {

		private String id;
		private String order_num;
		private String premium;
		private String premium_return;
		private String insuranceApplicantNo;
		private String companyid;
		private String insure_city;
		private String insurance_dt;
		private String companyname;
		/**
		 * pay_status and pay_msg are independent fields; setting one never changes the other, so
		 * code that records a payment result must set both.
		 */
		private String pay_status;
		private String pay_msg;
		private String remark;
		/**
		 * insured_year and insurance_dt are text too, so any date or duration arithmetic needs
		 * parsing by the caller.
		 */
		private String insured_year;
		private String product_name;
		private String product_id;

		public String getProduct_id() {
			return product_id;
		}

		public void setProduct_id(String product_id) {
			this.product_id = product_id;
		}

		public String getProduct_name() {
			return product_name;
		}

		public void setProduct_name(String product_name) {
			this.product_name = product_name;
		}

		public String getInsured_year() {
			return insured_year;
		}

		public void setInsured_year(String insured_year) {
			this.insured_year = insured_year;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getOrder_num() {
			return order_num;
		}

		public void setOrder_num(String order_num) {
			this.order_num = order_num;
		}

		public String getPremium() {
			return premium;
		}

		public void setPremium(String premium) {
			this.premium = premium;
		}

		public String getPremium_return() {
			return premium_return;
		}

		public void setPremium_return(String premium_return) {
			this.premium_return = premium_return;
		}

		public String getInsuranceApplicantNo() {
			return insuranceApplicantNo;
		}

		public void setInsuranceApplicantNo(String insuranceApplicantNo) {
			this.insuranceApplicantNo = insuranceApplicantNo;
		}

		public String getCompanyid() {
			return companyid;
		}

		public void setCompanyid(String companyid) {
			this.companyid = companyid;
		}

		public String getInsure_city() {
			return insure_city;
		}

		public void setInsure_city(String insure_city) {
			this.insure_city = insure_city;
		}

		public String getInsurance_dt() {
			return insurance_dt;
		}

		public void setInsurance_dt(String insurance_dt) {
			this.insurance_dt = insurance_dt;
		}

		public String getCompanyname() {
			return companyname;
		}

		public void setCompanyname(String companyname) {
			this.companyname = companyname;
		}

		public String getPay_status() {
			return pay_status;
		}

		public void setPay_status(String pay_status) {
			this.pay_status = pay_status;
		}

		public String getPay_msg() {
			return pay_msg;
		}

		public void setPay_msg(String pay_msg) {
			this.pay_msg = pay_msg;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}
	}
}
