/*
 * Represents one new-car order row: the order id, the car's style, serie, brand, year and trans
 * details, the buyer's city, name and telephone, and agency fields. All sixteen fields are strings
 * with matching getters and setters that store and return values unchanged.
 */
package com.obrinia.bean;

/** 新车-订单列表的数据在这里 */
public class NewCarOrderListBean {
	
	private String order_id;//订单编号
	private String style_name;//车名
	/**
	 * group is stored apart from style_name, and neither is derived from the other.
	 */
	private String group;//车款
	private String year;
	private String serie_name;
	private String brand_name;
	private String trans;
	/**
	 * style_id and serie_id share their names with fields of NewCarChooseCarCBean, so a chosen
	 * car's ids can be carried across under the same keys.
	 */
	private String style_id;
	private String serie_id;
	private String pic;//车图片
	private String city;
	private String name;
	private String telephone;
	/**
	 * agency_num is a count held as a string, so showing or comparing it as a number needs parsing
	 * and a fallback for null.
	 */
	private String agency_num;//报价车行数量
	private String agency_id;
	/**
	 * Only the two documented values are described, and any other string, or null when unset,
	 * matches neither.
	 */
	private String agency_status;//0是支持 2是不支持
	
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getStyle_name() {
		return style_name;
	}
	public void setStyle_name(String style_name) {
		this.style_name = style_name;
	}
	
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getSerie_name() {
		return serie_name;
	}
	public void setSerie_name(String serie_name) {
		this.serie_name = serie_name;
	}
	public String getBrand_name() {
		return brand_name;
	}
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
	public String getStyle_id() {
		return style_id;
	}
	public void setStyle_id(String style_id) {
		this.style_id = style_id;
	}
	public String getSerie_id() {
		return serie_id;
	}
	public void setSerie_id(String serie_id) {
		this.serie_id = serie_id;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getAgency_num() {
		return agency_num;
	}
	public void setAgency_num(String agency_num) {
		this.agency_num = agency_num;
	}
	public String getAgency_id() {
		return agency_id;
	}
	public void setAgency_id(String agency_id) {
		this.agency_id = agency_id;
	}
	public String getAgency_status() {
		return agency_status;
	}
	public void setAgency_status(String agency_status) {
		this.agency_status = agency_status;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTrans() {
		return trans;
	}
	public void setTrans(String trans) {
		this.trans = trans;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	

	
}
