/*
 * Displays one insurance order's details, fetched by the order id passed in the launching intent.
 * A second request, made only once the detail response supplies a product id, gets the web page
 * URLs used by the product link, the "more" link and the pay button. The detail callback fills the
 * order, insured-person and policyholder sections and sets pay_status, which picks the notice text
 * and the button's role. The URL callback stores the page links in fields that the click handlers
 * read later. Deleting goes through a confirmation dialog, then a request keyed by synchid; on
 * success the result code DETAIL_DELETE is set and the screen closes.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.webviewactivity.LifeProductWebviewActivity;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.LifeOrderDetailBean;
import com.obrinia.bean.ProductUrlBean;
import com.obrinia.common.Config;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.DateUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.MyDialog2;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LifeOrderDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_notice, tv_baofei, tv_fan, tv_orderNumber, tv_status, tv_company, tv_pruduct_name, tv_date, tv_year, tv_beibao_name, tv_beibao_card_type, tv_beibao_card_number, tv_phonenumber, tv_email, tv_toubao_name, tv_tuobao_card_type, tv_toubao_card_number, tv_delete, btn_pay, tv_number_reason_name, tv_baodanNumber, tv_benefit;
	/**
	 * pay_status, product_id, order and the four URLs are written only by network callbacks, so
	 * they stay null until those responses arrive, and the click handlers check them for blankness
	 * before use.
	 */
	private String order_id, pay_status, product_id, synchid, order, detailUrl, payUrl, confirmUrl, insureUrl;
	private RelativeLayout rl_number_reason;
	/**
	 * One Intent is reused for every launch, so extras put by an earlier click stay on it unless a
	 * later click overwrites the same key.
	 */
	private Intent intent = new Intent();
	/**
	 * Result code handed to setResult just before finish when a delete succeeds, so the launching
	 * screen can tell that the order was removed.
	 */
	public static final int DETAIL_DELETE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_life_detail_activity);
		order_id = getIntent().getStringExtra("order_id");
		synchid = getIntent().getStringExtra("synchid");
		// Views must be bound before listeners are attached and before the detail request, whose
		// callback writes into them.
		initView();
		initEvent();
		getLifeOrderDetail();
	}

	private void initView() {
		tv_notice = (TextView) findMyViewById(R.id.tv_notice);
		tv_baofei = (TextView) findMyViewById(R.id.tv_baofei);
		tv_fan = (TextView) findMyViewById(R.id.tv_fan);
		tv_orderNumber = (TextView) findMyViewById(R.id.tv_orderNumber);
		tv_status = (TextView) findMyViewById(R.id.tv_status);
		tv_baodanNumber = (TextView) findMyViewById(R.id.tv_baodanNumber);
		tv_company = (TextView) findMyViewById(R.id.tv_company);
		tv_pruduct_name = (TextView) findMyViewById(R.id.tv_pruduct_name);
		tv_pruduct_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// setFlags replaces all paint flags, including anti-aliasing, so anti-aliasing is switched
		// back on after the underline is set.
		tv_pruduct_name.getPaint().setAntiAlias(true);
		tv_year = (TextView) findMyViewById(R.id.tv_year);
		tv_date = (TextView) findMyViewById(R.id.tv_date);
		tv_beibao_name = (TextView) findMyViewById(R.id.tv_beibao_name);
		tv_beibao_card_type = (TextView) findMyViewById(R.id.tv_beibao_card_type);
		tv_beibao_card_number = (TextView) findMyViewById(R.id.tv_beibao_card_number);
		tv_phonenumber = (TextView) findMyViewById(R.id.tv_phonenumber);
		tv_email = (TextView) findMyViewById(R.id.tv_email);
		tv_toubao_name = (TextView) findMyViewById(R.id.tv_toubao_name);
		tv_tuobao_card_type = (TextView) findMyViewById(R.id.tv_tuobao_card_type);
		tv_toubao_card_number = (TextView) findMyViewById(R.id.tv_toubao_card_number);
		tv_delete = (TextView) findMyViewById(R.id.tv_delete);
		btn_pay = (TextView) findMyViewById(R.id.btn_pay);
		tv_number_reason_name = (TextView) findMyViewById(R.id.tv_number_reason_name);
		tv_benefit = (TextView) findMyViewById(R.id.tv_benefit);
		rl_number_reason = (RelativeLayout) findMyViewById(R.id.rl_number_reason);
	}

	private void initEvent() {
		tv_delete.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		tv_pruduct_name.setOnClickListener(this);
		findViewById(R.id.tv_checkMore).setOnClickListener(this);
	}

	/**
	 * 获取寿险订单详情
	 */
	private void getLifeOrderDetail() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("order_id", order_id);
		HttpSender sender = new HttpSender(HttpUrl.getLifeOrderDetail, "订单详情", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// Only code "0001000" counts as success; any other code just shows the server
				// message, and the layout keeps its initial content.
				if ("0001000".equals(code)) {
					LifeOrderDetailBean object = GsonUtil.getInstance().json2Bean(data, LifeOrderDetailBean.class);
					// Each section is filled only when its part of the response is present; a
					// missing part leaves those views unchanged.
					if (object != null) {
						LifeOrderDetailBean.ResOrderBean resOrderBean = object.getRes_order();
						if (resOrderBean != null) {
							initOrderInfo(resOrderBean);
						}
						LifeOrderDetailBean.ResBeibaorenBean resBeibaoBean = object.getRes_beibaoren();
						if (resBeibaoBean != null) {
							initBeibaoInfo(resBeibaoBean);
						}
						LifeOrderDetailBean.ResToubaorenBean resToubaoBean = object.getRes_toubaoren();
						if (resToubaoBean != null) {
							initToubaoInfo(resToubaoBean);
						}
						// A blank beneficiary falls back to the fixed text "法定受益人".
						tv_benefit.setText(StringUtil.isBlank(object.getRes_benefit()) ? "法定受益人" : object.getRes_benefit());
					}
				} else {
					T.ss(msg);
				}
			}
		}, false);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	/**
	 * Blank fields become empty text; the premium gets a "¥" prefix and the return amount "返¥", so
	 * a premium of "120" shows "¥120". pay_status is stored here for judgeJumpToWhere.
	 */
	private void initOrderInfo(LifeOrderDetailBean.ResOrderBean resOrderBean) {
		product_id = resOrderBean.getProduct_id();
		tv_baofei.setText(StringUtil.isBlank(resOrderBean.getPremium()) ? "" : "¥" + resOrderBean.getPremium());
		tv_fan.setText(StringUtil.isBlank(resOrderBean.getPremium_return()) ? "" : "返¥" + resOrderBean.getPremium_return());
		tv_orderNumber.setText(StringUtil.isBlank(resOrderBean.getOrder_num()) ? "" : resOrderBean.getOrder_num());
		tv_company.setText(StringUtil.isBlank(resOrderBean.getCompanyname()) ? "" : resOrderBean.getCompanyname());
		tv_pruduct_name.setText(StringUtil.isBlank(resOrderBean.getProduct_name()) ? "" : resOrderBean.getProduct_name());
		tv_year.setText(StringUtil.isBlank(resOrderBean.getInsured_year()) ? "" : resOrderBean.getInsured_year());
		if (!StringUtil.isBlank(resOrderBean.getInsurance_dt())) {
			tv_date.setText(DateUtil.dateToString(resOrderBean.getInsurance_dt()));
		} else {
			tv_date.setText("");
		}
		pay_status = resOrderBean.getPay_status();
		String pay_mesg = resOrderBean.getPay_msg();
		tv_status.setText(pay_mesg);
		// Status "1" turns the button into re-apply and shows delete; "2" shows delete and keeps
		// the button's layout text; "3" hides the button; "4" hides button and notice and shows
		// the policy-number row. Any other value, null included, is treated as expired and gets
		// the re-apply button.
		if ("1".equals(pay_status)) {
			btn_pay.setText("重新投保");
			tv_delete.setVisibility(View.VISIBLE);
			tv_notice.setText("核保失败，建议重新投保");
		} else if ("2".equals(pay_status)) {
			tv_delete.setVisibility(View.VISIBLE);
			tv_notice.setText("请尽快完成付款，以免订单失效");
		} else if ("3".equals(pay_status)) {
			btn_pay.setVisibility(View.GONE);
			tv_notice.setText("该订单进入人工核保环节，请等待核保结果");
		} else if ("4".equals(pay_status)) {
			btn_pay.setVisibility(View.GONE);
			tv_notice.setVisibility(View.GONE);
			rl_number_reason.setVisibility(View.VISIBLE);
			tv_number_reason_name.setText("保单号");
			tv_baodanNumber.setText(StringUtil.isBlank(resOrderBean.getInsuranceApplicantNo()) ? "" : resOrderBean.getInsuranceApplicantNo());
		} else {
			btn_pay.setText("重新投保");
			tv_delete.setVisibility(View.VISIBLE);
			tv_notice.setText("该订单已过期，建议重新投保");
		}
		// The URL request depends on the product id from this response, so it can only run after
		// the detail callback.
		if (!StringUtil.isBlank(product_id)) {
			getPruductUrl();
		}
	}

	private void getPruductUrl() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("product_id", product_id);
		map.put("order_id", order_id);
		HttpSender sender = new HttpSender(HttpUrl.getPruductUrl, "获得保险产品H5页面URL", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				if ("0001000".equals(code)) {
					ProductUrlBean object = GsonUtil.getInstance().json2Bean(data, ProductUrlBean.class);
					if (object != null) {
						// Each URL is the H5 base plus a path from the response. A blank path
						// leaves its URL null, so the later isBlank checks skip it just as they
						// do when the response never arrived.
						detailUrl = StringUtil.isBlank(object.getDetail()) ? null : Config.Link.getH5Url() + object.getDetail();
						payUrl = StringUtil.isBlank(object.getPay()) ? null : Config.Link.getH5Url() + object.getPay();
						insureUrl = StringUtil.isBlank(object.getInsure()) ? null : Config.Link.getH5Url() + object.getInsure();
						confirmUrl = StringUtil.isBlank(object.getConfirm()) ? null : Config.Link.getH5Url() + object.getConfirm();
						// order is stored as received and may be blank; each use checks isBlank
						// before adding it as "orderId".
						order = object.getOrder();
					}
				} else {
					T.ss(msg);
				}
			}
		}, true);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	private void initBeibaoInfo(LifeOrderDetailBean.ResBeibaorenBean resBeibaoBean) {
		tv_beibao_name.setText(StringUtil.isBlank(resBeibaoBean.getInsured_name()) ? "" : resBeibaoBean.getInsured_name());
		tv_beibao_card_type.setText(StringUtil.isBlank(resBeibaoBean.getInsured_card_name()) ? "" : resBeibaoBean.getInsured_card_name());
		tv_beibao_card_number.setText(StringUtil.isBlank(resBeibaoBean.getInsured_card_id()) ? "" : resBeibaoBean.getInsured_card_id());
	}

	private void initToubaoInfo(LifeOrderDetailBean.ResToubaorenBean resToubaoBean) {
		tv_toubao_name.setText(StringUtil.isBlank(resToubaoBean.getPh_name()) ? "" : resToubaoBean.getPh_name());
		tv_tuobao_card_type.setText(StringUtil.isBlank(resToubaoBean.getPh_card_name()) ? "" : resToubaoBean.getPh_card_name());
		tv_toubao_card_number.setText(StringUtil.isBlank(resToubaoBean.getPh_card_id()) ? "" : resToubaoBean.getPh_card_id());
		tv_phonenumber.setText(StringUtil.isBlank(resToubaoBean.getTelephone()) ? "" : resToubaoBean.getTelephone());
		tv_email.setText(StringUtil.isBlank(resToubaoBean.getEmail()) ? "" : resToubaoBean.getEmail());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_pruduct_name:
				intent.setClass(this, LifeProductWebviewActivity.class);
				intent.putExtra("enterid", "1");
				// 0：不要H5自带导航栏 1：要H5自带导航栏
				intent.putExtra("isH5navBar", "0");
				if (!StringUtil.isBlank(detailUrl)) {
					intent.putExtra("url", detailUrl);
				}
				startActivity(intent);
				break;
			case R.id.tv_delete:
				showDeleteDialog();
				break;
			case R.id.btn_pay:
				judgeJumpToWhere();
				break;
			case R.id.tv_checkMore:
				intent.setClass(this, LifeProductWebviewActivity.class);
				intent.putExtra("entryID", "1");
				// 0：不要H5自带导航栏 1：要H5自带导航栏
				intent.putExtra("isH5navBar", "1");
				if (!StringUtil.isBlank(order)) {
					intent.putExtra("orderId", order);
				}
				if (!StringUtil.isBlank(confirmUrl)) {
					intent.putExtra("url", confirmUrl);
				}
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * 判断跳转的页面
	 */
	private void judgeJumpToWhere() {
		// 1：核保失败，2:核保已过，待付款,3:待核保，4:已出保单号
		if ("1".equals(pay_status)) {
			// Each branch launches only when its URL is non-blank, so a tap before the URL
			// response arrives, or with a blank path, does nothing.
			if (!StringUtil.isBlank(insureUrl)) {
				intent.setClass(this, LifeProductWebviewActivity.class);
				intent.putExtra("url", insureUrl);
				intent.putExtra("isH5navBar", "1");
				startActivity(intent);
			}
		} else if ("2".equals(pay_status)) {
			if (!StringUtil.isBlank(payUrl)) {
				intent.setClass(this, LifeProductWebviewActivity.class);
				intent.putExtra("url", payUrl);
				intent.putExtra("isH5navBar", "1");
				if (!StringUtil.isBlank(order)) {
					intent.putExtra("orderId", order);
				}
				startActivity(intent);
			}
		} else if (!"3".equals(pay_status) && !"4".equals(pay_status)) {
			if (!StringUtil.isBlank(insureUrl)) {
				intent.setClass(this, LifeProductWebviewActivity.class);
				intent.putExtra("url", insureUrl);
				intent.putExtra("isH5navBar", "1");
				startActivity(intent);
			}
		}
	}

	/**
	 * 删除所添加订单
	 */
	private void showDeleteDialog() {
		// Only the right button ("确定") triggers the delete request; the left button's handler is
		// empty.
		MyDialog2 mDialog = new MyDialog2(this, "你确定要删除这条订单吗？", "取消", "确定", "", new MyDialog2.ConfirmListener() {
			@Override
			public void onClickRight() {
				deletOrder();
			}

			@Override
			public void onClickLeft() {
			}
		});
		mDialog.show();
	}

	/**
	 * 删除所添加订单
	 */
	private void deletOrder() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		// The delete is keyed by synchid from the launching intent, not by order_id.
		map.put("synchid", synchid);
		HttpSender sender = new HttpSender(HttpUrl.deleteOrder, "订单删除", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				if ("0001000".equals(code)) {
					T.ss(msg);
					// The result is set before finish so it is delivered to the caller; on failure
					// the screen stays open and only the message is shown.
					setResult(DETAIL_DELETE);
					finish();
				} else {
					T.ss(msg);
				}
			}
		}, false);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end must use the same page name, so the name here and in onPause must
		// change together.
		MobclickAgent.onPageStart("寿险订单详情");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("寿险订单详情");
		MobclickAgent.onPause(this);
	}
}
