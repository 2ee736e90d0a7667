/*
 * Data holder for one car-insurance order's details, split into nested static classes: order and
 * payment data, the car owner, the delivery address, the insured items grouped by category, and
 * the policy numbers. The outer class only holds one order, car and shop object plus two lists.
 * Nothing is computed, and any part absent from the source stays null. Money amounts and dates are
 * strings throughout, so callers must parse them before doing arithmetic or comparing times.
 */
package com.obrinia.bean;

import java.util.List;

public class CarOrderDetailBean {
	/**
	 * Each entry pairs a policy name with its application number.
	 */
	private List<PolicyNumberBean> policy_no; // 保单列表
	private ResOrderBean res_order;
	private ResCarBean res_car;
	private ResShopBean res_shop;
	/**
	 * One entry per insurance category, for example compulsory and commercial, each with its own
	 * item list and subtotal.
	 */
	private List<ResInsureBean> res_insure;

	public List<PolicyNumberBean> getPolicy_no() {
		return policy_no;
	}

	public void setPolicy_no(List<PolicyNumberBean> policy_no) {
		this.policy_no = policy_no;
	}

	public ResOrderBean getRes_order() {
		return res_order;
	}

	public void setRes_order(ResOrderBean res_order) {
		this.res_order = res_order;
	}

	public ResCarBean getRes_car() {
		return res_car;
	}

	public void setRes_car(ResCarBean res_car) {
		this.res_car = res_car;
	}

	public ResShopBean getRes_shop() {
		return res_shop;
	}

	public void setRes_shop(ResShopBean res_shop) {
		this.res_shop = res_shop;
	}

	public List<ResInsureBean> getRes_insure() {
		return res_insure;
	}

	public void setRes_insure(List<ResInsureBean> res_insure) {
		this.res_insure = res_insure;
	}

	/**
	 * Order-level fields. companyid and insure_city are marked as values sent in JSON, so renaming
	 * a field here changes the key that a name-based JSON mapper expects.
	 */
	public static class ResOrderBean {
		private String id;// 订单id
		private String order_num;// 订单号
		private String companyid;// 发送Json 保险公司id
		private String car_number;// 车牌号
		private String insure_city;// 发送Json 城市车险
		private String insurance_dt;// 投保日期
		private String companyname;// 公司名称
		private String city_name;// 城市名字
		private String remark;// 投保留言
		/**
		 * premium is the whole order's total, while ResInsureBean.premium_cat holds each
		 * category's subtotal. Both are strings, so summing subtotals means parsing each one.
		 */
		private String premium;// 保费总额
		private String premium_return;// 预算奖励
		/**
		 * pay_status is a code kept as a string, and pay_msg is its readable explanation.
		 */
		private String pay_status;// 支付状态
		private String pay_msg;// 支付状态说明
		/**
		 * Compulsory and commercial cover each have their own effective time, separate from
		 * insurance_dt, the application date.
		 */
		private String cinsurance_dt;// 交强险投保生效时间
		private String qinsurance_dt;// 商业险投保生效时间

		public String getCinsurance_dt() {
			return cinsurance_dt;
		}

		public void setCinsurance_dt(String cinsurance_dt) {
			this.cinsurance_dt = cinsurance_dt;
		}

		public String getQinsurance_dt() {
			return qinsurance_dt;
		}

