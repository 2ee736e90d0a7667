/*
 * Lets the user edit or delete a saved car record that arrives in the intent extra "carObj".
 * onCreate builds the views and fills them from that record in getCarDetail. If the record has a
 * licence image, ImgLoader loads it, onBitmap saves it on a worker thread, and mHander
 * base64-encodes the saved file on the UI thread. The update button reads every field and checks
 * them with 0/1 flag fields; when their sum reaches the target, the form is posted to
 * HttpUrl.addAndEditCar. The delete dialog posts the plate the record arrived with to
 * HttpUrl.delcar, and success on either request sets RESULT_OK and finishes.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.MyCarBean;
import com.obrinia.common.imgloader.BitmapCallback;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.BitmapUtil;
import com.obrinia.utils.DatePickDialogUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.MyDialog2;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Implementing BitmapCallback lets getBase64Imag pass this activity to ImgLoader, so the loaded
 * licence image arrives in onBitmap.
 */
public class EditCarActivity extends BaseActivity implements View.OnClickListener, BitmapCallback {
	private EditText et_name;//车主姓名
	private EditText et_carnumber;//车牌号后几位
	private EditText et_shibiema;//识别码
	private EditText et_brand_size;//型号
	private EditText et_enginNumber;//发动机号码
	private RelativeLayout rl_lookPhoto;
	private TextView tv_lookPhoto;//查看行驶证
	private TextView tv_city;//城市
	private TextView tv_provinceName;//车牌号前缀汉字

