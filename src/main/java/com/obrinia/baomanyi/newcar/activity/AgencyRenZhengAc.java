/*
 * Collects a dealer's certification details in a form, validates them and posts them to the
 * agencyRenZheng endpoint. onCreate builds the views and fills defaults from stored preferences
 * and the logged-in user. If the launching intent carries an AgencyRZStatusBean under "obj", those
 * values then replace the defaults. The location comes from the AreaUtil picker through
 * intentValue, and the licence photo comes from a camera or gallery crop flow whose CropHelper
 * callbacks store it as an encoded string in base64Imag. The fields are shared state read at
 * submit time, and the activity leaves with RESULT_OK from the left button, the back key or the
 * success dialog.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.ChoosePhotoListener;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AgencyRZStatusBean;
import com.obrinia.common.imgloader.BitmapCallback;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.common.photocrop.CropHandler;
import com.obrinia.common.photocrop.CropHelper;
import com.obrinia.common.photocrop.CropParams;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.AreaUtil;
import com.obrinia.utils.BitmapUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.AgentBusinessAreaDialog;
import com.obrinia.views.MyDialog1;
import com.obrinia.views.TakePhotoDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 *
 * <b>经销商认证</b><br/>
 *
 *
 */
public class AgencyRenZhengAc extends BaseActivity implements View.OnClickListener, AgentBusinessAreaDialog.BusinessAreaListener, CropHandler, BitmapCallback {

	private TextView tv_choose_city, tv_head_phone;
	private EditText edit_agency_name, edit_agency_shortname, edit_agency_address, edit_agency_phone, edit_head_name;
	private ImageView img_business_license;
	private Button btn_submit;
	private RadioGroup radioGroup;
	private RadioButton radio1, radio2, radio3;// 经销商性质：1.4S店，2.3S店，3.综合性服务商
	/**
	 * Form values sent on submit: type holds "1", "2" or "3"; province, city and region are set by
	 * initDefaultData, initData or intentValue; base64Imag also serves as the "licence provided"
	 * check before submit.
	 */
	private String type, base64Imag, name, short_name, phone, address, leader, province, city, region;

