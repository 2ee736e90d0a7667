/*
 * Shows the user's coin balances and lets them view coin details, apply for a cash withdrawal,
 * start real-name verification and bind a WeChat account. All balances and binding state come from
 * the cached user record in SharePref: initCoin fills the amounts and judgeIsBind decides which
 * actions are enabled. WeChat binding runs in two steps. ShareSDK first authorizes and fetches the
 * user's unionid, then bindWexin posts it to the server. On success, bindWexin saves it locally
 * and calls judgeIsBind again so the screen updates in place.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.obrinia.base.BaseActivity;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.MyDialog1;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 我的满易币
 *
 */

public class MyMoneyAct extends BaseActivity implements View.OnClickListener, PlatformActionListener {
	private TextView tv_money, tv_wait_activation, tv_wait_settlement, tv_withdrawal_record, tv_bindWechat, tv_null;
	private TextView tv_real_name_renzheng, tv_planGetCash, tv_often_question, tv_describe;
	/**
	 * Request code for the verification screen; onActivityResult matches on it.
	 */
	private static final int RENGZHENG = 200;
	private LinearLayout ll_manyibi_detail, ll_tixian;
	/**
	 * One Intent is reused by every navigation in onClick, and setClass changes only its target
	 * each time.
	 */
	Intent intent = new Intent();
	private static final int CANCEL = 2, ERROR = 3;
	private Handler mHand;
	/**
	 * Filled by initCoin from the cached record. Both go separately to the withdrawal dialog, and
	 * their sum is the total shown.
	 */
	private double coin_cash, coin_no_cash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_money);
		// Created in onCreate, so it posts to the main thread. The WeChat callbacks arrive off it
		// and go through it rather than directly.
		mHand = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case CANCEL:
					T.ss("绑定取消");
					break;
				case ERROR:
					T.ss("绑定出错");
					break;
				default:
					break;
				}
			}
		};
		// initEvent must run after initView because it attaches listeners to the views that
		// initView looks up.
		initView();
		initEvent();
	}

	private void initView() {
		tv_often_question = (TextView) findMyViewById(R.id.tv_often_question);
		tv_money = (TextView) findMyViewById(R.id.tv_money);
		ll_manyibi_detail = (LinearLayout) findMyViewById(R.id.ll_manyibi_detail);
		tv_wait_activation = (TextView) findMyViewById(R.id.tv_wait_activation);
		tv_wait_settlement = (TextView) findMyViewById(R.id.tv_wait_settlement);
		tv_withdrawal_record = (TextView) findMyViewById(R.id.tv_withdrawal_record);
		tv_real_name_renzheng = (TextView) findMyViewById(R.id.tv_real_name_renzheng);
		ll_tixian = (LinearLayout) findMyViewById(R.id.ll_tixian);
		tv_bindWechat = (TextView) findMyViewById(R.id.tv_bindWechat);
		tv_null = (TextView) findMyViewById(R.id.tv_null);
		tv_planGetCash = (TextView) findMyViewById(R.id.tv_planGetCash);
		tv_describe = (TextView) findMyViewById(R.id.tv_describe);
		// Both calls read only the cached SharePref record, so the page shows whatever was last
		// stored there, without a network request.
		initCoin();
		judgeIsBind();
	}

	//冻结金额数据
	private void initCoin() {
		String coinAct = SharePref.user().getCoinActivate();
		// A blank cached value shows a literal zero with no space, so an empty count reads "待激活0"
		// rather than "待激活 ".
		tv_wait_activation.setText(StringUtil.isBlank(coinAct) ? "待激活0" : "待激活 " + coinAct);
		String coinSettle = SharePref.user().getCoinSettle();
		tv_wait_settlement.setText(StringUtil.isBlank(coinSettle) ? "待结算0" : "待结算 " + coinSettle);
		// A blank string becomes 0.0 instead of being parsed, so a user with no stored balance
		// still gets a numeric total.
		if (StringUtil.isBlank(SharePref.user().getCoin())) {
			coin_cash = 0.0;
		} else {
			coin_cash = Double.parseDouble(SharePref.user().getCoin());
		}
		if (StringUtil.isBlank(SharePref.user().getCoinSystem())) {
			coin_no_cash = 0.0;
		} else {
			coin_no_cash = Double.parseDouble(SharePref.user().getCoinSystem());
		}
		// The two doubles are added before string concatenation. For example, "12.5" and "3"
		// display as "15.5", and two blank values display as "0.0".
		tv_money.setText((coin_cash + coin_no_cash) + "");
	}

	/**
	 * 是否绑定微信号和提现
	 */
	private void judgeIsBind() {
		String authStatus = SharePref.user().getAuthStatus();
		// Withdrawal is enabled only when a WeChat id is stored and the auth status is exactly
		// "3". Every other combination takes this branch, which disables the withdrawal button and
		// hides the record link.
		if (StringUtil.isBlank(SharePref.user().getWechat()) || !"3".equals(authStatus)) {
			tv_withdrawal_record.setVisibility(View.GONE);
			tv_planGetCash.setBackgroundResource(R.drawable.shape_button_forbit);
			tv_planGetCash.setEnabled(false);
			// Blank, "0" or "1" fall to the else branch, which offers the verification button. Any
			// other status except "2" hides that button together with tv_null.
			if (!StringUtil.isBlank(authStatus) && !"0".equals(authStatus) && !"1".equals(authStatus)) {
				if ("2".equals(authStatus)) {// 认证中
					tv_describe.setText("提现暂只对实名认证用户开放");
					tv_real_name_renzheng.setEnabled(false);
					tv_real_name_renzheng.setText("认证中");
					tv_real_name_renzheng.setBackgroundResource(R.drawable.shape_button_forbit);
					tv_real_name_renzheng.setTextColor(mActivity.getResources().getColor(R.color.white));
				} else {// 认证失败
					tv_real_name_renzheng.setVisibility(View.GONE);
					tv_null.setVisibility(View.GONE);
				}
			} else {
				tv_real_name_renzheng.setText("实名认证");
				tv_describe.setText("提现暂只对实名认证用户开放");
			}
			// This check runs after the auth branch, so a missing WeChat id overwrites tv_describe
			// with the longer message that mentions both requirements.
			if (StringUtil.isBlank(SharePref.user().getWechat())) {
				tv_bindWechat.setText("绑定微信");
				tv_describe.setText("提现暂只对实名认证且绑定微信用户开放");
			} else {
				tv_bindWechat.setVisibility(View.GONE);
				tv_null.setVisibility(View.GONE);
			}
		} else {
			// Both conditions are met, so the whole prompt block is hidden and the withdrawal
			// button gets its active background.
			ll_tixian.setVisibility(View.GONE);
			tv_withdrawal_record.setVisibility(View.VISIBLE);
			tv_planGetCash.setBackgroundResource(R.drawable.btn_bg_seletor);
			tv_planGetCash.setEnabled(true);
		}
	}

	private void initEvent() {
		tv_often_question.setOnClickListener(this);
		ll_manyibi_detail.setOnClickListener(this);
		tv_wait_activation.setOnClickListener(this);
		tv_wait_settlement.setOnClickListener(this);
		tv_withdrawal_record.setOnClickListener(this);
		tv_real_name_renzheng.setOnClickListener(this);
		tv_planGetCash.setOnClickListener(this);
		tv_bindWechat.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_manyibi_detail:// 满易币明细
			intent.setClass(this, ManYiBiDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_often_question:// 满易币常见问题
			goToWebView("满意币常见问题", HttpUrl.H5OftenQuestionMYB, "");
			break;
		case R.id.tv_wait_activation:// 待激活明细
			intent.setClass(this, WaitSettlementDetailActivity.class);
			intent.putExtra("money", tv_wait_activation.getText().toString());
			intent.putExtra("detail", "2");
			startActivity(intent);
			break;
		case R.id.tv_wait_settlement:// 待结算明细
			intent.setClass(this, WaitSettlementDetailActivity.class);
			intent.putExtra("money", tv_wait_settlement.getText().toString());
			intent.putExtra("detail", "1");
			startActivity(intent);
			break;
		case R.id.tv_planGetCash:// 计划提现
			showGetCashDialog();
			break;
		case R.id.tv_withdrawal_record:// 提现记录
			intent.setClass(this, ManYiBiWithdrawalRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_real_name_renzheng:// 实名认证
			intent.setClass(this, RealNameRenZhengActivity.class);
			startActivityForResult(intent, RENGZHENG);
			break;
		case R.id.tv_bindWechat:// 绑定微信
			// The first tap only shows the one-time notice. Binding starts on a later tap, once
			// the notice's confirm button has stored the flag.
			if (!StringUtil.isBlank(SharePref.local().getShowBinwechat())) {
				bindWechat();
			} else {
				showbindWechatDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 绑定微信号
	 */
	private void bindWechat() {
		Platform mWechat = ShareSDK.getPlatform(Wechat.NAME);
		// Authorization goes through the installed WeChat client, so without it the user only gets
		// a toast.
		if (!mWechat.isClientValid()) {
			T.ss("您未安装微信");
		} else {
			authorize(mWechat);
		}
	}

	private void authorize(Platform platform) {
		if (platform != null) {
			// Clearing any stored authorization makes showUser request a fresh login and user
			// info, instead of reusing a previous account.
			platform.removeAccount();
			platform.setPlatformActionListener(this);
			platform.SSOSetting(false);
			// The result arrives later through onComplete, onError or onCancel below, tagged with
			// ACTION_USER_INFOR.
			platform.showUser(null);
		}
	}

	/**
	 * 申请提现
	 */
	private void showGetCashDialog() {
		GetCashDialog mDialog = new GetCashDialog(this, coin_cash, coin_no_cash, new GetCashDialog.GetCashDialogClickListener() {

			@Override
			public void onSureClick(String inputCash) {
				applyGetCash(inputCash);
			}
		});
		mDialog.show();
	}

	/**
	 * 发送申请提现
	 */
	private void applyGetCash(final String inputCash) {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("apply_coin", inputCash);
		HttpSender sender = new HttpSender(HttpUrl.applyGetCash, "申请提现", baseMap, new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// The code treats "0001000" as success. Any other code shows the server's own
				// message.
				if ("0001000".equals(code)) {
					T.ss("申请成功！请等待审核");
				} else {
					T.ss(msg);
				}
			}
		});
		sender.setContext(this);
		sender.sendPost();
	}

	private void showbindWechatDialog() {
		MyDialog1 mDialog = new MyDialog1(this, "绑定后将不可更改，请绑定您最常用的微信号", "知道了", new MyDialog1.Dialog1ConfirmListener() {

			@Override
			public void onConfirmClick() {
				// Any non-blank value works, because onClick checks only for blankness.
				SharePref.local().setShowBinwechat("isShow");
			}
		});
		mDialog.show();
	}

	/**
	 * 发送绑定微信号
	 */
	private void bindWexin(final String value) {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("type", "wechat_id");
		baseMap.put("value", value);
		HttpSender sender = new HttpSender(HttpUrl.setPersonInfo, "个人资料修改", baseMap,
				new MyOnHttpResListener() {

					@Override
					public void onComplete(String json, String code, String msg, String data) {
						if ("0001000".equals(code)) {
							T.ss("绑定成功");
							// The id is stored locally before judgeIsBind runs, because
							// judgeIsBind reads it from SharePref to decide whether withdrawal is
							// now available.
							SharePref.user().setWechat(value);
							judgeIsBind();
						} else if ("0304301".equals(code)) {
							T.ss("对不起，该微信号已绑定其他用户");
						} else {
							T.ss(msg);
						}
					}
				});
		sender.setContext(this);
		sender.sendPost();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled verification screen leaves the button unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RENGZHENG:
				// This applies the same disabled "认证中" look that judgeIsBind uses for status "2",
				// without re-reading the cached status.
				tv_real_name_renzheng.setBackgroundResource(R.drawable.shape_button_forbit);
				tv_real_name_renzheng.setTextColor(mActivity.getResources().getColor(R.color.white));
				tv_real_name_renzheng.setEnabled(false);
				tv_real_name_renzheng.setText("认证中");
				break;
			}
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only the user-info request started by authorize is reported. Other platform actions are
		// ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			mHand.sendEmptyMessage(CANCEL);
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onComplete(Platform platform, int action, HashMap res) {
		if (action == Platform.ACTION_USER_INFOR) {
			// The unionid from the returned user map is the value that bindWexin sends to the
			// server.
			final String unionid = (String) res.get("unionid");
			mHand.post(new Runnable() {
				@Override
				public void run() {
					bindWexin(unionid);
				}
			});
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		if (action == Platform.ACTION_USER_INFOR) {
			mHand.sendEmptyMessage(ERROR);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts here and ends in onPause, so each visible period is counted under
		// the same page name.
		MobclickAgent.onPageStart("我的满意币");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的满意币");
		MobclickAgent.onPause(this);
	}
}
