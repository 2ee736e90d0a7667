/*
 * Collects a dealer recommendation form and posts it to the server. onCreate inflates the layout,
 * initView binds the fields and pre-fills the area from the saved current location, and initEvent
 * wires the area row, submit button and dealer-type radio group. Area values live in province,
 * city and region and change only through that pre-fill or the intentValue callback from the area
 * picker, while the text fields are re-read into the string fields on each submit. Submit
 * validates in a fixed order, then recommendAgency sends everything and maps the response code to
 * a toast or a dialog.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AreaUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.AgentBusinessAreaDialog;
import com.obrinia.views.MyDialog1;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐公司页面
 */
public class RecommendAgencyAct extends BaseActivity implements View.OnClickListener,
		AgentBusinessAreaDialog.BusinessAreaListener {
	private EditText et_company_name;
	private EditText et_address;
	private EditText et_agency_name;
	private EditText et_phone;
	private EditText et_recommend_name;

	private TextView tv_area;
	private RelativeLayout rl_choose_city;

	private RadioGroup radioGroup;

	private String company_ame;
	private String city;
	private String province;
	private String region;
	private String address;
	private String leader_name;// 负责人
	private String recommend_name;
	private String leader_telephone;
	/**
	 * Dealer type code sent as the "type" parameter; the radio listener overwrites it, and it
	 * stays "1" until a different button is checked.
	 */
	private String type = "1";// 1:4s店 2:3s店 3.综合店

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_agency);
		initView();
		initEvent();
	}

	private void initView() {
		et_company_name = (EditText) findMyViewById(R.id.et_company_name);
		et_address = (EditText) findMyViewById(R.id.et_address);
		et_agency_name = (EditText) findMyViewById(R.id.et_agency_name);
		et_phone = (EditText) findMyViewById(R.id.et_phone);
		et_recommend_name = (EditText) findMyViewById(R.id.et_recommend_name);
		tv_area = (TextView) findMyViewById(R.id.tv_area);
		// Must run after tv_area and et_recommend_name are bound, since it writes to both.
		initDefaultArea();
		rl_choose_city = (RelativeLayout) findMyViewById(R.id.rl_choose_city);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

	}

	private void initEvent() {
		rl_choose_city.setOnClickListener(this);
		((Button) findMyViewById(R.id.btn_submit)).setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids other than the three known buttons leave type unchanged.
				switch (checkedId) {
				case R.id.rb_4s:
					type = "1";
					break;
				case R.id.rb_3s:
					type = "2";
					break;
				case R.id.rb_zonghe:
					type = "3";
					break;
				default:
					break;
				}

			}
		});
	}

	private void initDefaultArea() {
		province = PrefUtil.getCurrentProvince();
		city = PrefUtil.getCurrentCity();
		region = PrefUtil.getCurrentDistrict();
		// Joins the three parts with a plain hyphen, so province P, city C and district D show as
		// "P-C-D"; the picker callback joins them with a long dash instead.
		tv_area.setText(province + "-" + city + "-" + region);

		String authStatus = SharePref.user().getAuthStatus();
		// The recommender name is pre-filled with the user's name only when the auth status is
		// "3"; otherwise the field is left for the user to fill.
		if ("3".equals(authStatus)) {
			et_recommend_name.setText(SharePref.user().getUserName());
		}
	}

	@Override
	public void onRightClick() {
		// The title-bar right action opens the recommendation history list.
		jumpToHistory();
	}

	private void jumpToHistory() {
		Intent intent = new Intent();
		intent.setClass(RecommendAgencyAct.this, HistoryRecommendActivity.class);
		startActivity(intent);
	}

	/**
	 * 选择业务区域弹窗
	 */
	private void busineaaAreaDialog() {
		AreaUtil.select(this, this);
	}

	/**
	 * 业务区域的回调
	 * 
	 * @param mprovince
	 * @param mcity
	 * @param mregion
	 * @param mprovince_id
	 * @param mcity_id
	 * @param mregion_id
	 */
	@Override
	public void intentValue(String mprovince, String mcity, String mregion, String mprovince_id, String mcity_id,
							String mregion_id) {
		// Stores only the picker's names; the three id arguments are neither kept nor sent.
		tv_area.setText(mprovince + "—" + mcity + "—" + mregion);
		province = mprovince;
		city = mcity;
		region = mregion;
	}

	private void recommendAgency() {
		Map<String, String> baseMap = new HashMap<String, String>();
		// Values are whatever the last getViewValue call and area selection left, so this is only
		// reached after the submit checks pass.
		baseMap.put("token", getUserToken());
		baseMap.put("name", company_ame);
		baseMap.put("type", type);
		baseMap.put("city", city);
		baseMap.put("province", province);
		baseMap.put("region", region);
		baseMap.put("address", address);
		baseMap.put("leader", leader_name);

		baseMap.put("real_name", recommend_name);
		baseMap.put("leader_telephone", leader_telephone);

		HttpSender sender = new HttpSender(HttpUrl.recommendAgency, "推荐经销商", baseMap, new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// Only "0001000" counts as success; two known codes open a dialog, and any other
				// code shows the server's msg.
				if ("0001000".equals(code)) {
					T.ss("恭喜您推荐成功,请等待审核");
				} else if ("1203104".equals(code)) {
					showResultDialog("该经销商已经入驻保满意", "知道了", "0");
				} else if ("1203105".equals(code)) {
					showResultDialog("您已存在此经销商的推荐记录", "查看", "1");
				} else {
					T.ss(msg);
				}

			}
		});
		sender.setContext(RecommendAgencyAct.this);
		sender.sendPost();
	}

	/**
	 * The type parameter shadows the dealer-type field; here "1" makes the confirm button open the
	 * history list, and any other value does nothing on confirm.
	 */
	private void showResultDialog(String content, String button_text, final String type) {
		MyDialog1 submitDialog = new MyDialog1(mActivity, content, button_text, new MyDialog1.Dialog1ConfirmListener() {

			@Override
			public void onConfirmClick() {
				if ("1".equals(type)) {
					jumpToHistory();
				}
			}
		});
		submitDialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_choose_city:
			busineaaAreaDialog();
			break;
		case R.id.btn_submit:
			// Refreshes the string fields from the inputs so the checks below see the current
			// text.
			getViewValue();
			// Each failing check shows one toast and breaks out, so only the first problem is
			// reported and nothing is sent.
			if (StringUtil.isBlank(company_ame)) {
				T.ss("请填写经销商公司全称");
				break;
			}
			// A name of three characters such as "ABC" is rejected; four or more passes.
			if (company_ame.length() < 4) {
				T.ss("对不起，您填写的经销商公司全称太简单了吧");
				break;
			}

			if (StringUtil.isBlank(address)) {
				T.ss("请填写经销商的详细街道地址");
				break;
			}
			if (address.length() < 4) {
				T.ss("对不起，您填写的详细街道地址太简单了吧");
				break;
			}

			if (StringUtil.isBlank(leader_name)) {
				T.ss("请填写经销商负责人姓名");
				break;
			}

			if (StringUtil.isBlank(leader_telephone)) {
				T.ss("请填写经销商负责人手机号码");
				break;
			}
			// A non-empty number must also pass StringUtil.isMobileNO before the recommender name
			// is checked.
			if (!StringUtil.isMobileNO(leader_telephone)) {
				T.ss("请填写正确的手机号码");
				break;
			}

			if (StringUtil.isBlank(recommend_name)) {
				T.ss("请填写推荐人姓名");
				break;
			}

			recommendAgency();

			break;

		default:
			break;
		}

	}

	private void getViewValue() {
		company_ame = StringUtil.getEditText(et_company_name);
		address = StringUtil.getEditText(et_address);
		leader_name = StringUtil.getEditText(et_agency_name);
		recommend_name = StringUtil.getEditText(et_recommend_name);
		leader_telephone = StringUtil.getEditText(et_phone);
	}

	@Override
	protected void onResume() {
		// Analytics page start and session resume are paired with the page end and pause in
		// onPause under the same page name.
		super.onResume();
		MobclickAgent.onPageStart("推荐经销商");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("推荐经销商");
		MobclickAgent.onPause(this);
	}

}
