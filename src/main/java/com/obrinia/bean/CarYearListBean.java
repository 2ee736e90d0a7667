/*
 * One model year and its styles, typed CarEmiListBean, for a list grouped by year.
 */
package com.obrinia.bean;

import java.util.List;

/** 车系款式，按年份分组 */
public class CarYearListBean {
	private String year;
	private List<CarEmiListBean> list;

	public String getYear() {
		return year;
	}
	public List<CarEmiListBean> getList() {
		return list;
	}
}
