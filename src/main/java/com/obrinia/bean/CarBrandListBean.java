/*
 * Data holder for three lists of CarBrandBean, kept under like, hot and sort. The lists have no
 * defaults, so a list absent from the source stays null rather than empty.
 */
package com.obrinia.bean;

import java.util.List;

public class CarBrandListBean {
	
	private List<CarBrandBean> like;	
	private List<CarBrandBean> hot;
	private List<CarBrandBean> sort;
	
	public List<CarBrandBean> getLike() {
		return like;
	}
	public void setLike(List<CarBrandBean> like) {
		this.like = like;
	}
	public List<CarBrandBean> getHot() {
		return hot;
	}
	public void setHot(List<CarBrandBean> hot) {
		this.hot = hot;
	}
	public List<CarBrandBean> getSort() {
		return sort;
	}
	public void setSort(List<CarBrandBean> sort) {
		this.sort = sort;
	}
}
