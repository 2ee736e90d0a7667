/*
 * Data holder pairing a num string with a list of SalsemanBean results, read through plain getters
 * and setters.
 */
package com.obrinia.bean;

import java.util.List;

/**
 * 车险经纪人
 *
 */
public class CarPiccInitBean {

	private String num;
	private List<SalsemanBean> result;
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public List<SalsemanBean> getResult() {
		return result;
	}
	public void setResult(List<SalsemanBean> result) {
		this.result = result;
	}
	
	
}
