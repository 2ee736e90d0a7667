/*
 * Carries one life-insurance product's H5 page paths and its order value as read-only strings,
 * each meant to be appended to the H5 base address.
 */
package com.obrinia.bean;

/** 寿险产品的H5页面路径，拼在H5地址后 */
public class ProductUrlBean {
	private String detail;//详情
	private String pay;//支付
	private String insure;//投保
	private String confirm;//确认
	private String order;//订单号

	public String getDetail() {
		return detail;
	}
	public String getPay() {
		return pay;
	}
	public String getInsure() {
		return insure;
	}
	public String getConfirm() {
		return confirm;
	}
	public String getOrder() {
		return order;
	}
}
