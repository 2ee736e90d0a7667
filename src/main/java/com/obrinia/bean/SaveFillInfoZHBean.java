/*
 * Holds the values of a car form, from plate number and owner details to VIN, engine number,
 * dates, car_type and insure_area. Everything is a string with plain accessors, so dates and codes
 * are kept exactly as entered, and the class is Serializable with only String fields. Several
 * field names match MyCarBean, but carHostName, IDcard and guohu_date differ from MyCarBean's
 * owner_name, post_card and transfer_date, so copying between the two by name misses those three.
 */
package com.obrinia.bean;

import java.io.Serializable;

/**
 * 点击下一步-算法层请求-提交快速算价中 车辆表单的保存
 * */
public class SaveFillInfoZHBean implements Serializable {

	private String car_number;// 车牌号
	private String carHostName;// 车主姓名
	/**
	 * Because the name starts with two capitals, java.beans naming keeps the property name as
	 * "IDcard", not "iDcard".
	 */
	private String IDcard;// 身份证号
	private String verificationCode;// 快速算价的验证码
	private String brand_size;// 车型信息
	private String frame_number;// 车辆VIN码
	private String engine_number;// 发动机号
	private String registration_date;// 车辆登记日期
	private String guohu_date;// 过户时间
	private String car_type;// 新车过户字段
	private String insure_area;//车辆投保城市

	
	public String getInsure_area() {
		return insure_area;
	}

	public void setInsure_area(String insure_area) {
		this.insure_area = insure_area;
	}

	public String getCar_number() {
		return car_number;
	}

	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}

	public String getCarHostName() {
		return carHostName;
	}

	public void setCarHostName(String carHostName) {
		this.carHostName = carHostName;
	}

	public String getIDcard() {
		return IDcard;
	}

	/**
	 * The parameter differs from the field only in case, which is why the assignment works without
	 * this.
	 */
	public void setIDcard(String iDcard) {
		IDcard = iDcard;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	public String getBrand_size() {
		return brand_size;
	}

	public void setBrand_size(String brand_size) {
		this.brand_size = brand_size;
	}

	public String getFrame_number() {
		return frame_number;
	}

	public void setFrame_number(String frame_number) {
		this.frame_number = frame_number;
	}

	public String getEngine_number() {
		return engine_number;
	}

	public void setEngine_number(String engine_number) {
		this.engine_number = engine_number;
	}

	public String getRegistration_date() {
		return registration_date;
	}

	public void setRegistration_date(String registration_date) {
		this.registration_date = registration_date;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

	public String getGuohu_date() {
		return guohu_date;
	}

	public void setGuohu_date(String guohu_date) {
		this.guohu_date = guohu_date;
	}

}
