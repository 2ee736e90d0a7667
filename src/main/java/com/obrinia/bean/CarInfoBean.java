/*
 * Serializable data holder for one vehicle record. It holds ids, registration details, a
 * driving-licence image address and the transfer status and date, all as strings with plain
 * getters and setters.
 */
package com.obrinia.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field breaks reading instances serialized before the change.
 */
public class CarInfoBean implements Serializable{
	private String id;//车辆id
	private String brand_size;//厂牌型号
	private String frame_number;//车架号
	private String engine_number;//发动机号
	private String registration_date;//注册日期
	private String user_id;//用户id
	private String drive_img;//行驶证地址
	/**
	 * Compare against the strings 0 and 1, because the value is not a boolean.
	 */
	private String is_transfer;//是否发生过过户0否1是
	private String transfer_date;//过户日期
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getDrive_img() {
		return drive_img;
	}
	public void setDrive_img(String drive_img) {
		this.drive_img = drive_img;
	}
	public String getIs_transfer() {
		return is_transfer;
	}
	public void setIs_transfer(String is_transfer) {
		this.is_transfer = is_transfer;
	}
	public String getTransfer_date() {
		return transfer_date;
	}
	public void setTransfer_date(String transfer_date) {
		this.transfer_date = transfer_date;
	}
}
