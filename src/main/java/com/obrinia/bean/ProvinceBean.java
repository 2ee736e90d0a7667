/*
 * Wraps the province list as name and short-name pairs; both levels have only getters, so the
 * values come from parsing the data.
 */
package com.obrinia.bean;

import java.util.List;

/** 省份及简称，来自 assets/provincelist.txt */
public class ProvinceBean {
	private List<ProvinceObj> list;

	public List<ProvinceObj> getList() {
		return list;
	}

	public static class ProvinceObj {
		private String name;//省份
		private String short_name;//简称

		public String getName() {
			return name;
		}
		public String getShort_name() {
			return short_name;
		}
	}
}
