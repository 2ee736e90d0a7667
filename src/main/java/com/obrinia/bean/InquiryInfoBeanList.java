/*
 * Wraps a list of InquiryInfoBean so the whole list travels as one Serializable object; the list
 * is kept by reference.
 */
package com.obrinia.bean;

import java.io.Serializable;
import java.util.List;

public class InquiryInfoBeanList implements Serializable {
	private List<InquiryInfoBean> list;

	public List<InquiryInfoBean> getList() {
		return list;
	}

	public void setList(List<InquiryInfoBean> list) {
		this.list = list;
	}

	private static final long serialVersionUID = 1L;

}
