/*
 * Pairs one current-city AddressBean with a list of hot-city AddressBeans, both stored by
 * reference and null until set.
 */
package com.obrinia.bean;

import java.util.List;

public class CityAndHotCityBean {
	private AddressBean city;
	private List<AddressBean> hotcity;
	public AddressBean getCity() {
		return city;
	}
	public void setCity(AddressBean city) {
		this.city = city;
	}
	public List<AddressBean> getHotcity() {
		return hotcity;
	}
	public void setHotcity(List<AddressBean> hotcity) {
		this.hotcity = hotcity;
	}
	
}
