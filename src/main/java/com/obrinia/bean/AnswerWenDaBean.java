/*
 * Groups the user's answers under one question: the question id and text, then comment groups
 * whose entries hold author, time, best flag and like count.
 */
package com.obrinia.bean;

import java.io.Serializable;
import java.util.List;

/** 我的回答：问题及其下的评论和回复 */
public class AnswerWenDaBean {
	/**
	 * This id is an int while CommentsBean.subject_id is a String, so matching them needs
	 * Integer.toString or parsing.
	 */
	private int subjectId;
	private String subject;//问题内容
	private List<CommentsBean> comments;

	public int getSubjectId() {
		return subjectId;
	}
	public String getSubject() {
		return subject;
	}
	public List<CommentsBean> getComments() {
		return comments;
	}

	public static class CommentsBean {
		private String subject_id;
		private List<ListBean> list;

		public String getSubject_id() {
			return subject_id;
		}
		public List<ListBean> getList() {
			return list;
		}

		/**
		 * Only this innermost type is Serializable; AnswerWenDaBean and CommentsBean are not, so
		 * only single entries can go into a Bundle this way.
		 */
		public static class ListBean implements Serializable {
			private String user_name;
			/**
			 * Seconds, not milliseconds: multiply by 1000L before using Date, e.g. 1500000000
			 * becomes 1500000000000.
			 */
			private String create_time;//秒数
			private String content;
			private String is_best;//1:最佳答案
			private String good_click;//点赞数

			public String getUser_name() {
				return user_name;
			}
			public String getCreate_time() {
				return create_time;
			}
			public String getContent() {
				return content;
			}
			public String getIs_best() {
				return is_best;
			}
			public String getGood_click() {
				return good_click;
			}
		}
	}
}
