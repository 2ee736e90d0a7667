/*
 * Read-only detail of one dealer, with its address split into province, city, region and a street
 * line.
 */
package com.obrinia.bean;

/** 经销商详细信息 */
public class AgencyManagementDeBean {
	private String id;
	private String name;
	private String telephone;
	private String leader;//负责人
	/**
	 * The address parts come separately, so a one-line display must join province, city, region
	 * and address itself.
	 */
	private String province;
	private String city;
	private String region;
	private String address;
	private String sale;//主营车型

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getTelephone() {
		return telephone;
	}
	public String getLeader() {
		return leader;
	}
	public String getProvince() {
		return province;
	}
	public String getCity() {
		return city;
	}
	public String getRegion() {
		return region;
	}
	public String getAddress() {
		return address;
	}
	public String getSale() {
		return sale;
	}
}
