/*
 * Data holder for one car style row: ids, name, sale state, year, trans, two prices and emissions,
 * all strings with a getter and setter each. serie_id shares its field name with CarTypeBean and
 * CarModelBean, and emissions shares its name with the grouping key in CarEmiListBean. Prices are
 * strings, so sorting styles by price needs parsing, because string order puts "9" after "10".
 */
package com.obrinia.bean;

public class CarStyleBean {
	private String style_id;
	private String serie_id;
	private String name;
	private String sale_state;
	private String year;
	private String trans;
	private String min_price;
	private String refer_price;
	private String emissions;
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
	public String getEmissions() {
		return emissions;
	}
	public void setEmissions(String emissions) {
		this.emissions = emissions;
	}

}
