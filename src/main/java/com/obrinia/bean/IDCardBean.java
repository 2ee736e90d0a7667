/*
 * Holds only the ID number from an identity card recognition result.
 */
package com.obrinia.bean;

/** 身份证识别结果 */
public class IDCardBean {
	private String num;//身份证号

	public String getNum() {
		return num;
	}
}
