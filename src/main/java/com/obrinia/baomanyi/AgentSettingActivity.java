/*
 * Shows and edits an agent's profile settings. On creation the fromWhere extra picks the car
 * endpoint when it equals "1" and the life endpoint otherwise, and the detail request then fills
 * the views. The same flag later picks which branch field is shown and whether car or life is
 * passed to the honour and dynamic screens. Phone and introduction edits open other screens with
 * request code 100 and come back through onActivityResult, which tells them apart by result code.
 * Three business-area slots share one lazily built dialog, and its callback writes into the slot
 * named by the type field.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.bean.SalsemanBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.views.BusinessAreaDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 销售员设置
 */

public class AgentSettingActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_mobile, tv_introduce, tv_name, tv_zixun, tv_likes, tv_city, tv_company, tv_sales_area, tv_age,
			tv_work_age, tv_branch_copmany, tv_level, tv_idCard;
	/**
	 * Latest phone and introduction, kept so they can be passed to the editing screens and
	 * replaced by their results.
	 */
	private String mobile, information;
	private ImageView iv_user_head, iv_delete1, iv_delete2, iv_delete3;
	private TextView area1, area2, area3;
	private BusinessAreaDialog mDialog;
	/**
	 * Which area slot, 1 to 3, the shared dialog's next selection fills; it is set just before the
	 * dialog is shown.
	 */
	private int type;
	private RelativeLayout rl_mobile, rl_introduce, rl_tag, rl_dynamic, rl_honour;
	Intent intent = new Intent();
	private String url;
	private String fromWhere;
	private View title_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broke_setting);
		InitView();
		// Read before initUrl, which depends on it. A missing extra is null and so selects the
		// life endpoint.
		fromWhere = getIntent().getStringExtra("fromWhere");
		initUrl();
		initEvent();
		getSalesmanDetail();
	}

	private void initUrl() {
		if ("1".equals(fromWhere)) {
			url = HttpUrl.getCarSalesmanDetail;
		} else {
			url = HttpUrl.getLifeSalesmanDetail;
		}
	}

	private void InitView() {
		tv_mobile = (TextView) findMyViewById(R.id.tv_mobile);
		tv_introduce = (TextView) findMyViewById(R.id.tv_introduce);
		tv_name = (TextView) findMyViewById(R.id.tv_name);
		tv_zixun = (TextView) findMyViewById(R.id.tv_zixun);
		tv_likes = (TextView) findMyViewById(R.id.tv_likes);
		tv_city = (TextView) findMyViewById(R.id.tv_city);
		tv_company = (TextView) findMyViewById(R.id.tv_company);
		tv_branch_copmany = (TextView) findMyViewById(R.id.tv_branch_copmany);
		tv_sales_area = (TextView) findMyViewById(R.id.tv_sales_area);
		tv_idCard = (TextView) findMyViewById(R.id.tv_idCard);
		tv_work_age = (TextView) findMyViewById(R.id.tv_work_age);
		tv_age = (TextView) findMyViewById(R.id.tv_age);
		tv_level = (TextView) findMyViewById(R.id.tv_level);
		iv_user_head = (ImageView) findMyViewById(R.id.iv_user_head);
		area1 = (TextView) findMyViewById(R.id.area1);
		area2 = (TextView) findMyViewById(R.id.area2);
		area3 = (TextView) findMyViewById(R.id.area3);
		rl_mobile = (RelativeLayout) findMyViewById(R.id.rl_mobile);
		rl_introduce = (RelativeLayout) findMyViewById(R.id.rl_introduce);
		rl_tag = (RelativeLayout) findMyViewById(R.id.rl_tag);
		rl_honour = (RelativeLayout) findMyViewById(R.id.rl_honour);
		rl_dynamic = (RelativeLayout) findMyViewById(R.id.rl_dynamic);
		iv_delete1 = (ImageView) findMyViewById(R.id.iv_delete1);
		iv_delete2 = (ImageView) findMyViewById(R.id.iv_delete2);
		iv_delete3 = (ImageView) findMyViewById(R.id.iv_delete3);
		title_line = (View) findMyViewById(R.id.title_line);
	}

	private void initEvent() {
		area1.setOnClickListener(this);
		area2.setOnClickListener(this);
		area3.setOnClickListener(this);
		rl_mobile.setOnClickListener(this);
		rl_introduce.setOnClickListener(this);
		rl_tag.setOnClickListener(this);
		rl_honour.setOnClickListener(this);
		rl_dynamic.setOnClickListener(this);
		iv_delete1.setOnClickListener(this);
		iv_delete2.setOnClickListener(this);
		iv_delete3.setOnClickListener(this);
	}

	private void getSalesmanDetail() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		// The same user id is sent as both user_id and agent_id.
		baseMap.put("user_id", getUserId_2());
		baseMap.put("agent_id", getUserId_2());
		// The request goes to the endpoint chosen in initUrl; a non-success code shows the
		// server's msg instead.
		HttpSender sender = new HttpSender(url, "获取经纪人详情", baseMap, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				if ("0001000".equals(code)) {
					// A null bean from the parse leaves the views unchanged.
					SalsemanBean obj = GsonUtil.getInstance().json2Bean(data, SalsemanBean.class);
					if (obj != null) {
						initDetail(obj);
					}
				} else {
					com.obrinia.utils.T.ss(msg);
				}
			}
		});
		sender.setContext(this);
		sender.sendPost();
	}

	private void initDetail(SalsemanBean obj) {
		// Each label keeps its prefix even when the value is blank; for example, a blank city
		// still shows the city prefix with nothing after it.
		tv_name.setText(StringUtil.isBlank(obj.getReal_name()) ? "" : obj.getReal_name());
		tv_zixun.setText(StringUtil.isBlank(obj.getAdvice_num()) ? "咨询数量0" : "咨询数量" + obj.getAdvice_num());
		tv_likes.setText(StringUtil.isBlank(obj.getLike_num()) ? "被赞0" : "被赞 " + obj.getLike_num());
		tv_city.setText(StringUtil.isBlank(obj.getCity_name()) ? "所在城市：" : "所在城市：" + obj.getCity_name());
		tv_company.setText(StringUtil.isBlank(obj.getCompany_name()) ? "保险公司：" : "保险公司：" + obj.getCompany_name());
		tv_sales_area.setText(StringUtil.isBlank(obj.getRegion_name()) ? "业务区域：" : "业务区域：" + obj.getRegion_name());
		tv_work_age.setText(StringUtil.isBlank(obj.getPractise_dt()) ? "工作年限：" : "工作年限：" + obj.getPractise_dt() + "年");
		tv_age.setText(StringUtil.isBlank(obj.getAge()) ? "龄：" : "龄：" + obj.getAge() + "周岁");

		if ("1".equals(fromWhere)) {
			// Car agents carry the branch in getBranch, while life agents carry it in
			// getBranch_name.
			tv_branch_copmany.setText(StringUtil.isBlank(obj.getBranch()) ? "分支机构：" : "分支机构：" + obj.getBranch());
		} else {
			tv_branch_copmany.setText(StringUtil.isBlank(obj.getBranch_name()) ? "分支机构：" : "分支机构：" + obj.getBranch_name());
		}
		// 经纪人手机号
		mobile = obj.getTelphone();
		if (!StringUtil.isBlank(mobile)) {
			// Keeps the first three and last four digits, so 12345678901 becomes 123****8901.
			tv_mobile.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
		} else {
			tv_mobile.setText("");
		}
		if (StringUtil.isBlank(obj.getIntro())) {
			information = "";
		} else {
			information = obj.getIntro();
		}
		tv_introduce.setText(information); // 显示经纪人介绍信息

		if (!StringUtil.isBlank(obj.getId_card())) {
			if (obj.getId_card().length() == 18) {
				// Keeps the first six and last four characters of an 18-character ID with eight
				// stars between them, so the length stays 18.
				tv_idCard.setText(
						"身份证号：" + obj.getId_card().substring(0, 6) + "********" + obj.getId_card().substring(14, 18));
			}
		} else {
			tv_idCard.setText("身份证号：");
		}

		ImgLoader.getInstance().displayCrop(this, iv_user_head, obj.getAvator(), R.drawable.img_head);
		initLevel(obj);
	}

	/**
	 * Shows the level text and picks a background by range: below 1, 1–6, 7–12, 13–18, 19–24, and
	 * 25 or more. For example, level 8 fails level < 7 but passes level < 13, so it gets
	 * shape_leve7. Nothing changes when the level is blank.
	 */
	private void initLevel(SalsemanBean obj) {
		if (!StringUtil.isBlank(obj.getLevel())) {
			tv_level.setText("LV." + obj.getLevel());
			int level = Integer.parseInt(obj.getLevel());
			if (level < 1) {
				tv_level.setBackgroundResource(R.drawable.shape_leve0);
			} else if (level < 7) {
				tv_level.setBackgroundResource(R.drawable.shape_leve1);
			} else if (level < 13) {
				tv_level.setBackgroundResource(R.drawable.shape_leve7);
			} else if (level < 19) {
				tv_level.setBackgroundResource(R.drawable.shape_leve13);
			} else if (level < 25) {
				tv_level.setBackgroundResource(R.drawable.shape_leve19);
			} else {
				tv_level.setBackgroundResource(R.drawable.shape_leve25);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 设置经纪人手机号
		case R.id.rl_mobile:
			intent.setClass(AgentSettingActivity.this, ChangePhoneNumberActivity.class);
			intent.putExtra("fromWhere", fromWhere);
			if (!StringUtil.isBlank(mobile)) {
				intent.putExtra("mobile", mobile);
			}
			// Request code 100 is shared with the introduction screen; onActivityResult separates
			// them by result code 1001.
			startActivityForResult(intent, 100);
			break;

		// 个人介绍
		case R.id.rl_introduce:
			intent.setClass(AgentSettingActivity.this, PersonalIntroductionActivity.class);
			intent.putExtra("content", information);
			intent.putExtra("fromWhere", fromWhere);
			// Comes back with result code 1000 and the new text under information.
			startActivityForResult(intent, 100);
			break;

		// 标签管理
		case R.id.rl_tag:
			intent.setClass(AgentSettingActivity.this, LabelManagementActivity.class);
			// Tag management is not expected to return a result, so startActivity is used.
			startActivity(intent);
			break;

		// 业务区域
		case R.id.area1:
			// type must be set before the dialog is shown, because the reused dialog callback
			// reads it at the moment of selection.
			type = 1;
			showBusinessAreaDialog();
			break;

		case R.id.iv_delete1:
			// Clearing a slot restores the dashed frame and hides its delete icon, undoing what
			// the dialog callback set.
			area1.setBackgroundResource(R.drawable.dashed_frame);
			area1.setText("");
			iv_delete1.setVisibility(View.INVISIBLE);
			break;

		case R.id.area2:
			type = 2;
			showBusinessAreaDialog();
			break;

		case R.id.iv_delete2:
			area2.setBackgroundResource(R.drawable.dashed_frame);
			area2.setText("");
			iv_delete2.setVisibility(View.INVISIBLE);
			break;

		case R.id.area3:
			type = 3;
			showBusinessAreaDialog();
			break;

		case R.id.iv_delete3:
			area3.setBackgroundResource(R.drawable.dashed_frame);
			area3.setText("");
			iv_delete3.setVisibility(View.INVISIBLE);
			break;

		case R.id.rl_honour:
			intent.setClass(AgentSettingActivity.this, MyHonorListActivity.class);
			// The flag becomes agent=car for "1" and agent=life otherwise.
			if ("1".equals(fromWhere)) {
				intent.putExtra("agent", "car");
			} else {
				intent.putExtra("agent", "life");
			}
			startActivity(intent);
			break;

		case R.id.rl_dynamic:
			intent.setClass(AgentSettingActivity.this, MyDynamicActivity.class);
			if ("1".equals(fromWhere)) {
				intent.putExtra("agent", "car");
			} else {
				intent.putExtra("agent", "life");
			}
			startActivity(intent);
			break;
		}
	}

	/**
	 * 业务区域
	 */
	private void showBusinessAreaDialog() {
		// Built on first use and then reused. The callbacks are registered only once, so they read
		// the type field instead of capturing a value.
		if (mDialog == null) {
			mDialog = new BusinessAreaDialog(mActivity, title_line);
			mDialog.setClickBack(new BusinessAreaDialog.OnRightItemClickLinsten() {

				@Override
				public void OnRightItemClick(String name, String id) {
					// Fills the chosen slot with the area name, switches it to the district colour
					// and shows its delete icon.
					switch (type) {
					case 1:
						area1.setText(name);
						area1.setBackgroundColor(mActivity.getResources().getColor(R.color.district_color));
						iv_delete1.setVisibility(View.VISIBLE);
						break;

					case 2:
						area2.setText(name);
						area2.setBackgroundColor(mActivity.getResources().getColor(R.color.district_color));
						iv_delete2.setVisibility(View.VISIBLE);
						break;

					case 3:
						area3.setText(name);
						area3.setBackgroundColor(mActivity.getResources().getColor(R.color.district_color));
						iv_delete3.setVisibility(View.VISIBLE);
						break;
					}
				}
			});
			mDialog.setClickOutsideListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click outside only dismisses the dialog; the slots keep their current
					// values.
					mDialog.dismiss();
				}
			});
			mDialog.show();
		} else {
			mDialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without a data Intent are ignored.
		if (data != null) {
			switch (requestCode) {
			case 100:
				if (resultCode == 1000) {
					information = data.getStringExtra("information");
					// The returned introduction replaces both the stored text and the shown text,
					// so the next edit opens with it.
					tv_introduce.setText(information);
				} else if (resultCode == 1001) {
					// 表示经纪人手机号已进行更改
					String phone = data.getStringExtra("phone");
					// mobile is updated so the next phone edit starts from the changed number.
					mobile = phone;
					if (!StringUtil.isBlank(phone)) {
						tv_mobile.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
					} else {
						tv_mobile.setText("");
					}
				}
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end use the same name, so the analytics agent pairs them.
		MobclickAgent.onPageStart("经纪人设置");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("经纪人设置");
		MobclickAgent.onPause(this);
	}
}
