/*
 * Holds one user's invitation, scan and payment tallies. The first group of counters and the
 * payment amounts are strings, while the four registration and daily counters are ints, so the two
 * groups behave differently when absent: strings stay null and ints read as 0. The accessors only
 * store and return values, and nothing here sums or checks them.
 */
package com.obrinia.bean;

/**
 * 个人详情-个人二维码
 * */
public class MyClientInfoBean {
	
	private String user_id;
	private String sum_direct_invite;//直接邀请
	private String product_wechat;//产品发布
	private String message_wechat;//留言扫码
	private String sum_wechat;//扫码总量
	/**
	 * Payment counts and amounts are strings, so any arithmetic on them needs parsing first, and
	 * the caller must handle a null or non-numeric value.
	 */
	private String pay_no;//待缴费
	private String pay_yes;//已缴费
	private String pay_no_money;//待缴费金额
	private String pay_yes_money;//已缴费金额
	
	/**
	 * The int default of 0 cannot be told apart from a real count of zero when the field was never
	 * set.
	 */
	private int sum_reg;//注册总量
	private int sum_day;//今日邀请注册量
	private int sum_day_reg;//今日注册量
	private int sum_day_wechat;//微信今日扫码量
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getSum_direct_invite() {
		return sum_direct_invite;
	}
	public void setSum_direct_invite(String sum_direct_invite) {
		this.sum_direct_invite = sum_direct_invite;
	}
	public String getProduct_wechat() {
		return product_wechat;
	}
	public void setProduct_wechat(String product_wechat) {
		this.product_wechat = product_wechat;
	}
	public String getMessage_wechat() {
		return message_wechat;
	}
	public void setMessage_wechat(String message_wechat) {
		this.message_wechat = message_wechat;
	}
	public String getSum_wechat() {
		return sum_wechat;
	}
	public void setSum_wechat(String sum_wechat) {
		this.sum_wechat = sum_wechat;
	}
	public String getPay_no() {
		return pay_no;
	}
	public void setPay_no(String pay_no) {
		this.pay_no = pay_no;
	}
	public String getPay_yes() {
		return pay_yes;
	}
	public void setPay_yes(String pay_yes) {
		this.pay_yes = pay_yes;
	}
	public String getPay_no_money() {
		return pay_no_money;
	}
	public void setPay_no_money(String pay_no_money) {
		this.pay_no_money = pay_no_money;
	}
	public String getPay_yes_money() {
		return pay_yes_money;
	}
	public void setPay_yes_money(String pay_yes_money) {
		this.pay_yes_money = pay_yes_money;
	}
	public int getSum_reg() {
		return sum_reg;
	}
	public void setSum_reg(int sum_reg) {
		this.sum_reg = sum_reg;
	}
	public int getSum_day() {
		return sum_day;
	}
	public void setSum_day(int sum_day) {
		this.sum_day = sum_day;
	}
	public int getSum_day_reg() {
		return sum_day_reg;
	}
	public void setSum_day_reg(int sum_day_reg) {
		this.sum_day_reg = sum_day_reg;
	}
	public int getSum_day_wechat() {
		return sum_day_wechat;
	}
	public void setSum_day_wechat(int sum_day_wechat) {
		this.sum_day_wechat = sum_day_wechat;
	}
	
	
}
