/*
 * Holds the WeChat-authorised clients: a total count as text and a list of rows, each with initial
 * letter, short name, nickname and row type.
 */
package com.obrinia.bean;

import java.util.List;

/** 微信授权客户：总数及按首字母排列的客户 */
public class WeChatClientBean {
	private String sum;//总人数
	private List<InfoBean> info;

	public String getSum() {
		return sum;
	}
	public List<InfoBean> getInfo() {
		return info;
	}

	public static class InfoBean {
		private String first;//首字母 A-Z
		private String last;//简称
		private String name;//微信昵称
		/**
		 * An int, so it reads 0 when the data omits it, which is the client-row value.
		 */
		private int type;//列表行类型，客户行为0

		public String getFirst() {
			return first;
		}
		public String getLast() {
			return last;
		}
		public String getName() {
			return name;
		}
		public int getType() {
			return type;
		}
	}
}
