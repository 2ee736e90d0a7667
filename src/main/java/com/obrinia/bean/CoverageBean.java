/*
 * Merges a coverage item from the server with the local selection: amount options in credit, field
 * options in field, which kind applies in type, and the picked id and text in the my* members.
 * Serializing it also serializes the credit and field lists, whose element types implement
 * Serializable.
 */
package com.obrinia.bean;

import java.io.Serializable;
import java.util.List;

/** 险种；value 起往下为所选的保额、字段等本地值 */
public class CoverageBean implements Serializable {
	private String id;
	private String name;
	private String category_id;
	private String remark;
	private String ratio;//费率
	/**
	 * Has a setter, so local code may overwrite the server value; compare as a String, e.g.
	 * "0".equals(status).
	 */
	private String status;//0:可选不计免赔
	/**
	 * A primitive boolean, so a missing value reads as false.
	 */
	private boolean credit_status;//可直接投保
	private List<CreditBean> credit;//保额
	private List<FieldBean> field;//字段
	private String value;//显示的选择
	/**
	 * Per the note, "0" pairs with the credit list and the myCredit members, "1" with the field
	 * list and the myField members.
	 */
	private String type;//0:保额 1:字段
	private String parentName;//所属分类
	private String myCredit_id;
	private String myField_id;
	/**
	 * myCredit and myField have setters but no getters in this class.
	 */
	private String myCredit;
	private String myField;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getCategory_id() {
		return category_id;
	}
	public String getRemark() {
		return remark;
	}
	public String getRatio() {
		return ratio;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public boolean isCredit_status() {
		return credit_status;
	}
	public List<CreditBean> getCredit() {
		return credit;
	}
	public List<FieldBean> getField() {
		return field;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getParentName() {
		return parentName;
	}
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	public String getMyCredit_id() {
		return myCredit_id;
	}
	public void setMyCredit_id(String myCredit_id) {
		this.myCredit_id = myCredit_id;
	}
	public String getMyField_id() {
		return myField_id;
	}
	public void setMyField_id(String myField_id) {
		this.myField_id = myField_id;
	}
	public void setMyCredit(String myCredit) {
		this.myCredit = myCredit;
	}
	public void setMyField(String myField) {
		this.myField = myField;
	}
}
