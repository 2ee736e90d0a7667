/*
 * Describes one car style offered when choosing a new car, with ids linking it to its serie,
 * several price figures and a picture. Every field is a string, prices included, so comparing or
 * sorting prices needs parsing first. NewCarChooseCarPBean keeps lists of these objects. The class
 * is Serializable, and because every field is a String, serializing it needs no further types.
 */
package com.obrinia.bean;

import java.io.Serializable;

public class NewCarChooseCarCBean implements Serializable{

	/**
	 * style_id and serie_id are kept as strings under the same names that NewCarOrderListBean uses
	 * for its own style and serie fields.
	 */
	private String style_id;
	private String serie_id;
	private String name;
	private String emissions;
	private String sale_state;
	private String year;
	private String trans;
	/**
	 * The four price fields are independent strings, and no accessor here derives one from
	 * another.
	 */
	private String min_price;//指导价
	private String refer_price;//参考价
	private String addition;//官方报价
	private String picture;//车图片
	private String serie_name;//车名称
	private String def_price;//定价
	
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEmissions() {
		return emissions;
	}
	public void setEmissions(String emissions) {
		this.emissions = emissions;
	}
	public String getSale_state() {
		return sale_state;
	}
	public void setSale_state(String sale_state) {
		this.sale_state = sale_state;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getTrans() {
		return trans;
	}
	public void setTrans(String trans) {
		this.trans = trans;
	}
	public String getMin_price() {
		return min_price;
	}
	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}
	public String getRefer_price() {
		return refer_price;
	}
	public void setRefer_price(String refer_price) {
		this.refer_price = refer_price;
	}
	public String getAddition() {
		return addition;
	}
	public void setAddition(String addition) {
		this.addition = addition;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getSerie_name() {
		return serie_name;
	}
	public void setSerie_name(String serie_name) {
		this.serie_name = serie_name;
	}
	public String getDef_price() {
		return def_price;
	}
	public void setDef_price(String def_price) {
		this.def_price = def_price;
	}
	
}
