/*
 * A district entry; id and name can be set locally, but choose has only a getter.
 */
package com.obrinia.bean;

/** 区 */
public class DistrictBean {
	private String id;
	private String name;
	private boolean choose;

	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isChoose() {
		return choose;
	}
}
