/*
 * Describes one row of a user's order list, covering ids, insurer name, preminum, applicant and
 * recognizee, payment status and message, time and commission. All fourteen fields are strings
 * with plain accessors, so amounts such as preminum and personal_commission need parsing before
 * any arithmetic. Nothing here ties pay_status to datetime or pay_msg, and each is set on its own.
 */
package com.obrinia.bean;

/** 我的订单列表的bean*/
public class OrderBean {

	private String order_id;// 订单ID
	/**
	 * product_id and synchid are stored apart from order_id, and no accessor derives one from
	 * another.
	 */
	private String product_id;
	private String synchid;
	private String company_name;//投保公司名
	private String preminum;
	private String several;
	private String applicant;
	private String recognizee;
	private String content;
	private String module;
	/**
	 * pay_status is free text here, this class does not check which values it may take, and an
	 * unset status reads as null.
	 */
	private String pay_status;
	private String datetime;// 支付时间
	private String pay_msg;
	/**
	 * A commission such as "12.50" stays as text until a caller parses it.
	 */
	private String personal_commission;//佣金

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getSynchid() {
		return synchid;
	}

	public void setSynchid(String synchid) {
		this.synchid = synchid;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getPreminum() {
		return preminum;
	}

	public void setPreminum(String preminum) {
		this.preminum = preminum;
	}

	public String getSeveral() {
		return several;
	}

	public void setSeveral(String several) {
		this.several = several;
	}

	public String getApplicant() {
		return applicant;
	}

	public void setApplicant(String applicant) {
		this.applicant = applicant;
	}

	public String getRecognizee() {
		return recognizee;
	}

	public void setRecognizee(String recognizee) {
		this.recognizee = recognizee;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getPay_msg() {
		return pay_msg;
	}

	public void setPay_msg(String pay_msg) {
		this.pay_msg = pay_msg;
	}

	public String getPersonal_commission() {
		return personal_commission;
	}

	public void setPersonal_commission(String personal_commission) {
		this.personal_commission = personal_commission;
	}

}
