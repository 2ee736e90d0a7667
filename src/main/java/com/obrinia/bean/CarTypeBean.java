/*
 * Data holder for one car series entry: ids, name, picture, brand name, dealer price, origin code
 * and sale state, all strings with a getter and setter each.
 */
package com.obrinia.bean;

public class CarTypeBean {

	private String serie_id;//	车系ID	
	private String name;
	private String brand_id;	
	private String picture;	
	private String brand_name;	
	private String dealer_price;//	经销商指导价格(返回空值就不用显示)	
	/**
	 * Compare the origin code as a string against the listed values, because the class does not
	 * map it to a label.
	 */
	private String foreign;//	1:国产 2:合资 3:进口 4:日系 5:德系 6:美系 7:法系 8:英系 9:美系 10:自主	
	/**
	 * sale_state is a code string, not a boolean, so check it against 1, 2 or 4 rather than only
	 * testing whether it is present.
	 */
	private String sale_state;//	1:在售 2:即将销售 4停售
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSerie_id() {
		return serie_id;
	}
	public void setSerie_id(String serie_id) {
		this.serie_id = serie_id;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getBrand_name() {
		return brand_name;
	}
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
	public String getDealer_price() {
		return dealer_price;
	}
	public void setDealer_price(String dealer_price) {
		this.dealer_price = dealer_price;
	}
	public String getForeign() {
		return foreign;
	}
	public void setForeign(String foreign) {
		this.foreign = foreign;
	}
	public String getSale_state() {
		return sale_state;
	}
	public void setSale_state(String sale_state) {
		this.sale_state = sale_state;
	}
	
	
}
