/*
 * Wraps a list of an agent's honors, each with title, intro text and picture, all read-only.
 */
package com.obrinia.bean;

import java.util.List;

/** 经纪人荣誉列表 */
public class AgentHonorListBean {
	/**
	 * Stays null unless something sets it, so iterate only after a null check.
	 */
	private List<ListBean> list;

	public List<ListBean> getList() {
		return list;
	}

	public static class ListBean {
		private String id;
		private String title;
		private String intro;
		private String picture;

		public String getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
		public String getIntro() {
			return intro;
		}
		public String getPicture() {
			return picture;
		}
	}
}
