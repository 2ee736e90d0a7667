/*
 * A city or district node; parent_id links a district to its city, and choose is the only writable
 * state.
 */
package com.obrinia.bean;

/** 城市或区县 */
public class LifeNextCityBean {
	private String id;
	private String name;
	private String parent_id;//上一级城市id
	private boolean choose;//本地选中状态

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getParent_id() {
		return parent_id;
	}
	public boolean isChoose() {
		return choose;
	}
	public void setChoose(boolean choose) {
		this.choose = choose;
	}
}
