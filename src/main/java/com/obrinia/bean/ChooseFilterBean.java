/*
 * Setters only: its two values leave the object through field-level serialization, not through
 * getters.
 */
package com.obrinia.bean;

/** 产品筛选的选中项，转成 json 后作为 search 提交 */
public class ChooseFilterBean {
	private String condition_id;
	private String id;

	public void setCondition_id(String condition_id) {
		this.condition_id = condition_id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
