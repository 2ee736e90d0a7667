/*
 * One insurer filter option with an int id; same shape as LifeAgentCompanyBean but Serializable.
 */
package com.obrinia.bean;

import java.io.Serializable;

/** 寿险经纪人筛选-保险公司 */
public class LifeCompanyBean implements Serializable {
	private int id;
	private String name;

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
