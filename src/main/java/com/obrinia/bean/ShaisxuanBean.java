/*
 * Holds one broker filter row, its item label and chosen condition; all fields are settable, so a
 * row is updated in place as the choice changes.
 */
package com.obrinia.bean;

/** 经纪人筛选的一项：名称(item)、已选条件及其id */
public class ShaisxuanBean {
	private String item;
	private String condition;
	/**
	 * An int, so it reads 0 until setConditionId is called.
	 */
	private int conditionId;

	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	public String getCondition() {
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public int getConditionId() {
		return conditionId;
	}
	public void setConditionId(int conditionId) {
		this.conditionId = conditionId;
	}
}
