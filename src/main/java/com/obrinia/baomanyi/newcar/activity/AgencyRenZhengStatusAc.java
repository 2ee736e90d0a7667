/*
 * Fetches the current user's dealer certification record on create and shows it read-only. The
 * response bean is kept in obj and decides the screen. Status "0" hides the reason and the
 * resubmit button, while "2" shows the rejection reason and the button. Status "1" updates the
 * stored auth values, opens AgencyManagementAc and finishes. The resubmit button opens
 * AgencyRenZhengAc with obj as its "obj" extra under request code 100, and a RESULT_OK reply
 * closes this screen too.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AgencyRZStatusBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.DateUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 *
 * <b>经销商认证状态 </b>
 *
 */
public class AgencyRenZhengStatusAc extends BaseActivity {

	/**
	 * Last record from the status response, null until one arrives; read by the resubmit button.
	 */
	private AgencyRZStatusBean obj;
	private TextView tv_agency_name, tv_agency_shortname, tv_business_nature, tv_choose_city, tv_agency_address,
			tv_agency_phone, tv_head_name, tv_head_phone, tv_submit_time, tv_status, tv_reason;
	private ImageView img_business_license;
	private LinearLayout ll;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_car_agency_renzheng_status);
		initView();
		// The status is requested only here, once per activity creation.
		AgencyRenZhengStatus();
	}

	private void initView() {
		ll = (LinearLayout) findMyViewById(R.id.ll);
		tv_agency_name = (TextView) findMyViewById(R.id.tv_agency_name);
		tv_agency_shortname = (TextView) findMyViewById(R.id.tv_agency_shortname);
		tv_business_nature = (TextView) findMyViewById(R.id.tv_business_nature);
		tv_choose_city = (TextView) findMyViewById(R.id.tv_choose_city);
		tv_agency_address = (TextView) findMyViewById(R.id.tv_agency_address);
		tv_agency_phone = (TextView) findMyViewById(R.id.tv_agency_phone);
		img_business_license = (ImageView) findMyViewById(R.id.img_business_license);
		tv_head_name = (TextView) findMyViewById(R.id.tv_head_name);
		tv_head_phone = (TextView) findMyViewById(R.id.tv_head_phone);
		tv_submit_time = (TextView) findMyViewById(R.id.tv_submit_time);
		tv_status = (TextView) findMyViewById(R.id.tv_status);
		tv_reason = (TextView) findMyViewById(R.id.tv_reason);
		btn_submit = (Button) findMyViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mActivity, AgencyRenZhengAc.class);// 跳转至 经销商认证信息 界面
				// If the response has not arrived yet, no extra is sent and the form starts from
				// its own defaults.
				if (obj != null) {
					intent.putExtra("obj", obj);
				}
				// Request code 100 is matched in onActivityResult.
				startActivityForResult(intent, 100);
			}
		});
	}

	@Override
	public void onRightClick() {
		AndroidUtil.callPhone(mActivity, R.string.hotline_phone);
	}

	private void AgencyRenZhengStatus() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.agencyRenZhengStatus, "经销商认证状态", baseMap, new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// The bean is parsed before the code is checked, so obj is replaced on every
				// response, including one with an error code.
				obj = GsonUtil.getInstance().json2Bean(data, AgencyRZStatusBean.class);
				if ("0001000".equals(code)) {
					if (obj != null) {
						// Status values other than "0", "2" and "1" leave the status text and
						// button visibility as they are.
						if ("0".equals(obj.getStatus())) {
							tv_status.setText("审核中");
							tv_reason.setVisibility(View.GONE);
							btn_submit.setVisibility(View.GONE);
						} else if ("2".equals(obj.getStatus())) {
							tv_status.setText("申请失败");
							tv_reason.setText(obj.getReason());
							tv_reason.setVisibility(View.VISIBLE);
							btn_submit.setVisibility(View.VISIBLE);
						} else if ("1".equals(obj.getStatus())) {// 成功-转到经销商管理列表页
							Intent intent = new Intent(mActivity, AgencyManagementAc.class);
							startActivity(intent);
							SharePref.user().setAuthStatus("3");
							SharePref.user().setAuthType("4");
							finish();
						}

						// The detail block is shown and filled for any non-null record. Type maps
						// to its label the same way the form maps it to radio buttons: "1", then
						// "2", and anything else gives the third.
						ll.setVisibility(View.VISIBLE);
						tv_agency_name.setText(obj.getName());
						tv_agency_shortname.setText(obj.getShort_name());
						if ("1".equals(obj.getType())) {
							tv_business_nature.setText("4S店");
						} else if ("2".equals(obj.getType())) {
							tv_business_nature.setText("3S店");
						} else {
							tv_business_nature.setText("综合性服务商");
						}
						tv_choose_city.setText(obj.getProvince() + "-" + obj.getCity() + "-" + obj.getRegion());
						tv_agency_address.setText(obj.getAddress());
						tv_agency_phone.setText(obj.getPhone());
						ImgLoader.getInstance().displayCrop(mActivity, img_business_license, obj.getPic(), R.drawable.def_110_110);
						tv_head_name.setText(obj.getLeader());
						tv_head_phone.setText(obj.getLeader_telephone());
						// create_time is parsed as a long and formatted by
						// DateUtil.getDateToString.
						tv_submit_time.setText(DateUtil.getDateToString(Long.parseLong(obj.getCreate_time())));
					}
				} else {
					// An error code hides the detail block and shows the server message.
					ll.setVisibility(View.GONE);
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
		// AgencyRenZhengAc returns RESULT_OK after a successful submit and from its left button
		// and back key, so any of these also closes this screen.
		if (requestCode == 100 && resultCode == RESULT_OK)
			finish();
	}

	@Override
	protected void onResume() {// 友盟SDK
		super.onResume();
		MobclickAgent.onPageStart("经销商认证状态");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {// 友盟SDK
		super.onPause();
		MobclickAgent.onPageEnd("经销商认证状态");
		MobclickAgent.onPause(this);
	}
}
