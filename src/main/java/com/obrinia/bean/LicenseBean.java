/*
 * Fields read from a vehicle license image: model, VIN, engine number and register date, kept as
 * Strings with no parsing.
 */
package com.obrinia.bean;

/** 行驶证识别结果 */
public class LicenseBean {
	private String model;//品牌型号
	private String vin;//车架号
	private String engine_num;//发动机号
	private String register_date;//注册日期

	public String getModel() {
		return model;
	}
	public String getVin() {
		return vin;
	}
	public String getEngine_num() {
		return engine_num;
	}
	public String getRegister_date() {
		return register_date;
	}
}
