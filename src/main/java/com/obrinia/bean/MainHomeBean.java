/*
 * Holds the three lists that make up the home screen data: banner entries, fuli entries and
 * cateentry entries. Each list starts null, and each getter hands back the stored list itself, so
 * a caller's edits change this object.
 */
package com.obrinia.bean;

import java.util.List;

/** 首页网络请求获取的数据 */
public class MainHomeBean {
	private List<BanerBean> banner;
	private List<FuliBean> fuli;
	private List<ProductEntranceBean> cateentry;

	public List<BanerBean> getBanner() {
		return banner;
	}

	public void setBanner(List<BanerBean> banner) {
		this.banner = banner;
	}

	public List<FuliBean> getFuli() {
		return fuli;
	}

	public void setFuli(List<FuliBean> fuli) {
		this.fuli = fuli;
	}

	public List<ProductEntranceBean> getCateentry() {
		return cateentry;
	}

	public void setCateentry(List<ProductEntranceBean> cateentry) {
		this.cateentry = cateentry;
	}

}
