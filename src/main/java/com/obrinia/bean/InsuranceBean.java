/*
 * One named coverage category with the CoverageBean items listed under it.
 */
package com.obrinia.bean;

import java.util.List;

/** 险种分类：强制险、附加险、基本险、不计免赔特约条款 */
public class InsuranceBean {
	private String name;
	private List<CoverageBean> insurance;

	public String getName() {
		return name;
	}
	public List<CoverageBean> getInsurance() {
		return insurance;
	}
}
