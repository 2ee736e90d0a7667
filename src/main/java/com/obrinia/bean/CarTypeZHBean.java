/*
 * Holds one vehicle-model record as plain mutable fields, each read and written through a matching
 * getter and setter with no validation, conversion or defaults, so any field that was never set
 * reads back as null. Every value except C_IMPORT_FLAG is a String, including the three N_
 * prefixed fields. Any arithmetic or comparison on those needs the caller to parse them first and
 * to handle empty or non-numeric text there.
 */
package com.obrinia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车型的综合类型
 * 
 * 
 */
public class CarTypeZHBean implements Serializable {

	private String C_EXT_MSR;// 长宽高
	private String C_MARKET_TIMESTAMP;// 上市时间
	private String C_MODEL_DESC;// 车型描述
	private String C_VEHICLE_BRAND;// 汽车品牌
	private String C_VEHICLE_CODE;// 车型编码
	/**
	 * Compared as strings, prices order by character, not value: "120000" sorts before "95000"
	 * because '1' comes before '9', so parse before sorting.
	 */
	private String N_VEHICLE_PRICE;// 汽车价格
	private String C_VEHICLE_FAMILY;// 车系
	private String show;// 是否是第一层
	private String C_WHOLE_WEIGHT;// 整备质量
	private String N_LIMIT_LOAD_PERSON;// 人数限制
	private String N_VEHICLE_TONNAGE;// 载重量
	/**
	 * The only non-String field, and its element type is left open, so readers must cast each
	 * element themselves; Java serialization of this bean succeeds only if the list and its
	 * elements are serializable.
	 */
	private List<?> C_IMPORT_FLAG;// 进口国产
	private String C_VEHICLE_NAME;// 车系统称

	public String getC_VEHICLE_CODE() {
		return C_VEHICLE_CODE;
	}

	public void setC_VEHICLE_CODE(String c_VEHICLE_CODE) {
		C_VEHICLE_CODE = c_VEHICLE_CODE;
	}

	public String getC_MODEL_DESC() {
		return C_MODEL_DESC;
	}

	public void setC_MODEL_DESC(String c_MODEL_DESC) {
		C_MODEL_DESC = c_MODEL_DESC;
	}

	public String getC_VEHICLE_BRAND() {
		return C_VEHICLE_BRAND;
	}

	public void setC_VEHICLE_BRAND(String c_VEHICLE_BRAND) {
		C_VEHICLE_BRAND = c_VEHICLE_BRAND;
	}

	public String getC_VEHICLE_NAME() {
		return C_VEHICLE_NAME;
	}

	public void setC_VEHICLE_NAME(String c_VEHICLE_NAME) {
		C_VEHICLE_NAME = c_VEHICLE_NAME;
	}

	public String getC_VEHICLE_FAMILY() {
		return C_VEHICLE_FAMILY;
	}

	public void setC_VEHICLE_FAMILY(String c_VEHICLE_FAMILY) {
		C_VEHICLE_FAMILY = c_VEHICLE_FAMILY;
	}

	public String getN_LIMIT_LOAD_PERSON() {
		return N_LIMIT_LOAD_PERSON;
	}

	public void setN_LIMIT_LOAD_PERSON(String n_LIMIT_LOAD_PERSON) {
		N_LIMIT_LOAD_PERSON = n_LIMIT_LOAD_PERSON;
	}

	public String getC_WHOLE_WEIGHT() {
		return C_WHOLE_WEIGHT;
	}

	public void setC_WHOLE_WEIGHT(String c_WHOLE_WEIGHT) {
		C_WHOLE_WEIGHT = c_WHOLE_WEIGHT;
	}

	public String getN_VEHICLE_TONNAGE() {
		return N_VEHICLE_TONNAGE;
	}

	public void setN_VEHICLE_TONNAGE(String n_VEHICLE_TONNAGE) {
		N_VEHICLE_TONNAGE = n_VEHICLE_TONNAGE;
	}

	public String getC_EXT_MSR() {
		return C_EXT_MSR;
	}

	public void setC_EXT_MSR(String c_EXT_MSR) {
		C_EXT_MSR = c_EXT_MSR;
	}

	public String getC_MARKET_TIMESTAMP() {
		return C_MARKET_TIMESTAMP;
	}

	public void setC_MARKET_TIMESTAMP(String c_MARKET_TIMESTAMP) {
		C_MARKET_TIMESTAMP = c_MARKET_TIMESTAMP;
	}

	public String getN_VEHICLE_PRICE() {
		return N_VEHICLE_PRICE;
	}

	public void setN_VEHICLE_PRICE(String n_VEHICLE_PRICE) {
		N_VEHICLE_PRICE = n_VEHICLE_PRICE;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public List<?> getC_IMPORT_FLAG() {
		return C_IMPORT_FLAG;
	}

	/**
	 * Stores the caller's list reference rather than a copy, so later changes to that list show
	 * through getC_IMPORT_FLAG.
	 */
	public void setC_IMPORT_FLAG(List<?> c_IMPORT_FLAG) {
		C_IMPORT_FLAG = c_IMPORT_FLAG;
	}

}
