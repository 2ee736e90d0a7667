/*
 * One amount option of a coverage item; check is the local selection, eable marks whether it may
 * be picked, and only check is writable.
 */
package com.obrinia.bean;

import java.io.Serializable;

/** 险种的保额选项 */
public class CreditBean implements Serializable {
	private String id;
	private String credit;//保额
	private boolean check;
	private boolean eable;//可选

	public String getId() {
		return id;
	}
	public String getCredit() {
		return credit;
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
