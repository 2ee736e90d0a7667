/*
 * Data holder used for two kinds of row, told apart by car_type: a detailed model and a car
 * series, as the field comments mark. All fields are strings, and the getters and setters are
 * mixed in among the field declarations.
 */
package com.obrinia.bean;

public class CarModelBean {
	//car_type=0 详细车型
	private String name;//车型名称			
	private String car_type;	//0:详细车型	
	private String serie_id;	
	public String getSerie_id() {
		return serie_id;
	}
	public void setSerie_id(String serie_id) {
		this.serie_id = serie_id;
	}
	/**
	 * dealer_price belongs with the detailed-model fields above it, even though it is declared
	 * after serie_id's accessors.
	 */
	private String dealer_price;//经销商指导价格	
	//car_type=1 车系
	private String brand_id;
	private String master_id;
	public String getMaster_id() {
		return master_id;
	}
	public void setMaster_id(String master_id) {
		this.master_id = master_id;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getCar_type() {
		return car_type;
	}
	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}
	public String getDealer_price() {
		return dealer_price;
	}
	public void setDealer_price(String dealer_price) {
		this.dealer_price = dealer_price;
	}
	public String getCar_type_name() {
		return car_type_name;
	}
	public void setCar_type_name(String car_type_name) {
		this.car_type_name = car_type_name;
	}
	/**
	 * These two fields sit below the accessors that use them, and Java does not depend on
	 * declaration order here.
	 */
	private String picture;	
	private String car_type_name;


}
