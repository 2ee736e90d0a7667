/*
 * Pairs one option's text with a selected flag; the flag starts false and changes only through
 * setChoose.
 */
package com.obrinia.bean;

/**
 * 配置项的各种参数
 * 
 */
public class ConditionBean {
	private String condition;
	private boolean isChoose;

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}
}
