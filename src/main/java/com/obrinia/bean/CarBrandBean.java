/*
 * A brand that can also hold other brands in list, so a section and its members share one type.
 */
package com.obrinia.bean;

import java.util.List;

/** 汽车品牌；type 与 list 由列表页设置(2:猜你喜欢 3:热门) */
public class CarBrandBean {
	private String brand_id;
	private String name;
	private String picture;
	/**
	 * Has a setter, so the grouping letter can be replaced after the object is filled.
	 */
	private String letter;//首字母
	private String serie_id;
	/**
	 * An int that is 0 when never set, which matches neither section code 2 nor 3.
	 */
	private int type;
	private List<CarBrandBean> list;

	public String getBrand_id() {
		return brand_id;
	}
	public String getName() {
		return name;
	}
	public String getPicture() {
		return picture;
	}
	public String getLetter() {
		return letter;
	}
	public void setLetter(String letter) {
		this.letter = letter;
	}
	public String getSerie_id() {
		return serie_id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public List<CarBrandBean> getList() {
		return list;
	}
	public void setList(List<CarBrandBean> list) {
		this.list = list;
	}
}
