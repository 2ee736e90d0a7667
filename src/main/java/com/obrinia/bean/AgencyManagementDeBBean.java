/*
 * Data holder for agency management counts and the manager-allocation flag, with a getter and
 * setter per field. Every value, counts included, is a string, so callers must parse the numbers
 * and compare allocation against the strings 0 and 1.
 */
package com.obrinia.bean;

public class AgencyManagementDeBBean {
	
	private String agent_total;//代理商总数
	private String agent_wait_total;//待审核总数
	private String sale_car_total;//在售车款
	private String allocation;//是否分配经理  0:未分配；1:已分配
	public String getAgent_total() {
		return agent_total;
	}
	public void setAgent_total(String agent_total) {
		this.agent_total = agent_total;
	}
	public String getAgent_wait_total() {
		return agent_wait_total;
	}
	public void setAgent_wait_total(String agent_wait_total) {
		this.agent_wait_total = agent_wait_total;
	}
	public String getSale_car_total() {
		return sale_car_total;
	}
	public void setSale_car_total(String sale_car_total) {
		this.sale_car_total = sale_car_total;
	}
	public String getAllocation() {
		return allocation;
	}
	public void setAllocation(String allocation) {
		this.allocation = allocation;
	}

}