		public void setQinsurance_dt(String qinsurance_dt) {
			this.qinsurance_dt = qinsurance_dt;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getPremium() {
			return premium;
		}

		public void setPremium(String premium) {
			this.premium = premium;
		}

		public String getPremium_return() {
			return premium_return;
		}

		public void setPremium_return(String premium_return) {
			this.premium_return = premium_return;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPay_status() {
			return pay_status;
		}

		public void setPay_status(String pay_status) {
			this.pay_status = pay_status;
		}

		public String getOrder_num() {
			return order_num;
		}

		public void setOrder_num(String order_num) {
			this.order_num = order_num;
		}

		public String getCompanyid() {
			return companyid;
		}

		public void setCompanyid(String companyid) {
			this.companyid = companyid;
		}

		public String getCar_number() {
			return car_number;
		}

		public void setCar_number(String car_number) {
			this.car_number = car_number;
		}

		public String getInsure_city() {
			return insure_city;
		}

		public void setInsure_city(String insure_city) {
			this.insure_city = insure_city;
		}

		public String getInsurance_dt() {
			return insurance_dt;
		}

		public void setInsurance_dt(String insurance_dt) {
			this.insurance_dt = insurance_dt;
		}

		public String getCompanyname() {
			return companyname;
		}

		public void setCompanyname(String companyname) {
			this.companyname = companyname;
		}

		public String getCity_name() {
			return city_name;
		}

		public void setCity_name(String city_name) {
			this.city_name = city_name;
		}

		public String getPay_msg() {
			return pay_msg;
		}

		public void setPay_msg(String pay_msg) {
			this.pay_msg = pay_msg;
		}
	}

	/**
	 * Car owner contact details. post_card is the mailing address kept as one string, separate
	 * from the structured address in ResShopBean.
	 */
	public static class ResCarBean {
		private String owner_name;// 车主名字
		private String owner_phone;// 车主电话
		private String post_card;// 邮寄地址
		public String getOwner_name() {
			return owner_name;
		}
		public void setOwner_name(String owner_name) {
			this.owner_name = owner_name;
		}
		public String getOwner_phone() {
			return owner_phone;
		}
		public void setOwner_phone(String owner_phone) {
			this.owner_phone = owner_phone;
		}
		public String getPost_card() {
			return post_card;
		}
		public void setPost_card(String post_card) {
			this.post_card = post_card;
		}

	
	}

	/**
	 * Delivery address split into province, city and area plus a free-text detail line, together
	 * with the receiver's name and phone.
	 */
	public static class ResShopBean {
		private String province;
		private String city;
		private String area;
		private String receiver_name;
		private String receiver_tel;
		private String adressdetails;

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getArea() {
			return area;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public String getReceiver_name() {
			return receiver_name;
		}

		public void setReceiver_name(String receiver_name) {
			this.receiver_name = receiver_name;
		}

		public String getReceiver_tel() {
			return receiver_tel;
		}

		public void setReceiver_tel(String receiver_tel) {
			this.receiver_tel = receiver_tel;
		}

		public String getAdressdetails() {
			return adressdetails;
		}

		public void setAdressdetails(String adressdetails) {
			this.adressdetails = adressdetails;
		}
	}

	/**
	 * One insurance category: its name and id, the items under it, and the category subtotal and
	 * budgeted reward.
	 */
	public static class ResInsureBean {
		private String insurance_catname;// 险种名（交强险和商业险）
		private String insurance_catid;
		private List<InsuranceBean> insurance;
		private String premium_cat; //小综合保费
		private String premium_catreturn;//小综合预算奖励

		public String getPremium_cat() {
			return premium_cat;
		}

		public void setPremium_cat(String premium_cat) {
			this.premium_cat = premium_cat;
		}

		public String getPremium_catreturn() {
			return premium_catreturn;
		}

		public void setPremium_catreturn(String premium_catreturn) {
			this.premium_catreturn = premium_catreturn;
		}

		public String getInsurance_catname() {
			return insurance_catname;
		}

		public void setInsurance_catname(String insurance_catname) {
			this.insurance_catname = insurance_catname;
		}

		public String getInsurance_catid() {
			return insurance_catid;
		}

		public void setInsurance_catid(String insurance_catid) {
			this.insurance_catid = insurance_catid;
		}

		public List<InsuranceBean> getInsurance() {
			return insurance;
		}

		public void setInsurance(List<InsuranceBean> insurance) {
			this.insurance = insurance;
		}

		/**
		 * One insured item. bjmp_status is compared as a string against 9, 0 or 3, as listed
		 * beside the field.
		 */
		public static class InsuranceBean {
			private String insurance_name;// 险名
			/**
			 * Accessors keep the field's spelling, insucrance_content, and a mapper that matches
			 * by field name expects that same key.
			 */
			private String insucrance_content;// 险种
			private String insurance_fee;// 保费（还会有保费返点）
			private String bjmp_status;// 是否带不计免赔 9是0否3部分
			/**
			 * Each item has its own start date, apart from the order-level dates in ResOrderBean.
			 */
			private String insurance_dt; // 起保日期

			public String getInsurance_name() {
				return insurance_name;
			}

			public void setInsurance_name(String insurance_name) {
				this.insurance_name = insurance_name;
			}

			public String getInsucrance_content() {
				return insucrance_content;
			}

			public void setInsucrance_content(String insucrance_content) {
				this.insucrance_content = insucrance_content;
			}

			public String getInsurance_fee() {
				return insurance_fee;
			}

			public void setInsurance_fee(String insurance_fee) {
				this.insurance_fee = insurance_fee;
			}

			public String getBjmp_status() {
				return bjmp_status;
			}

			public void setBjmp_status(String bjmp_status) {
				this.bjmp_status = bjmp_status;
			}

			public String getInsurance_dt() {
				return insurance_dt;
			}

			public void setInsurance_dt(String insurance_dt) {
				this.insurance_dt = insurance_dt;
			}
		}
	}

	/**
	 * Pairs a policy name with its application number. No link to a ResInsureBean category is
	 * held, so matching the two is up to the caller.
	 */
	public static class PolicyNumberBean {
		private String name;// 保单名
		private String no;// 投保单号

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getNo() {
			return no;
		}

		public void setNo(String no) {
			this.no = no;
		}
	}
}
