/*
 * Data holder combining one CarTypeDetailBean under serieInfo with a list of CarTypeBean entries
 * under like. Either stays null if the source omits it.
 */
package com.obrinia.bean;

import java.util.List;

public class CarTypeListBean {
	private List<CarTypeBean> like;
	private CarTypeDetailBean serieInfo;
	
	public CarTypeDetailBean getSerieInfo() {
		return serieInfo;
	}
	public void setSerieInfo(CarTypeDetailBean serieInfo) {
		this.serieInfo = serieInfo;
	}
	public List<CarTypeBean> getLike() {
		return like;
	}
	public void setLike(List<CarTypeBean> like) {
		this.like = like;
	}

}
