/*
 * One main-selling car style of a dealer; price is the only writable field.
 */
package com.obrinia.bean;

/** 经销商主营车款 */
public class AgencySaleCarBean {
	private String style_id;
	private String picture;
	private String name;
	private String style_name;
	/**
	 * In units of 10000, so "12.5" stands for 125000; setPrice lets callers replace the text in
	 * place.
	 */
	private String price;//售价(万)

	public String getStyle_id() {
		return style_id;
	}
	public String getPicture() {
		return picture;
	}
	public String getName() {
		return name;
	}
	public String getStyle_name() {
		return style_name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
