/*
 * Data holder that serves two uses, marked by its field comments. One is the detail of a single
 * car series: name, picture, type name, oil, displacement and country. The other is an entry in a
 * similar-series list: series, master and brand ids. All fields are strings with plain getters and
 * setters.
 */
package com.obrinia.bean;

public class CarTypeDetailBean {
	//车系详细
	private String name;//车系名称
	private String picture;//车系图片	
	private String car_type_name;
	/**
	 * oil and country carry no unit or code list here, so the caller decides how to read them.
	 */
	private String oil;
	private String emissions_total;	//排量(L)	
	private String country;
	
	//相似车系
	private String serie_id;	
	private String master_id;	
	private String brand_id;
	
	public String getSerie_id() {
		return serie_id;
	}
	public void setSerie_id(String serie_id) {
		this.serie_id = serie_id;
	}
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
	public String getCar_type_name() {
		return car_type_name;
	}
	public void setCar_type_name(String car_type_name) {
		this.car_type_name = car_type_name;
	}
	public String getOil() {
		return oil;
	}
	public void setOil(String oil) {
		this.oil = oil;
	}
	public String getEmissions_total() {
		return emissions_total;
	}
	public void setEmissions_total(String emissions_total) {
		this.emissions_total = emissions_total;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	
	

}
