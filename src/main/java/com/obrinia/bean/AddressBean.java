/*
 * Holds one node of a region tree whose children are more AddressBean objects, so one type serves
 * any level.
 */
package com.obrinia.bean;

import java.io.Serializable;
import java.util.List;

/** 省、市、区：city 为下一级列表；choose 为选择器的选中状态 */
public class AddressBean implements Serializable {
	private String id;
	private String name;
	private List<AddressBean> city;//下一级
	/**
	 * The only writable field; id, name and city have getters only.
	 */
	private boolean choose;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public List<AddressBean> getCity() {
		return city;
	}
	public boolean isChoose() {
		return choose;
	}
	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
