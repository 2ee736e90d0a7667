/*
 * Wraps a list of agent posts; each post pairs text and a creation time with its own image list
 * typed WenDaImgListBean.
 */
package com.obrinia.bean;

import java.util.List;

/** 经纪人动态列表 */
public class AgentDynamicListABean {
	private List<AgentDynamicListBean> list;

	public List<AgentDynamicListBean> getList() {
		return list;
	}

	/**
	 * Static, so instances exist without an enclosing AgentDynamicListABean object.
	 */
	public static class AgentDynamicListBean {
		private String id;
		private String create_dt;
		private String content;
		private List<WenDaImgListBean> img_list;

		public String getId() {
			return id;
		}
		public String getCreate_dt() {
			return create_dt;
		}
		public String getContent() {
			return content;
		}
		public List<WenDaImgListBean> getImg_list() {
			return img_list;
		}
	}
}
