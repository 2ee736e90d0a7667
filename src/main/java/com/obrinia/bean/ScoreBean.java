/*
 * Holds one points entry; add_score is signed text, so a deduction such as "-5" must be parsed
 * before adding.
 */
package com.obrinia.bean;

/** 积分明细 */
public class ScoreBean {
	private String type;//积分来源
	private String datetime;
	private String add_score;//积分变动，扣除为负数如"-5"

	public String getType() {
		return type;
	}
	public String getDatetime() {
		return datetime;
	}
	public String getAdd_score() {
		return add_score;
	}
}
