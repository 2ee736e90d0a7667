/*
 * One dealer recommendation the user made, with name, time, adoption status and score, all
 * read-only Strings.
 */
package com.obrinia.bean;

/** 推荐经销商的历史记录 */
public class HistoryBean {
	private String name;
	private String create_time;
	private String status;//1:已采纳
	private String score;

	public String getName() {
		return name;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getStatus() {
		return status;
	}
	public String getScore() {
		return score;
	}
}
