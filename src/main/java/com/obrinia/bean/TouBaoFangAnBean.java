/*
 * Groups a quote request's insure plan: the list of insurance categories, the car as a MyCarBean,
 * and the quote type object.
 */
package com.obrinia.bean;

import java.util.List;

/** 询价单的投保方案：险种分类、车辆信息、询价类型 */
public class TouBaoFangAnBean {
	private List<InsurancecatBean> insurance;
	private MyCarBean car;
	private TypeBean type;

	public List<InsurancecatBean> getInsurance() {
		return insurance;
	}
	public MyCarBean getCar() {
		return car;
	}
	public TypeBean getType() {
		return type;
	}

	/** 询价类型 */
	public static class TypeBean {
	}
}
