/*
 * Holds the broker list's sort options and the filter choices grouped in Multi, each filter being
 * a list of the values offered for it.
 */
package com.obrinia.bean;

import java.util.List;

/** 车险经纪人列表的排序与筛选条件 */
public class RenderConfigBean {
	private List<String> sort;//排序方式
	private Multi multi;//筛选条件

	public List<String> getSort() {
		return sort;
	}
	public Multi getMulti() {
		return multi;
	}

	/** 保险公司、性别、年龄、执业时间、姓名 */
	public static class Multi {
		/**
		 * Company choices carry their own bean, unlike the other filters, which are plain string
		 * lists.
		 */
		private List<CarPiccCompaneyBean> company;
		private List<String> sex;
		private List<String> age;
		private List<String> practise_dt;
		private List<String> real_name;

		public List<CarPiccCompaneyBean> getCompany() {
			return company;
		}
		public List<String> getSex() {
			return sex;
		}
		public List<String> getAge() {
			return age;
		}
		public List<String> getPractise_dt() {
			return practise_dt;
		}
		public List<String> getReal_name() {
			return real_name;
		}
	}
}
