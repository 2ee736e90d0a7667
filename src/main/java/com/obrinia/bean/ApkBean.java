/*
 * Describes the newest app release: version number, force flag, download location and file name,
 * all read-only Strings.
 */
package com.obrinia.bean;

/** 最新版本信息 */
public class ApkBean {
	private String number;//版本号
	private String is_forced;//1:强制更新
	private String url;
	private String filename;

	public String getNumber() {
		return number;
	}
	public String getIs_forced() {
		return is_forced;
	}
	public String getUrl() {
		return url;
	}
	public String getFilename() {
		return filename;
	}
}
