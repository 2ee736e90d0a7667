/*
 * A saved vehicle of the user with its plate, owner name and insurance city held as a nested
 * RegionBean.
 */
package com.obrinia.bean;

/** 我的车辆(车牌选择) */
public class CarNumberBean {
	private String car_number;
	private String owner_name;
	private RegionBean region;//投保城市

	public String getCar_number() {
		return car_number;
	}
	public String getOwner_name() {
		return owner_name;
	}
	public RegionBean getRegion() {
		return region;
	}
}