	/**
	 * Shared crop settings, configured in showChoosephotoDialog and handed to CropHelper through
	 * getCropParams.
	 */
	private CropParams cropParams;
	private RelativeLayout rl_choose_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_car_agency_renzheng);

		// Created before initView, so the photo dialog and the crop callbacks always find an
		// instance.
		cropParams = new CropParams(this);
		// initView ends by running initDefaultData, so the bean values applied below replace the
		// preference defaults rather than the other way round.
		initView();
		AgencyRZStatusBean obj = (AgencyRZStatusBean) getIntent().getSerializableExtra("obj");
		if (obj != null) {
			initData(obj);
		}
	}

	/**
	 * Prefills the form from a previous submission, turning blank strings into empty text. The
	 * stored pic value is kept in base64Imag, so a resubmission passes the licence check without a
	 * new photo.
	 */
	private void initData(AgencyRZStatusBean obj) {
		edit_agency_name.setText(StringUtil.isBlank(obj.getName()) ? "" : obj.getName());
		edit_agency_shortname.setText(StringUtil.isBlank(obj.getShort_name()) ? "" : obj.getShort_name());
		edit_agency_address.setText(StringUtil.isBlank(obj.getAddress()) ? "" : obj.getAddress());
		edit_agency_phone.setText(StringUtil.isBlank(obj.getPhone()) ? "" : obj.getPhone());
		edit_head_name.setText(StringUtil.isBlank(obj.getLeader()) ? "" : obj.getLeader());
		tv_head_phone.setText(StringUtil.isBlank(obj.getLeader_telephone()) ? "" : obj.getLeader_telephone());
		tv_choose_city.setText(obj.getProvince() + "-" + obj.getCity() + "-" + obj.getRegion());
		province = obj.getProvince();
		city = obj.getCity();
		region = obj.getRegion();

		// Loads the licence image asynchronously; the bitmap arrives in onBitmap.
		ImgLoader.getInstance().load(this, obj.getPic(), this);
		base64Imag = obj.getPic();

		// Any type other than "1" or "2", including null, falls back to "3".
		if ("1".equals(obj.getType())) {
			radio1.setChecked(true);
			type = "1";
		} else if ("2".equals(obj.getType())) {
			radio2.setChecked(true);
			type = "2";
		} else {
			radio3.setChecked(true);
			type = "3";
		}
	}

	/**
	 * Sizes the image view to an 8:5 box matching the crop aspect. The integer division happens
	 * first, so a width of 405 gives 405 / 8 = 50, times 5 = 250.
	 */
	@Override
	public void onBitmap(Bitmap bitmap) {
		img_business_license.setMaxWidth(img_business_license.getWidth());
		img_business_license.setMaxHeight(img_business_license.getWidth() / 8 * 5);
		img_business_license.setImageBitmap(bitmap);
	}

	private void initView() {// 初始化
		edit_agency_name = (EditText) findMyViewById(R.id.edit_agency_name);
		edit_agency_shortname = (EditText) findMyViewById(R.id.edit_agency_shortname);
		edit_agency_address = (EditText) findMyViewById(R.id.edit_agency_address);
		edit_agency_phone = (EditText) findMyViewById(R.id.edit_agency_phone);
		edit_head_name = (EditText) findMyViewById(R.id.edit_head_name);
		rl_choose_city = (RelativeLayout) findMyViewById(R.id.rl_choose_city);
		tv_head_phone = (TextView) findMyViewById(R.id.tv_head_phone);
		tv_choose_city = (TextView) findMyViewById(R.id.tv_choose_city);
		img_business_license = (ImageView) findMyViewById(R.id.img_business_license);
		btn_submit = (Button) findMyViewById(R.id.btn_submit);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio3 = (RadioButton) findViewById(R.id.radio3);
		// Starting value of type until a radio change or initData sets it.
		type = "1";
		edit_agency_phone.setInputType(InputType.TYPE_CLASS_PHONE);

		rl_choose_city.setOnClickListener(this);
		img_business_license.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		// Keeps type in step with the checked radio button; an id matching none of the three
		// leaves type unchanged.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == radio1.getId()) {
					type = "1";
				} else if (checkedId == radio2.getId()) {
					type = "2";
				} else if (checkedId == radio3.getId()) {
					type = "3";
				}
			}
		});
		initDefaultData();
	}

	private void initDefaultData() {
		// Defaults to the current location from preferences. If the city is blank the label stays
		// empty, though province and region are still stored.
		province = PrefUtil.getCurrentProvince();
		city = PrefUtil.getCurrentCity();
		region = PrefUtil.getCurrentDistrict();
		tv_choose_city.setText(StringUtil.isBlank(city) ? "" : province + "-" + city + "-" + region);

		tv_head_phone.setText(SharePref.user().getMobile());

		String authStatus = SharePref.user().getAuthStatus();
		// The leader name is prefilled only when the stored auth status is "3" and a user name
		// exists; the cursor is then moved to the end of the text.
		if ("3".equals(authStatus) && !StringUtil.isBlank(SharePref.user().getUserName())) {
			edit_head_name.setText(SharePref.user().getUserName());
			edit_head_name.setSelection(SharePref.user().getUserName().length());
		}

	}

	@Override
	public void onRightClick() {
		AndroidUtil.callPhone(mActivity, R.string.hotline_phone);
	}

	/**
	 * 选择城市范围
	 */
	private void busineaaAreaDialog() {
		AreaUtil.select(this, this);
	}

	/**
	 * Callback from the area picker that overwrites any earlier location. Only the names are kept;
	 * the three ids are not used.
	 */
	@Override
	public void intentValue(String mprovince, String mcity, String mregion, String mprovince_id, String mcity_id, String mregion_id) {
		tv_choose_city.setText(mprovince + "—" + mcity + "—" + mregion);
		province = mprovince;
		city = mcity;
		region = mregion;
	}

	private void showChoosephotoDialog() {
		// A fresh output uri is requested on each opening. Cropping is then enabled at 8:5 with a
		// 400 x 250 output, the same ratio used to size the preview.
		cropParams.refreshUri();
		cropParams.enable = true;
		cropParams.aspectX = 8;
		cropParams.aspectY = 5;
		cropParams.outputX = 400;
		cropParams.outputY = 250;
		TakePhotoDialog dialog = new TakePhotoDialog(this, new ChoosePhotoListener() {
			@Override
			public void takePhoto() {
				// Both choices start an activity for result, which comes back through
				// onActivityResult to CropHelper.
				Intent intent = CropHelper.buildCameraIntent(cropParams);
				startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
			}

			@Override
			public void choosePhoto() {
				Intent intent = CropHelper.buildGalleryIntent(cropParams);
				startActivityForResult(intent, CropHelper.REQUEST_PICK);
			}
		});
		dialog.show();
		TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText("请上传清晰的营业执照");
	}

	/**
	 * Sends the values captured in onClick, so it runs only after validation has filled name,
	 * short_name, address, phone and leader. leader_telephone is taken from the stored user
	 * mobile, not from the text shown in tv_head_phone.
	 */
	private void AgencyRenZheng() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("name", name);
		baseMap.put("short_name", short_name);
		baseMap.put("type", type);
		baseMap.put("province", province);
		baseMap.put("city", city);
		baseMap.put("region", region);
		baseMap.put("pic", base64Imag);
		baseMap.put("address", address);
		baseMap.put("phone", phone);
		baseMap.put("leader", leader);
		baseMap.put("leader_telephone", SharePref.user().getMobile());
		HttpSender sender = new HttpSender(HttpUrl.agencyRenZheng, "经销商认证提交审核", baseMap, new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// On the "0001000" code, the stored auth status and type are set to "2" and "4"
				// before the confirmation dialog. Any other code only shows the server message and
				// leaves the form open.
				if ("0001000".equals(code)) {
					SharePref.user().setAuthStatus("2");
					SharePref.user().setAuthType("4");
					checkDialog();
				} else {
					T.ss(msg);
				}
			}
		});
		sender.setContext(this);
		sender.sendPost();
	}

	private void checkDialog() {
		MyDialog1 submitDialog = new MyDialog1(mActivity, "您的申请已提交成功，请保持电话畅通！", "知道了", new MyDialog1.Dialog1ConfirmListener() {

			@Override
			public void onConfirmClick() {
				// RESULT_OK lets the status screen, which launches this one with request 100,
				// finish as well.
				AgencyRenZhengAc.this.setResult(RESULT_OK);
				AgencyRenZhengAc.this.finish();
			}
		});
		submitDialog.show();
	}

	/**
	 * Leaves with RESULT_OK just like a successful submit, so the caller cannot tell the two apart
	 * by result code.
	 */
	@Override
	public void onLeftClick() {
		setResult(RESULT_OK);
		finish();
	}

	// 捕捉返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
			// Back is consumed here and handled like the left button; other keys get the default
			// handling.
			case KeyEvent.KEYCODE_BACK:
				setResult(RESULT_OK);
				finish();
				result = true;
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_choose_city:
				busineaaAreaDialog();
				break;
			case R.id.img_business_license:
				showChoosephotoDialog();
				break;
			case R.id.btn_submit:
				// Fields are read only at submit time. The checks run in order and only the first
				// failure is shown; for example, a 3-character name stops at the first message
				// even if every other field is empty.
				name = StringUtil.getEditText(edit_agency_name);
				short_name = StringUtil.getEditText(edit_agency_shortname);
				address = StringUtil.getEditText(edit_agency_address);
				phone = StringUtil.getEditText(edit_agency_phone);
				leader = StringUtil.getEditText(edit_head_name);
				if (name.length() < 4) {
					T.ss("公司名称不能少于4个字");
				} else if (short_name.length() < 4) {
					T.ss("公司简称不能少于4个字");
				} else if (StringUtil.isBlank(city)) {
					T.ss("请选择所在城市");
				} else if (address.length() < 4) {
					T.ss("街道地址不能少于4个字");
				} else if (StringUtil.isBlank(phone)) {
					T.ss("请输入正确的公司电话");
				} else if (StringUtil.isBlank(base64Imag)) {
					T.ss("请上传营业执照");
				} else if (StringUtil.isBlank(leader) || leader.length() < 2) {
					T.ss("经销商负责人姓名不能少于2个字");
				} else {
					AgencyRenZheng();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only the three crop-flow request codes are handled. CropHelper then reports back through
		// the CropHandler methods below.
		switch (requestCode) {
			case CropHelper.REQUEST_CROP:
			case CropHelper.REQUEST_CAMERA:
			case CropHelper.REQUEST_PICK:
				CropHelper.handleResult(this, requestCode, resultCode, intent);
				break;
		}
	}

	@Override
	public void onSuccess(Uri uri) {
		// The cropped file is turned by StringUtil.GetImageStr into the string sent as pic, then
		// shown with the same 8:5 sizing as onBitmap.
		base64Imag = StringUtil.GetImageStr(uri.getPath());
		img_business_license.setMaxWidth(img_business_license.getWidth());
		img_business_license.setMaxHeight(img_business_license.getWidth() / 8 * 5);
		Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(this, uri);
		img_business_license.setImageBitmap(bitmap);
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onFailed(String message) {
		T.ss("操作失败！");
	}

	/**
	 * Lets CropHelper launch its follow-up intents with request codes that come back to
	 * onActivityResult.
	 */
	@Override
	public void handleIntent(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	@Override
	public CropParams getCropParams() {
		return cropParams;
	}

	@Override
	protected void onResume() {// 友盟SDK
		super.onResume();
		MobclickAgent.onPageStart("经销商认证");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {// 友盟SDK
		super.onPause();
		MobclickAgent.onPageEnd("经销商认证");
		MobclickAgent.onPause(this);
	}

}
