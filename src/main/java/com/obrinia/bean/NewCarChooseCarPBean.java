/*
 * Pairs one emissions value with a list of NewCarChooseCarCBean entries, each of which also
 * carries its own emissions field.
 */
package com.obrinia.bean;

import java.util.List;

public class NewCarChooseCarPBean {

	private String emissions;
	

	private List<NewCarChooseCarCBean> list;
	
	public String getEmissions() {
		return emissions;
	}
	public void setEmissions(String emissions) {
		this.emissions = emissions;
	}
	public List<NewCarChooseCarCBean> getList() {
		return list;
	}
	public void setList(List<NewCarChooseCarCBean> list) {
		this.list = list;
	}
	
}
