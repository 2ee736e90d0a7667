/*
 * One uploaded image for a question, or the add-image placeholder when type is 1.
 */
package com.obrinia.bean;

/** 提问上传的图片 */
public class AskQUpLoadPICBean {
	private String img_id;
	private String img_thumb;//缩略图
	public int type;//1:添加图片的占位项

	public String getImg_id() {
		return img_id;
	}
	public String getImg_thumb() {
		return img_thumb;
	}
}
