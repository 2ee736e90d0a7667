/*
 * A plan response: package options plus categories, each holding its coverage items.
 */
package com.obrinia.bean;

import java.util.List;

/** 投保方案：套餐及各分类险种 */
public class InsuranceSchemeBean {
	private List<PackageInfoBean> packageInfo;
	private List<InsuranceBean> insurance;

	public List<PackageInfoBean> getPackageInfo() {
		return packageInfo;
	}
	public List<InsuranceBean> getInsurance() {
		return insurance;
	}
}
