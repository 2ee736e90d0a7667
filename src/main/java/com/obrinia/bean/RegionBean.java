/*
 * Holds an insure city's id and name; being Serializable, it can be passed as a serialized extra.
 */
package com.obrinia.bean;

import java.io.Serializable;

/** 车辆投保城市 */
public class RegionBean implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
