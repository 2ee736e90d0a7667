/*
 * A dealer an agent may pick during certification; check is the local pick state and the only
 * writable field.
 */
package com.obrinia.bean;

import java.io.Serializable;

/** 新车经纪人认证-可选的经销商 */
public class ChooseAgencyBean implements Serializable {
	private String name;
	private String address;
	private boolean check;

	public String getName() {
		return name;
	}
	public String getAddress() {
		return address;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
}