	private TextView tv_notice_modeSize;
	private TextView tv_notice_carNumber;
	private TextView tv_notice_hostName;
	private TextView tv_notice_shibiema;
	private TextView tv_notice_enginerNumber;
	private Calendar calendar;
	private String nowDate;
	/**
	 * Id taken from the passed record and sent as "cid" with every update.
	 */
	private String cid;
	private String brand_size;
	private String carHostName;
	private String carNumber;
	private String insure_city;
	private String frame_number;
	private String engine_number;// 发动机号码
	private String registration_date;
	private String is_transfer = "0";// 是否过户车
	private String post_card;
	private String owner_phone;
	private MyCarBean carObj;
	/**
	 * Plate exactly as it arrived in the intent; deleteCar sends this value, not the plate the
	 * user may have edited.
	 */
	private String car_number;
	private TextView tv_notice_registetDate;
	private TextView tv_registDate;
	/**
	 * Stays null until the handler has encoded the saved licence image, so an update sent before
	 * that uses the fallback in updateCarInfo.
	 */
	private String base64Imag;
	private Handler mHander;
	/**
	 * Set only in getCarDetail when the record has a drive image. A non-empty value switches
	 * onClick to the shorter set of checks and is handed to the photo viewer.
	 */
	private String file_url;
	private View line_ten;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_car);

		// The caller must supply a MyCarBean under "carObj", because its plate and id are read
		// right away.
		carObj = (MyCarBean) getIntent().getSerializableExtra("carObj");
		car_number = carObj.getCar_number();
		cid = carObj.getCid();
		// Created on the UI thread in onCreate, so handleMessage runs there. Message 100 carries
		// the path of the file that onBitmap saved.
		mHander = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 100:
						String imgPath = (String) msg.obj;
						base64Imag = StringUtil.GetImageStr(imgPath);
						break;
				}
			}

		};
		// initDate must run before any date dialog can open, because showChooseDateDialog uses
		// nowDate. initView must run before initEvent and getCarDetail, since both use the view
		// fields it assigns.
		initDate();
		initView();
		initEvent();
		getCarDetail();
	}

	private void initDate() {
		calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Builds a zero-padded yyyy-MM-dd string. For example, Calendar.MONTH 2 becomes 3 and then
		// "03", and day 5 becomes "05".
		nowDate = calendar.get(Calendar.YEAR) + "-" + (month >= 10 ? month : "0" + month) + "-" + (day >= 10 ? day : "0" + day);
	}

	/**
	 * initNoticeView runs first because the StringUtil pairings below pass the notice views, which
	 * must already be assigned.
	 */
	private void initView() {
		/* 把提示信息控件初始化 */
		initNoticeView();

		et_name = (EditText) findMyViewById(R.id.et_name);// 车主姓名
		et_carnumber = (EditText) findMyViewById(R.id.et_carnumber);// 车牌号后几位
		tv_city= (TextView) findMyViewById(R.id.tv_city);//城市
		tv_provinceName = (TextView) findMyViewById(R.id.tv_provinceName);// 前缀汉字
		tv_registDate = (TextView) findMyViewById(R.id.tv_registDate);// 注册日期
		tv_lookPhoto = (TextView) findMyViewById(R.id.tv_lookPhoto);// 查看行驶证

		et_shibiema = (EditText) findMyViewById(R.id.et_shibiema);// 识别码
		et_brand_size = (EditText) findMyViewById(R.id.et_brand_size);// 车辆品牌型号
		et_enginNumber = (EditText) findMyViewById(R.id.et_engineNumber);// 发动机号
		rl_lookPhoto = (RelativeLayout) findMyViewById(R.id.rl_lookPhoto);
		line_ten=findViewById(R.id.line_ten);
		StringUtil.smallToBig(et_carnumber);
		StringUtil.smallToBig(et_brand_size);
		StringUtil.smallToBig(et_enginNumber);
		StringUtil.smallToBig(et_shibiema);

		// 编辑资料 焦点改变提示变化
		StringUtil.onEditextTouch(et_carnumber, tv_notice_carNumber);
		StringUtil.onEditextTouch(et_shibiema, tv_notice_shibiema);
		StringUtil.onEditextTouch(et_brand_size, tv_notice_modeSize);
		StringUtil.onEditextTouch(et_enginNumber, tv_notice_enginerNumber);
		StringUtil.onEditextTouch(et_name, tv_notice_hostName);
		StringUtil.showCarNumberKeybord(tv_provinceName, mActivity);
		// 错误提示输入框点击变化
		StringUtil.onTextViewClick(tv_notice_modeSize, tv_notice_modeSize);
		StringUtil.onTextViewClick(tv_notice_carNumber, tv_notice_carNumber);
		StringUtil.onTextViewClick(tv_notice_hostName, tv_notice_hostName);
		StringUtil.onTextViewClick(tv_notice_shibiema, tv_notice_shibiema);
		StringUtil.onTextViewClick(tv_notice_enginerNumber, tv_notice_enginerNumber);
		StringUtil.onTextViewClick(tv_notice_registetDate, tv_notice_registetDate);
	}

	/* 把提示信息控件初始化 */
	private void initNoticeView() {
		tv_notice_modeSize = (TextView) findMyViewById(R.id.tv_notice_modeSize);
		tv_notice_carNumber = (TextView) findMyViewById(R.id.tv_notice_carNumber);
		tv_notice_hostName = (TextView) findMyViewById(R.id.tv_notice_hostName);
		tv_notice_shibiema = (TextView) findMyViewById(R.id.tv_notice_shibiema);
		tv_notice_enginerNumber = (TextView) findMyViewById(R.id.tv_notice_enginerNumber);
		tv_notice_registetDate = (TextView) findMyViewById(R.id.tv_notice_registetDate);
	}


	private void initEvent() {
		// 注册日期选择
		tv_registDate.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		Button btn_update= (Button) findMyViewById(R.id.btn_update);
		btn_update.setOnClickListener(this);

		// This local shadows the field but looks up the same view id, so the listener is set on
		// the widget the field refers to.
		TextView tv_lookPhoto = (TextView) findMyViewById(R.id.tv_lookPhoto);
		tv_lookPhoto.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
			case R.id.tv_city:
				intent.setClass(mActivity,MyCityActivity.class);
				startActivityForResult(intent,300);
				break;
			case R.id.tv_lookPhoto:
				// The photo viewer receives the image URL under the extra name "type".
				String type = file_url;
				intent.setClass(this,HowWriteImageActivity.class);
				intent.putExtra("type", type);
				startActivity(intent);
				break;
			case R.id.btn_update:
				// Values are read at click time into fields, and updateCarInfo later sends those
				// fields.
				brand_size = et_brand_size.getText().toString();//车辆品牌型号
				frame_number = et_shibiema.getText().toString();//车辆识别码
				engine_number = et_enginNumber.getText().toString();//发动机号码
				registration_date = tv_registDate.getText().toString();//注册日期
				carHostName = et_name.getText().toString();//车主姓名
				insure_city=tv_city.getText().toString();//选择的城市
				String carnumberValue = et_carnumber.getText().toString();//车牌号其它几项
				String shengValue = tv_provinceName.getText().toString();//车牌号第一项省
				// Rejoins the plate that getCarDetail split: the first character from
				// tv_provinceName plus the rest from et_carnumber.
				carNumber = shengValue + carnumberValue;
				// Each check sets its own flag to 1 on pass and 0 on fail. A later flag is only
				// updated when the earlier check passes, so a stale 1 left from a previous click
				// cannot lift the sum to the target while its gate flag is 0.
				if (TextUtils.isEmpty(carHostName)) {
					tv_notice_hostName.setVisibility(View.VISIBLE);
					tv_notice_hostName.setText("请输入车主姓名");
					hostNameEntered=0;
				}else{
					hostNameEntered=1;
					if (carHostName.length()==1) {
						tv_notice_hostName.setVisibility(View.VISIBLE);
						tv_notice_hostName.setText("车主姓名最少两个汉字");
						hostNameLengthValid=0;
					}else{
						hostNameLengthValid=1;
						if (!StringUtil.checkNameChese(carHostName)) {
							tv_notice_hostName.setVisibility(View.VISIBLE);
							tv_notice_hostName.setText("请输入中文");
							hostNameChineseValid=0;
						}else {
							hostNameChineseValid=1;
						}

					}
				}
				//车牌号判断
				if (TextUtils.isEmpty(carnumberValue)) {
					tv_notice_carNumber.setVisibility(View.VISIBLE);
					tv_notice_carNumber.setText("请输入车牌号");
					carNumberEntered=0;

				}else{
					carNumberEntered=1;
					if (!StringUtil.isCarnumberNO(carNumber)) {
						tv_notice_carNumber.setVisibility(View.VISIBLE);
						tv_notice_carNumber.setText("请输入正确的车牌号");
						carNumberValid=0;
					}else{
						carNumberValid=1;
					}
				}
				// With a licence image on file, only the name and plate are required and the frame
				// number is optional. Without one, brand, frame number, engine number and
				// registration date are also required.
				if (file_url!=null&&!"".equals(file_url)) {
					
					// All five name and plate flags must be 1.
					if (hostNameEntered+hostNameLengthValid+hostNameChineseValid+carNumberEntered+carNumberValid==5) {
						//识别码 选填
						frameNumberInvalid=0;
						if (!TextUtils.isEmpty(frame_number)) {
							if(!StringUtil.isSbNumber(frame_number)){
								tv_notice_shibiema.setVisibility(View.VISIBLE);
								tv_notice_shibiema.setText("请输入正确的车辆识别码");
								frameNumberInvalid=1;
							}else{
								frameNumberInvalid=0;
							}
						}
						// frameNumberInvalid uses the opposite sense, where 1 means bad. The first
						// five flags already sum to 5, so a bad frame number makes 6 and blocks
						// the update.
						if (
								hostNameEntered+hostNameLengthValid+hostNameChineseValid+
										carNumberEntered+carNumberValid+
										frameNumberInvalid==5) {
							updateCarInfo();
						}
					}
					
				}else{
					//车辆品牌型号
					if (TextUtils.isEmpty(brand_size)) {
						tv_notice_modeSize.setVisibility(View.VISIBLE);
						tv_notice_modeSize.setText("请输入车辆品牌型号");
						brandSizeEntered=0;
					}else{
						brandSizeEntered=1;
					}
					//车辆识别码err
					if (TextUtils.isEmpty(frame_number)) {
						tv_notice_shibiema.setVisibility(View.VISIBLE);
						tv_notice_shibiema.setText("请输入车辆识别码");
						frameNumberEntered=0;
					}else{
						frameNumberEntered=1;
						if(!StringUtil.isSbNumber(frame_number)){
							tv_notice_shibiema.setVisibility(View.VISIBLE);
							tv_notice_shibiema.setText("请输入正确的车辆识别码");
							frameNumberValid=0;
						}else{
							frameNumberValid=1;
						}
					}
					//发动机号码err
					if (TextUtils.isEmpty(engine_number)) {
						tv_notice_enginerNumber.setVisibility(View.VISIBLE);
						tv_notice_enginerNumber.setText("请输入发动机号");
						engineNumberEntered=0;
					}else{
						engineNumberEntered=1;
					}

					//注册日期err
					if ("请选择车辆注册日期".equals(registration_date)) {
						tv_notice_registetDate.setVisibility(View.VISIBLE);
						registrationDateChosen=0;
					}else{
						registrationDateChosen=1;
					}
					// The update goes ahead only when all ten flags are 1.
					if (
							hostNameEntered+hostNameLengthValid+hostNameChineseValid+
									carNumberEntered+carNumberValid+
									brandSizeEntered+
									frameNumberEntered+frameNumberValid+
									engineNumberEntered+
									registrationDateChosen==10) {
						updateCarInfo();
					}
				}
				break;
			case R.id.tv_registDate:
				// If the date notice is showing, the first tap only hides it, and the picker opens
				// on the next tap.
				if(tv_notice_registetDate.getVisibility()==View.VISIBLE){
					tv_notice_registetDate.setVisibility(View.GONE);
					return ;
				}
				showChooseDateDialog(tv_registDate.getText().toString(), tv_registDate);
				break;
		}
	}

	private void showChooseDateDialog(String initDate, TextView tv_date) {
		// 判断是否以带日期，如果没有则根据当前日期显示日期选
		DatePickDialogUtil datePicKDialog;
		// When no date has been picked yet, the dialog opens on today's nowDate instead of the
		// hint text.
		if ("请选择车辆注册日期".equals(initDate)) {
			datePicKDialog = new DatePickDialogUtil(this, nowDate, true);
		} else {
			datePicKDialog = new DatePickDialogUtil(this, initDate, true);
		}
		datePicKDialog.dateTimePicKDialog(tv_date, 2);

	}
	/**更新车辆*/
	private void updateCarInfo() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("cid", cid);
		baseMap.put("car_number", carNumber);// 车牌号码
		baseMap.put("owner_name", carHostName);
		// Taken from the stored current city preference, not from any field on this form.
		baseMap.put("run_city", PrefUtil.getCurrentCity());
		baseMap.put("insure_city", insure_city);// 投保城市
		// The licence photo loaded for this car; the old placeholder while none is loaded.
		baseMap.put("drive_img", StringUtil.isBlank(base64Imag) ? "896545894655161" : base64Imag);
		baseMap.put("brand_size", brand_size);// 汽车品牌型号
		baseMap.put("frame_number", frame_number);// 车辆识别码
		baseMap.put("engine_number", engine_number);// 发动机号码
		// The hint text is sent as an empty string, so an unset date never reaches the server as
		// text.
		baseMap.put("registration_date", "请选择车辆注册日期".equals(registration_date) ? "" : registration_date);// 车辆注册日期
		baseMap.put("is_transfer", is_transfer);// 是否过户车
		baseMap.put("post_card", post_card);
		baseMap.put("owner_phone", owner_phone);
		HttpSender sender = new HttpSender(HttpUrl.addAndEditCar, "编辑或添加车辆", baseMap, new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String code, String msg,
								   String data) {
				// Only this response code counts as success. Any other code shows the server's
				// message and keeps the screen open.
				if (code.equals("0810200")) {
					T.ss("操作成功");
					setResult(RESULT_OK);
					finish();
				} else {
					T.ss(msg);
				}
			}
		});
		sender.setContext(this);
		sender.sendPost();
	}

	/**把车辆信息填入界面*/
	private void getCarDetail() {
		if (carObj == null) {
			return;
		}

		et_name.setText(carObj.getOwner_name());// 车主姓名
		et_name.requestFocus();
		// Puts the cursor after the existing owner name. This relies on getOwner_name returning a
		// non-null value.
		et_name.setSelection(carObj.getOwner_name().length());
		et_brand_size.setText(carObj.getBrand_size());
		et_shibiema.setText(carObj.getFrame_number());
		et_enginNumber.setText(carObj.getEngine_number());
		tv_city.setText(carObj.getRegion().getName());
		tv_city.setTextColor(getResources().getColor(R.color.item_textValue_color));
		// Splits the stored plate into its first character and the remainder. The plate must be at
		// least one character long, or substring throws.
		tv_provinceName.setText(carObj.getCar_number().substring(0, 1));//提取车牌号第一项
		et_carnumber.setText(carObj.getCar_number().substring(1, carObj.getCar_number().length()));
		//判断是否有行驶证信息
		if(StringUtil.isBlank(carObj.getDrive_img())){
			rl_lookPhoto.setVisibility(View.GONE);
			line_ten.setVisibility(View.VISIBLE);
		}else{
			file_url=carObj.getImagPathUrl();
			rl_lookPhoto.setVisibility(View.VISIBLE);
			line_ten.setVisibility(View.GONE);
			tv_lookPhoto.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tv_lookPhoto.getPaint().setAntiAlias(true);
			// The load finishes asynchronously. base64Imag is filled later through onBitmap and
			// mHander.
			getBase64Imag(carObj.getImagPathUrl());
		}

		if (StringUtil.isBlank(carObj.getRegistration_date())) {
			tv_registDate.setText("请选择车辆注册日期");
			tv_registDate.setTextColor(getResources().getColor(R.color.text_hint_color));
		}else{
			tv_registDate.setText(carObj.getRegistration_date());
			tv_registDate.setTextColor(getResources().getColor(R.color.item_textValue_color));
		}

	}
	/**获取车辆上传图片（行驶证）的base64码*/
	private void getBase64Imag(String img_url) {
		ImgLoader.getInstance().load(this, img_url, this);
	}

	/** 错误提示显示变量 */
	int hostNameEntered;
	int hostNameLengthValid;
	int hostNameChineseValid;
	int carNumberEntered;
	int carNumberValid;
	int brandSizeEntered;
	int frameNumberEntered;
	int frameNumberValid;
	int engineNumberEntered;
	int registrationDateChosen;
	/**
	 * Inverted flag: 1 means the optional frame number was entered and failed isSbNumber.
	 */
	int frameNumberInvalid;

	@Override
	public void onBitmap(final Bitmap bitmap) {
		// Writing the bitmap to a file happens off the UI thread. If SaveBitmap returns null,
		// nothing is posted and base64Imag stays null.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				File file = BitmapUtil.SaveBitmap(mActivity, bitmap);
				if (file == null) {
					return;
				}
				String imgPath = file.getPath();
				Message mess = mHander.obtainMessage();
				mess.what = 100;
				mess.obj = imgPath;
				mHander.sendMessage(mess);
			}
		});
		thread.start();
	}

	/**删除车辆*/
	private void deleteCar() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		// Identifies the car by its plate as received, together with the user token.
		baseMap.put("car_number", car_number);
		baseMap.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.delcar, "删除车辆", baseMap, new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String code, String msg,
								   String data) {

				// Success here uses a different code from the update request. The server's message
				// is shown in both outcomes.
				if ("0001000".equals(code)) {
					T.ss(msg);
					setResult(RESULT_OK);
					finish();
				} else {
					T.ss(msg);
				}
			}
		});
		sender.setContext(this);
		sender.sendPost();
	}
	private void showDeleteDialog() {
		// Only the right button deletes; the left button just closes with no action.
		MyDialog2 deledtDialog = new MyDialog2(this, "是否确定删除此车辆？", "保留车辆",
				"确定删除", "", new MyDialog2.ConfirmListener() {

			@Override
			public void onClickRight() {
				deleteCar();
			}

			@Override
			public void onClickLeft() {

			}
		});
		deledtDialog.show();
	}
	/**
	 * Overrides the BaseActivity hook so that it opens the delete confirmation.
	 */
	@Override
	public void onRightClick() {
		showDeleteDialog();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 300 matches the one used for the city picker in onClick.
		switch (requestCode) {
			case 300://城市选择
				switch (resultCode) {
					// Only result code 100 is handled, and data must then carry an AddressBean
					// under "city".
					case 100:
						AddressBean obj = (AddressBean) data.getSerializableExtra("city");
						tv_city.setTextColor(getResources().getColor(R.color.text_main_color));
						// Also stored here, but the update handler re-reads insure_city from
						// tv_city, so the displayed name is what gets sent.
						insure_city=obj.getName();
						tv_city.setText(insure_city);
						break;
				}
				break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the analytics start
		// and end pair up.
		MobclickAgent.onPageStart("编辑车辆");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("编辑车辆");
		MobclickAgent.onPause(this);
	}
}
