/*
 * Carries a dealer's certification status beside every submitted field; being Serializable with
 * only String fields, the whole record can go into a Bundle as one value.
 */
package com.obrinia.bean;

import java.io.Serializable;

/** 经销商认证状态及提交的资料 */
public class AgencyRZStatusBean implements Serializable {
	/**
	 * Status codes are Strings, so compare with "0", "1" or "2" via equals; reason is the text
	 * paired with status "2".
	 */
	private String status;//0:审核中 1:通过 2:失败
	private String reason;//失败原因
	private String name;
	private String short_name;
	/**
	 * Type codes are Strings as well; values outside 1 to 3 have no meaning given here.
	 */
	private String type;//1:4S店 2:3S店 3:综合性服务商
	private String province;
	private String city;
	private String region;
	private String address;
	private String phone;
	private String pic;//营业执照图片地址
	private String leader;
	private String leader_telephone;
	/**
	 * Parse with Long.parseLong, not Integer: a millisecond count such as 1500000000000 is far
	 * above Integer.MAX_VALUE, 2147483647.
	 */
	private String create_time;//提交时间，毫秒数

	public String getStatus() {
		return status;
	}
	public String getReason() {
		return reason;
	}
	public String getName() {
		return name;
	}
	public String getShort_name() {
		return short_name;
	}
	public String getType() {
		return type;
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
	public String getPhone() {
		return phone;
	}
	public String getPic() {
		return pic;
	}
	public String getLeader() {
		return leader;
	}
	public String getLeader_telephone() {
		return leader_telephone;
	}
	public String getCreate_time() {
		return create_time;
	}
}
