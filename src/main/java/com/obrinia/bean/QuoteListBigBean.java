/*
 * Pairs a string total count with a list of SalsemanBean results, and nothing here keeps the count
 * equal to the list size.
 */
package com.obrinia.bean;

import java.util.List;

public class QuoteListBigBean {

	private String num;//总共的数量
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
