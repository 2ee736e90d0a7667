/*
 * One field option of a coverage item, shaped like CreditBean: text in field, local selection in
 * check, selectability in eable; only check is writable.
 */
package com.obrinia.bean;

import java.io.Serializable;

/** 险种的字段选项 */
public class FieldBean implements Serializable {
	private String id;
	private String field;
	private boolean check;
	private boolean eable;//可选

	public String getId() {
		return id;
	}
	public String getField() {
		return field;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
	public boolean isEable() {
		return eable;
	}
}
