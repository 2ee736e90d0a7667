/*
 * A city (parent) and its districts (son), both typed LifeNextCityBean so each carries its own
 * choose flag.
 */
package com.obrinia.bean;

import java.util.List;

/** 城市下一级：当前城市(parent)及其区县(son) */
public class LifeChooseCityBean {
	private LifeNextCityBean parent;
	private List<LifeNextCityBean> son;

	public LifeNextCityBean getParent() {
		return parent;
	}
	public List<LifeNextCityBean> getSon() {
		return son;
	}
}
