/*
 * Shows a summary of the user's clients: on creation it binds eleven count labels and five
 * clickable rows, then posts the user's token to HttpUrl.getMyClientInfo and fills the labels from
 * the parsed MyClientInfoBean. The five rows open client screens, and the last three all open
 * GuestRecordActivity, told apart by a "table" extra of "0", "1" or "2". Page start and end, and
 * resume and pause, are reported to Umeng analytics.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.bean.MyClientInfoBean;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MyClientActivity extends BaseActivity implements OnClickListener {

	/**
	 * Rows routed by id in onClick to their list screens.
	 */
	private LinearLayout ll_register_client,ll_wechat_client,ll_pro,ll_zx,ll_yq;

	/**
	 * Count labels filled only by the response handler in getMyClientInfo.
	 */
	private TextView tv_num1, tv_num2, tv_num3, tv_num4, tv_num5, tv_num6,
			tv_num7, tv_num8, tv_num9, tv_num10, tv_num11;
	/**
	 * One Intent is shared by every click; setClass replaces its target each time and putExtra
	 * overwrites the same "table" key.
	 */
	Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_client);
		// initView must run first because the response callback writes straight into the tv_num
		// fields.
		initView();
		getMyClientInfo();
	}

	private void initView() {
		tv_num1 = (TextView) findMyViewById(R.id.tv_num1);
		tv_num2 = (TextView) findMyViewById(R.id.tv_num2);
		tv_num3 = (TextView) findMyViewById(R.id.tv_num3);
		tv_num4 = (TextView) findMyViewById(R.id.tv_num4);
		tv_num5 = (TextView) findMyViewById(R.id.tv_num5);
		tv_num6 = (TextView) findMyViewById(R.id.tv_num6);
		tv_num7 = (TextView) findMyViewById(R.id.tv_num7);
		tv_num8 = (TextView) findMyViewById(R.id.tv_num8);
		tv_num9 = (TextView) findMyViewById(R.id.tv_num9);
		tv_num10 = (TextView) findMyViewById(R.id.tv_num10);
		tv_num11 = (TextView) findMyViewById(R.id.tv_num11);

		ll_register_client = (LinearLayout) findMyViewById(R.id.ll_register_client);
		ll_wechat_client = (LinearLayout) findMyViewById(R.id.ll_wechat_client);
		ll_pro = (LinearLayout) findMyViewById(R.id.ll_pro);
		ll_zx = (LinearLayout) findMyViewById(R.id.ll_zx);
		ll_yq = (LinearLayout) findMyViewById(R.id.ll_yq);

		ll_register_client.setOnClickListener(this);
		ll_wechat_client.setOnClickListener(this);
		ll_pro.setOnClickListener(this);
		ll_zx.setOnClickListener(this);
		ll_yq.setOnClickListener(this);

	}

	/**
	 * Sends only the user token; the result arrives later in the listener, which writes to the
	 * labels bound by initView.
	 */
	private void getMyClientInfo() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getMyClientInfo, "我的客户",
				baseMap, new MyOnHttpResListener() {
					@Override
					public void onComplete(String json, String code, String msg,
							String data) {
						// Only code 0001000 leads to parsing data; every other code just shows the
						// server's msg through T.ss.
						if ("0001000".equals(code)) {
							MyClientInfoBean obj = GsonUtil
									.getInstance().json2Bean(data,
											MyClientInfoBean.class);
							// If data does not parse into a bean, obj is null and the labels keep
							// their layout text with no message.
							if (obj != null) {
								// Appending "" turns whatever the getter returns into a String, so
								// setText always takes text and never an int resource id.
								tv_num1.setText(obj.getSum_day()+"");
								// Builds one sentence from two counts, e.g. sum_day_reg 3 and
								// sum_day_wechat 5 give "今日新增注册用户3人，微信授权客户5人".
								tv_num2.setText("今日新增注册用户"+obj.getSum_day_reg()+"人，微信授权客户"+obj.getSum_day_wechat()+"人");
								tv_num3.setText(obj.getSum_reg()+"人");
								tv_num4.setText(obj.getSum_wechat()+"人"); // 累计微信授权客户：
								tv_num5.setText(obj.getProduct_wechat()+"人");
								tv_num6.setText(obj.getMessage_wechat()+"人");
								tv_num7.setText(obj.getSum_direct_invite()+"人");
								tv_num8.setText(obj.getPay_no()+"人");
								// Counts get the suffix 人, while the two money fields here and on
								// tv_num11 get 元.
								tv_num9.setText(obj.getPay_no_money()+"元");
								tv_num10.setText(obj.getPay_yes()+"人");
								tv_num11.setText(obj.getPay_yes_money()+"元");
							}
						}else {
							T.ss(msg);
						}
					}
				});
		sender.setContext(mActivity);
		sender.sendPost();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_register_client://注册客户
			intent.setClass(mActivity, RegisterClientAct.class);
			startActivity(intent);
			break;
		case R.id.ll_wechat_client: //微信授权客户
			intent.setClass(mActivity, WeChatClientActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_pro://产品询价
			intent.setClass(mActivity, GuestRecordActivity.class);
			// The three record rows differ only in this String value, which GuestRecordActivity
			// reads to pick its list.
			intent.putExtra("table", "0");
			startActivity(intent);
			break;
		case R.id.ll_zx://资讯联系
			intent.setClass(mActivity, GuestRecordActivity.class);
			intent.putExtra("table", "1");
			startActivity(intent);
			break;
		case R.id.ll_yq://邀请好友
			intent.setClass(mActivity, GuestRecordActivity.class);
			intent.putExtra("table", "2");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd use the same page name so the analytics start and end events
		// pair up.
		MobclickAgent.onPageStart("我的客户"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的客户");
		MobclickAgent.onPause(this);
	}

}
