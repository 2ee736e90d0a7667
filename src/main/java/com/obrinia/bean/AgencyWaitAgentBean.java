/*
 * Read-only record of an agent waiting for dealer review; same four String fields as
 * AgencyAgentBean, but a separate type.
 */
package com.obrinia.bean;

/** 经销商待审核的经纪人 */
public class AgencyWaitAgentBean {
	private String user_id;
	private String avator;
	private String name;
	private String telephone;

	public String getUser_id() {
		return user_id;
	}
	public String getAvator() {
		return avator;
	}
	public String getName() {
		return name;
	}
	public String getTelephone() {
		return telephone;
	}
}
