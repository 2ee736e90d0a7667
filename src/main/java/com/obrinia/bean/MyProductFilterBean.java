/*
 * Wraps a single list of ProductBean.FilterBean entries, and the getter returns the stored list
 * itself, not a copy.
 */
package com.obrinia.bean;

import java.util.List;

public class MyProductFilterBean {
	
	private List<ProductBean.FilterBean> filter;

	public List<ProductBean.FilterBean> getFilter() {
		return filter;
	}

	public void setFilter(List<ProductBean.FilterBean> filter) {
		this.filter = filter;
	}
	
}
