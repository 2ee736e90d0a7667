/*
 * One life product listing response: category tabs, product cards and filter groups, each group
 * holding its options. FilterBean.condition_id and OptionBean.id carry the same names as the two
 * ChooseFilterBean setters. Every list is null until set, so check before iterating.
 */
package com.obrinia.bean;

import java.util.List;

/** 寿险产品列表：分类(title)、产品(products)、筛选条件(filter) */
public class ProductBean {
	private List<TitleBean> title;
	private List<ProductsBean> products;
	private List<FilterBean> filter;

	public List<TitleBean> getTitle() {
		return title;
	}
	public List<ProductsBean> getProducts() {
		return products;
	}
	public List<FilterBean> getFilter() {
		return filter;
	}

	/** 产品分类 */
	public static class TitleBean {
		private String id;
		private String name;

		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
	}

	/** 产品 */
	public static class ProductsBean {
		private String product_id;
		private String name;
		/**
		 * Joined after the H5 base address, so whether it starts with a slash decides if a
		 * separator must be added between them.
		 */
		private String url;//产品页路径，拼在H5地址后
		private String company;
		private String img_url;
		private String price;
		private String age;//承保年龄
		private String range;//保险期限
		private String reward;//返佣

		public String getProduct_id() {
			return product_id;
		}
		public String getName() {
			return name;
		}
		public String getUrl() {
			return url;
		}
		public String getCompany() {
			return company;
		}
		public String getImg_url() {
			return img_url;
		}
		public String getPrice() {
			return price;
		}
		public String getAge() {
			return age;
		}
		public String getRange() {
			return range;
		}
		public String getReward() {
			return reward;
		}
	}

	/** 筛选条件 */
	public static class FilterBean {
		private String condition;
		/**
		 * The key that ties this group's options to a condition; keep it alongside each picked
		 * option's id.
		 */
		private String condition_id;
		private List<OptionBean> option;

		public String getCondition() {
			return condition;
		}
		public String getCondition_id() {
			return condition_id;
		}
		public List<OptionBean> getOption() {
			return option;
		}

		/** 筛选选项 */
		public static class OptionBean {
			private String id;
			private String name;
			/**
			 * is_default is the server default as a String and choose the local state; choose
			 * starts false, so it shows the default only after code copies "1".equals(is_default)
			 * into it.
			 */
			private String is_default;//默认选中 1是
			private boolean choose;//本地选中状态

			public String getId() {
				return id;
			}
			public String getName() {
				return name;
			}
			public String getIs_default() {
				return is_default;
			}
			public boolean isChoose() {
				return choose;
			}
			public void setChoose(boolean choose) {
				this.choose = choose;
			}
		}
	}
}
