/*
 * Plain holder for two Strings read and written through matching accessors; neither is checked or
 * defaulted, so each reads back null until set.
 */
package com.obrinia.bean;

public class JiangSuCodeBean {



	/**
	 * 检测码
	 */
	private String C_CHECK_NO;
	/**
	 * 检测码图片链接
	 */
	private String img_url;
	public String getC_CHECK_NO() {
		return C_CHECK_NO;
	}
	public void setC_CHECK_NO(String c_CHECK_NO) {
		C_CHECK_NO = c_CHECK_NO;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	
	
}
