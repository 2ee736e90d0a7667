/*
 * Describes one car in a car list, with owner, identity, registration, transfer and image fields,
 * all strings apart from a nested RegionBean. Plain getters and setters store and return values
 * unchanged. The one derived value, getImagPathUrl, joins img_url and drive_img into a single
 * image path. Because the class is Serializable, every field, the RegionBean included, is written
 * with the object when it is serialized.
 */
package com.obrinia.bean;

import java.io.Serializable;

/**车辆列表-车辆列表从哪些数据*/
public class MyCarBean implements Serializable{
	/**
	 * Every field starts null until its setter is called, and no setter checks or trims its input.
	 */
	private String registration_date;
	private String post_card;//身份证
	private String city_name;
	private String img_url;
	private String cid;//城市 id
	private String transfer_date;//过户时间
	private String buy_date;//购买新车 购车时间
	private String is_transfer;//是否过户车
	private String is_new;//是否新车
	private String drive_img;//车辆图片
	private String brand_size;//品牌型号
	private String frame_number;//车辆vin
	private String engine_number;//发动机号
	private String car_number;//车牌号
	private String owner_name;//车主姓名
	private String owner_phone;//车主手机
	/**
	 * Serializing a MyCarBean also writes this object, so once region is non-null RegionBean must
	 * be serializable or writing fails with NotSerializableException.
	 */
	private RegionBean region; 
	private String user_id;
	
	public String getCar_number() {
		return car_number;
	}
	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}
	public String getOwner_name() {
		return owner_name;
	}
	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}
	
	public String getPost_card() {
		return post_card;
	}
	public void setPost_card(String post_card) {
		this.post_card = post_card;
	}
	public String getOwner_phone() {
		return owner_phone;
	}
	public void setOwner_phone(String owner_phone) {
		this.owner_phone = owner_phone;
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
	public String getIs_new() {
		return is_new;
	}
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
	public RegionBean getRegion() {
		return region;
	}
	public void setRegion(RegionBean region) {
		this.region = region;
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
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public void setIs_transfer(String is_transfer) {
		this.is_transfer = is_transfer;
	}
	public String getBuy_date() {
		return buy_date;
	}
	public void setBuy_date(String buy_date) {
		this.buy_date = buy_date;
	}
	public String getTransfer_date() {
		return transfer_date;
	}
	public void setTransfer_date(String transfer_date) {
		this.transfer_date = transfer_date;
	}
	public String getCid() {
		return cid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	
	/**
	 * Builds the path by plain string concatenation with no separator added: img_url "base/" and
	 * drive_img "a.jpg" give "base/a.jpg". A null part is written as the text "null", so a missing
	 * img_url with drive_img "a.jpg" yields "nulla.jpg".
	 */
	public String getImagPathUrl() {
		return getImg_url()+getDrive_img();
	}
	
	
}
