/*
 * Lets the user enter a vehicle's owner name, plate, brand/model, VIN, engine number and
 * registration date, with an option to pre-fill several fields by photographing the driving
 * license, and then posts the vehicle to the server. A photo goes through CropParams and
 * CropHelper: the dialog starts the camera or the gallery, onActivityResult hands the result to
 * CropHelper, and onSuccess base64-encodes the image and sends it to the license-scan endpoint,
 * whose reply fills the form. Saving sets ten 0/1 flags, and addCar runs only when they add up to
 * 10. The insured city comes from preferences at start and later from MyCityActivity. The crop
 * file path is saved and restored across activity recreation.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.LicenseBean;
import com.obrinia.common.photocrop.CropHandler;
import com.obrinia.common.photocrop.CropHelper;
import com.obrinia.common.photocrop.CropParams;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.DatePickDialogUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.TakePhotoRecognizDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 添加车辆页面
 */
public class AddCarActivity extends BaseActivity implements View.OnClickListener, CropHandler {
	private TextView tv_notice_modeSize, tv_notice_carNumber, tv_notice_hostName, tv_notice_shibiema;
	private EditText et_name;
	private EditText et_carnumber;
	private EditText et_brand_size;
	private EditText et_shibiema;
	private EditText et_enginNumber;
	private TextView tv_registDate;
	private TextView tv_notice_enginerNumber;
	private TextView tv_notice_registetDate;
	private Calendar calendar;
	private String nowDate;
	/**
	 * Request code for the city picker; its result is handled in onActivityResult under this
	 * value.
	 */
	private static final int SELECTCITY = 300;
	private String carHostName;
	private String carNumber;
	private String insure_city;
	private String brand_size;
	private String frame_number;
	private String engine_number;
	private String registration_date;
	/**
	 * Only ever "0" here, so every vehicle is sent as not transferred.
	 */
	private String is_transfer = "0";
	private String post_card;
	private String owner_phone;
	private CropParams cropParams;
	private String base64Imag;
	private TextView tv_city;
	private TextView tv_howWrite;
	private TextView tv_provinceName;
	private List<String> provinceList = new ArrayList<String>();
	/**
	 * One-character province prefixes for plates; initView copies them into provinceList.
	 */
	private String[] shengList = { "京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青",
			"宁", "新", "台" };
	/**
	 * Each flag holds 0 or 1 after a save tap. The save branch requires all ten to sum to 10, so
	 * any single 0 blocks addCar.
	 */
	int hostNameFilled, hostNameLengthValid, hostNameChineseValid;
	int carNumberFilled, carNumberValid;
	int brandSizeFilled;
	int frameNumberFilled, frameNumberValid;
	int engineNumberFilled;
	int registrationDateValid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_car);
		cropParams = new CropParams(this);
		// After recreation, the image path stored by onSaveInstanceState is put back with the same
		// enable/compress settings used by showChoosephotoDialog, so a pending camera result can
		// still be located.
		if (savedInstanceState != null) {
			String dirPath = savedInstanceState.getString("dirPath");
			cropParams.enable = false;
			cropParams.compress = true;
			cropParams.uri = Uri.fromFile(new File(dirPath));
		}
		initDate();
		initView();
		initEvent();
		initCity();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// cropParams is created in onCreate, so its uri path is saved on every state save.
		outState.putString("dirPath", cropParams.uri.getPath());
	}

	private void initCity() {
		// 从偏好设置读取当前城市名
		insure_city = PrefUtil.getCurrentCity();
		tv_city.setTextColor(getResources().getColor(R.color.text_main_color));
		tv_city.setText(insure_city);
		// Shows the province prefix that the save handler places in front of the typed plate.
		tv_provinceName.setText(PrefUtil.getProvinceShortName());
	}

	/**
	 * 获取当前年月日
	 */
	private void initDate() {
		calendar = Calendar.getInstance();
		int m = calendar.get(Calendar.MONTH) + 1;
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		// The month is zero-based, hence the +1; month and day are zero-padded, so month 3, day 5
		// gives "yyyy-03-05", which the date dialog uses as its starting value.
		nowDate = calendar.get(Calendar.YEAR) + "-" + (m >= 10 ? m : "0" + m) + "-" + (d >= 10 ? d : "0" + d);
	}

	private void initView() {
		// The notice views must be found first, because the touch and click helpers below are
		// given them.
		initNoticeView();
		et_name = (EditText) findMyViewById(R.id.et_name);
		et_carnumber = (EditText) findMyViewById(R.id.et_carnumber);
		tv_city = (TextView) findMyViewById(R.id.tv_city);
		tv_provinceName = (TextView) findMyViewById(R.id.tv_provinceName);
		tv_howWrite = (TextView) findMyViewById(R.id.tv_howWrite);
		tv_registDate = (TextView) findMyViewById(R.id.tv_registDate);
		et_shibiema = (EditText) findMyViewById(R.id.et_shibiema);
		et_brand_size = (EditText) findMyViewById(R.id.et_brand_size);
		et_enginNumber = (EditText) findMyViewById(R.id.et_engineNumber);
		StringUtil.smallToBig(et_carnumber);
		StringUtil.smallToBig(et_brand_size);
		StringUtil.smallToBig(et_enginNumber);
		StringUtil.smallToBig(et_shibiema);
		StringUtil.onEditextTouch(et_carnumber, tv_notice_carNumber);
		StringUtil.onEditextTouch(et_shibiema, tv_notice_shibiema);
		StringUtil.onEditextTouch(et_brand_size, tv_notice_modeSize);
		StringUtil.onEditextTouch(et_enginNumber, tv_notice_enginerNumber);
		StringUtil.onEditextTouch(et_name, tv_notice_hostName);
		StringUtil.showCarNumberKeybord(tv_provinceName, mActivity);
		StringUtil.onTextViewClick(tv_notice_modeSize, tv_notice_modeSize);
		StringUtil.onTextViewClick(tv_notice_carNumber, tv_notice_carNumber);
		StringUtil.onTextViewClick(tv_notice_hostName, tv_notice_hostName);
		StringUtil.onTextViewClick(tv_notice_shibiema, tv_notice_shibiema);
		StringUtil.onTextViewClick(tv_notice_enginerNumber, tv_notice_enginerNumber);
		StringUtil.onTextViewClick(tv_notice_registetDate, tv_notice_registetDate);
		provinceList = new ArrayList<String>(Arrays.asList(shengList));
	}

	private void initNoticeView() {
		tv_notice_modeSize = (TextView) findMyViewById(R.id.tv_notice_modeSize);
		tv_notice_carNumber = (TextView) findMyViewById(R.id.tv_notice_carNumber);
		tv_notice_hostName = (TextView) findMyViewById(R.id.tv_notice_hostName);
		tv_notice_shibiema = (TextView) findMyViewById(R.id.tv_notice_shibiema);
		tv_notice_enginerNumber = (TextView) findMyViewById(R.id.tv_notice_enginerNumber);
		tv_notice_registetDate = (TextView) findMyViewById(R.id.tv_notice_registetDate);
	}

	private void initEvent() {
		tv_registDate.setOnClickListener(this);
		tv_howWrite.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		((Button) findMyViewById(R.id.btn_save)).setOnClickListener(this);
		((LinearLayout) findMyViewById(R.id.ll_photo)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A single Intent is shared by the branches that start another screen.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_city:
			intent.setClass(mActivity, MyCityActivity.class);
			startActivityForResult(intent, SELECTCITY);
			break;
		case R.id.btn_save:
			brand_size = et_brand_size.getText().toString();
			frame_number = et_shibiema.getText().toString();
			engine_number = et_enginNumber.getText().toString();
			registration_date = tv_registDate.getText().toString();
			carHostName = et_name.getText().toString();
			String carnumberValue = et_carnumber.getText().toString();
			String shengValue = tv_provinceName.getText().toString();
			// The full plate is the prefix plus the typed part. The empty check below looks only
			// at the typed part, while the format check looks at the full plate.
			carNumber = shengValue + carnumberValue;
			// Each field is checked on its own rather than in an else-if chain, so every invalid
			// field shows its notice after one tap.
			if (TextUtils.isEmpty(carHostName)) {
				tv_notice_hostName.setVisibility(View.VISIBLE);
				tv_notice_hostName.setText("请输入车主姓名");
				hostNameFilled = 0;
			} else {
				hostNameFilled = 1;
				// Reached only when the name is non-empty; a one-character name fails here before
				// the Chinese-only check runs.
				if (carHostName.length() == 1) {
					tv_notice_hostName.setVisibility(View.VISIBLE);
					tv_notice_hostName.setText("车主姓名最少两个汉字");
					hostNameLengthValid = 0;
				} else {
					hostNameLengthValid = 1;
					if (!StringUtil.checkNameChese(carHostName)) {
						tv_notice_hostName.setVisibility(View.VISIBLE);
						tv_notice_hostName.setText("请输入中文");
						hostNameChineseValid = 0;
					} else {
						hostNameChineseValid = 1;
					}
				}
			}
			if (TextUtils.isEmpty(carnumberValue)) {
				tv_notice_carNumber.setVisibility(View.VISIBLE);
				tv_notice_carNumber.setText("请输入车牌号");
				carNumberFilled = 0;
			} else {
				carNumberFilled = 1;
				if (!StringUtil.isCarnumberNO(carNumber)) {
					tv_notice_carNumber.setVisibility(View.VISIBLE);
					tv_notice_carNumber.setText("请输入正确的车牌号");
					carNumberValid = 0;
				} else {
					carNumberValid = 1;
				}
			}
			if (TextUtils.isEmpty(brand_size)) {
				tv_notice_modeSize.setVisibility(View.VISIBLE);
				tv_notice_modeSize.setText("请输入车辆品牌型号");
				brandSizeFilled = 0;
			} else {
				brandSizeFilled = 1;
			}
			if (TextUtils.isEmpty(frame_number)) {
				tv_notice_shibiema.setVisibility(View.VISIBLE);
				tv_notice_shibiema.setText("请输入车辆识别码");
				frameNumberFilled = 0;
			} else {
				frameNumberFilled = 1;
				if (!StringUtil.isSbNumber(frame_number)) {
					tv_notice_shibiema.setVisibility(View.VISIBLE);
					tv_notice_shibiema.setText("请输入正确的车辆识别码");
					frameNumberValid = 0;
				} else {
					frameNumberValid = 1;
				}
			}
			if (TextUtils.isEmpty(engine_number)) {
				tv_notice_enginerNumber.setVisibility(View.VISIBLE);
				tv_notice_enginerNumber.setText("请输入发动机号");
				engineNumberFilled = 0;
			} else {
				engineNumberFilled = 1;
			}
			// The placeholder text counts as no date. Comparing against the constant first also
			// handles null, so the null test is never what decides the result.
			if ("请选择车辆注册日期".equals(registration_date) || registration_date == null || "".equals(registration_date)) {
				tv_notice_registetDate.setVisibility(View.VISIBLE);
				registrationDateValid = 0;
			} else {
				registrationDateValid = 1;
			}
			// For example, a valid form sets all ten flags to 1 and the sum is 10; a missing
			// engine number makes it 9, and the visible notices stay on screen.
			if (hostNameFilled + hostNameLengthValid + hostNameChineseValid + carNumberFilled + carNumberValid + brandSizeFilled + frameNumberFilled + frameNumberValid + engineNumberFilled
					+ registrationDateValid == 10) {
				addCar();
			}
			break;
		case R.id.tv_howWrite:
			String type = "driving_license";
			intent.setClass(this, HowWriteImageActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		case R.id.ll_photo:
			showChoosephotoDialog();
			break;
		case R.id.tv_registDate:
			// While the date notice is visible, the first tap only hides it, and a second tap
			// opens the picker.
			if (tv_notice_registetDate.getVisibility() == View.VISIBLE) {
				tv_notice_registetDate.setVisibility(View.GONE);
				break;
			}
			showChooseDateDialog(tv_registDate.getText().toString(), tv_registDate);
			break;
		default:
			break;
		}
	}

	/**
	 * 选择照片的对话框
	 */
	private void showChoosephotoDialog() {
		// Each new capture gets a fresh target uri, and the same cropping settings are applied
		// whether the user picks the camera or the gallery.
		cropParams.refreshUri();
		cropParams.enable = false;
		cropParams.compress = true;
		TakePhotoRecognizDialog takePhotoDialog = new TakePhotoRecognizDialog(this, new ChoosePhotoListener() {
			@Override
			public void takePhoto() {
				Intent intent = CropHelper.buildCameraIntent(cropParams);
				startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
			}

			@Override
			public void choosePhoto() {
				Intent intent = CropHelper.buildGalleryIntent(cropParams);
				startActivityForResult(intent, CropHelper.REQUEST_PICK);
			}
		});
		takePhotoDialog.show();
	}

	/**
	 * 添加车辆
	 */
	private void addCar() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		// 车牌号
		baseMap.put("car_number", carNumber);
		// 车主姓名
		baseMap.put("owner_name", carHostName);
		// 当前车所在城市
		baseMap.put("run_city", PrefUtil.getCurrentCity());
		// 当前车被投保的城市
		baseMap.put("insure_city", insure_city);
		// 品牌型号
		baseMap.put("brand_size", brand_size);
		// 车辆识别号
		baseMap.put("frame_number", frame_number);
		// 发动机号
		baseMap.put("engine_number", engine_number);
		// 注册日期
		baseMap.put("registration_date", registration_date);
		// 是否过户
		baseMap.put("is_transfer", is_transfer);
		baseMap.put("post_card", post_card);
		// 车主手机号码
		baseMap.put("owner_phone", owner_phone);
		HttpSender httpSender = new HttpSender(HttpUrl.addAndEditCar, "编辑或添加车辆", baseMap, new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String res_code, String msg, String data) {
				// The success code for adding a car differs from the "0001000" code that the scan
				// request checks.
				if ("0810200".equals(res_code)) {
					T.ss("添加成功");
					setResult(RESULT_OK);
					finish();
				} else {
					T.ss(msg);
				}

			}
		});
		httpSender.setContext(this);
		httpSender.sendPost();
	}

	/**
	 * 扫描行驶证
	 */
	private void scanLicense() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		// base64图片数据
		baseMap.put("imgdata", base64Imag);
		HttpSender httpSender = new HttpSender(HttpUrl.scanLicense, "扫描行驶证", baseMap, new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String res_code, String msg, String data) {
				// On success the data is parsed into a LicenseBean; if parsing returns null, the
				// form is left unchanged.
				if (res_code.equals("0001000")) {
					LicenseBean parseObject = GsonUtil.getInstance().json2Bean(data, LicenseBean.class);
					if (parseObject != null) {
						initCarInfo(parseObject);
					}
				} else {
					T.ss(msg);
				}
			}
		});
		httpSender.setContext(this);
		httpSender.sendPost();
	}

	/**
	 * 显示车辆信息
	 */
	private void initCarInfo(LicenseBean obj) {
		// Blank recognised values become empty text, so they leave an empty field rather than a
		// literal null.
		et_brand_size.setText(StringUtil.isBlank(obj.getModel()) ? "" : obj.getModel());
		et_shibiema.setText(StringUtil.isBlank(obj.getVin()) ? "" : obj.getVin());
		et_enginNumber.setText(StringUtil.isBlank(obj.getEngine_num()) ? "" : obj.getEngine_num());
		tv_registDate.setText(StringUtil.isBlank(obj.getRegister_date()) ? "" : obj.getRegister_date());
		// The date text colour changes to the value colour because the placeholder is no longer
		// shown.
		tv_registDate.setTextColor(getResources().getColor(R.color.item_textValue_color));
	}

	/**
	 * 选择车辆注册日期
	 */
	private void showChooseDateDialog(String initDate, TextView tv_date) {
		DatePickDialogUtil datePicKDialog;
		// While the placeholder is shown, the picker opens at today's date from initDate;
		// otherwise it opens at the date already chosen.
		if ("请选择车辆注册日期".equals(initDate)) {
			datePicKDialog = new DatePickDialogUtil(this, nowDate, true);
		} else {
			datePicKDialog = new DatePickDialogUtil(this, initDate, true);
		}
		datePicKDialog.dateTimePicKDialog(tv_date, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 拍照或选图返回剪裁图片返回值
		case CropHelper.REQUEST_CROP:
		// Camera, gallery and crop results all go to CropHelper with this activity as the
		// CropHandler, and they end in onSuccess, onCancel or onFailed.
		case CropHelper.REQUEST_CAMERA:
		case CropHelper.REQUEST_PICK:
			CropHelper.handleResult(this, requestCode, resultCode, data);
			break;
		// 选择城市activity的返回值
		case SELECTCITY:
			// Only result code 100 with data updates the choice. This changes insure_city, while
			// addCar still reads run_city from preferences.
			if (resultCode == 100 && data != null) {
				AddressBean obj = (AddressBean) data.getSerializableExtra("city");
				// 显示修改过的城市信息
				tv_city.setTextColor(getResources().getColor(R.color.text_main_color));
				tv_city.setText(obj.getName());
				insure_city = obj.getName();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请求拍照成功
	 */
	@Override
	public void onSuccess(Uri bitmapUri) {
		// The image at the returned path is converted to base64 and immediately sent to be
		// scanned.
		base64Imag = StringUtil.GetImageStr(bitmapUri.getPath());
		scanLicense();
	}

	/**
	 * 请求拍照取消
	 */
	@Override
	public void onCancel() {
	}

	/**
	 * 请求拍照失败
	 */
	@Override
	public void onFailed(String message) {
		T.ss("操作失败！");
	}

	@Override
	public void handleIntent(Intent intent, int requestCode) {
		// Starts whatever intent CropHelper asks for, with CropHelper's request code, so the
		// result comes back through onActivityResult.
		startActivityForResult(intent, requestCode);
	}

	@Override
	public CropParams getCropParams() {
		// Gives CropHelper the same params object that showChoosephotoDialog and onCreate
		// configure.
		return cropParams;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one in onPause so the analytics start and end calls pair
		// up.
		MobclickAgent.onPageStart("车险——添加车辆");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车险——添加车辆");
		MobclickAgent.onPause(this);
	}
}
