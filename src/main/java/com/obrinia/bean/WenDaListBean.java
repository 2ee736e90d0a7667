/*
 * Holds one question in the Q&A list as read-only fields. Flags and counts are text: is_cream and
 * is_top are "1" when set, status is "0" while unsolved, and score, answers and views need parsing
 * before arithmetic.
 */
package com.obrinia.bean;

import java.util.List;

/** 问答列表的问题 */
public class WenDaListBean {
	private String subject_id;//问题id
	private String score;//悬赏积分
	private String avator;//提问者头像
	private String author;//提问者
	private String create_time;
	private String city_name;
	private String is_cream;//精华 1是
	private String is_top;//置顶 1是
	private String body;//问题内容
	private String type_name;//问题类型
	private String status;//0未解决
	private String answers;//回答数
	private String views;//浏览数
	/**
	 * Images arrive as WenDaImgListBean items, whose thumbnail and full-size URLs are separate
	 * fields.
	 */
	private List<WenDaImgListBean> img_list;//问题图片

	public String getSubject_id() {
		return subject_id;
	}
	public String getScore() {
		return score;
	}
	public String getAvator() {
		return avator;
	}
	public String getAuthor() {
		return author;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getCity_name() {
		return city_name;
	}
	public String getIs_cream() {
		return is_cream;
	}
	public String getIs_top() {
		return is_top;
	}
	public String getBody() {
		return body;
	}
	public String getType_name() {
		return type_name;
	}
	public String getStatus() {
		return status;
	}
	public String getAnswers() {
		return answers;
	}
	public String getViews() {
		return views;
	}
	public List<WenDaImgListBean> getImg_list() {
		return img_list;
	}
}
