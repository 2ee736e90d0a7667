/*
 * Holds the notices in a field named notice, null until set.
 */
package com.obrinia.bean;

import java.util.List;

/** 平台公告列表 */
public class NoticeBigBean {
	private List<NoticeBean> notice;

	public List<NoticeBean> getNotice() {
		return notice;
	}
}
