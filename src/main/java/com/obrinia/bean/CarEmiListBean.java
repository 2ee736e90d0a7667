/*
 * Data holder that groups a list of CarStyleBean entries under one emissions string, with a getter
 * and setter for each.
 */
package com.obrinia.bean;

import java.util.List;

public class CarEmiListBean {
	private String emissions;
	private List<CarStyleBean> list;

	public String getEmissions() {
		return emissions;
	}

	public void setEmissions(String emissions) {
		this.emissions = emissions;
	}

	public List<CarStyleBean> getList() {
		return list;
	}

	public void setList(List<CarStyleBean> list) {
		this.list = list;
	}

}
