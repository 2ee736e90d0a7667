/*
 * Holds one image with id, thumbnail and full URL; type is settable so a local add-button cell can
 * be marked with 1, while parsed images keep 0.
 */
package com.obrinia.bean;

import java.io.Serializable;

/** 问答、动态、认证工作照的图片；type 1 为本地的添加按钮 */
public class WenDaImgListBean implements Serializable {
	private String img_id;//图片id
	private String img_thumb;//缩略图
	private String img_url;//大图
	private int type;

	public String getImg_id() {
		return img_id;
	}
	public String getImg_thumb() {
		return img_thumb;
	}
	public String getImg_url() {
		return img_url;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
