/*
 * An uploaded agent image, or the add-image placeholder when the public type is 1.
 */
package com.obrinia.bean;

/** 车险经纪人上传的图片 */
public class CarUpLoadPicturesBean {
	private String id;
	private String url;
	public int type;//1:添加图片的占位项

	public String getId() {
		return id;
	}
	public String getUrl() {
		return url;
	}
}
