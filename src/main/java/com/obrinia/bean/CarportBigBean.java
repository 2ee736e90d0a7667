/*
 * Wraps a list of CarportBean entries together with one page-level is_alert flag. All values are
 * Strings held exactly as given, and the accessors add no checks or defaults. Unset fields read
 * back as null, so an absent list is null rather than empty and must be checked before iterating.
 */
package com.obrinia.bean;

import java.util.List;

/**
 * 车港的bean大类
 * 
 */
public class CarportBigBean {
	private String is_alert;// 是否有活动关联车源(1:有,0：没有)

	public String getIs_alert() {
		return is_alert;
	}

	public void setIs_alert(String is_alert) {
		this.is_alert = is_alert;
	}
	/**
	 * Stored and returned by reference, so the list handed to setData is the same object getData
	 * gives back, and changes to it show through both.
	 */
	private List<CarportBean> data;
	public List<CarportBean> getData() {
		return data;
	}

	public void setData(List<CarportBean> data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so creating one in code needs an enclosing instance, as in
	 * outer.new CarportBean(), and each entry keeps a hidden reference to that outer bean.
	 */
	public class CarportBean{
	   private String city_id; //车源城市ID
	   private String style_id;    //车源型号的id
	   /**
	    * price, min_price and refer_price are all kept as text, so sorting or comparing prices
	    * needs the caller to parse them and decide how to treat empty or non-numeric values.
	    */
	   private String price;   //价格
	   private String reduce;  //降价信息
	   private String city;    //城市名
	   private String serie;   //车系名
	   private String serie_id;//车系id
	   private String id;  //车源id
	   private String group;    //描述
	   private String name;    //车源型号的名字
	   private String sale_state; //状态
	   private String year;    //年份
	   private String trans;   //变速箱
	   private String min_price;   //最小价格
	   private String refer_price; //参考价格
	   private String serie_name; //车系名字
	   private String brand_name; //品牌名字
	   /**
	    * Separate from the outer bean's field of the same name; nothing here copies or syncs the
	    * two, so the page-level value and each entry's value can differ.
	    */
	   private String is_alert;// 是否有活动关联车源(1:有,0：没有)
	   private String picture;//图片
	   
	   
	   public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getStyle_id() {
		return style_id;
	}
	public void setStyle_id(String style_id) {
		this.style_id = style_id;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getIs_alert() {
		return is_alert;
	}
	public void setIs_alert(String is_alert) {
		this.is_alert = is_alert;
	}
	public String getReduce() {
		return reduce;
	}
	public void setReduce(String reduce) {
		this.reduce = reduce;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getSerie() {
		return serie;
	}
	public void setSerie(String serie) {
		this.serie = serie;
	}
	public String getSerie_id() {
		return serie_id;
	}
	public void setSerie_id(String serie_id) {
		this.serie_id = serie_id;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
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
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	   
	   
	}
}
