/*
 * Collects and checks vehicle and owner details for an insurance quote, then hands them on in a
 * SaveFillInfoZHBean. onCreate reads the launch extras, binds the views and wires the clicks.
 * carInfo copies each field, shows a notice under any bad one and sets 0/1 flags, and onClick sums
 * those flags to decide whether to open the car type picker or, after a server check of the ID
 * card number, the scheme screen. The photo buttons record the chosen document in clickPhoto and
 * go through CropHelper to the camera or gallery. onSuccess then sends the image as base64 to a
 * scan service whose reply prefills the form, and zhBean is shared by every step.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarTypeZHBean;
import com.obrinia.bean.IDCardBean;
import com.obrinia.bean.JiangSuCodeBean;
import com.obrinia.bean.LicenseBean;
import com.obrinia.bean.SaveFillInfoZHBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.common.photocrop.CropHandler;
import com.obrinia.common.photocrop.CropHelper;
import com.obrinia.common.photocrop.CropParams;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.BitmapUtil;
import com.obrinia.utils.DatePickDialogUtil;
import com.obrinia.utils.DateUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.MyDialog1;
import com.obrinia.views.TakePhotoDialog;
import com.obrinia.views.TakePhotoRecognizDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 中华联合保险车辆信息输入界面
 *
 */
public class FillInfoZHActivity extends BaseActivity implements
		View.OnClickListener, CropHandler {

	//车主姓名
	private EditText et_name;
	//车辆的品牌型号
	private EditText et_brand_size;
	//车辆的识别码
	private EditText et_shibiema;
	//发动机号
	private EditText et_enginNumber;

	//验证码
	private EditText et_verificationCode;
	//输入身份证号
	private EditText et_idCard;
	//注册日期和过户日期
	private TextView tv_registDate, tv_guohuDate;
	//如何填写
	private TextView tv_howWrite;
	//下一步
	private Button btn_next;
	//获取验证码
	private TextView tv_get_verificationCode;
	private LinearLayout ll_guohu;
	private Calendar calendar; // 用来装日期的
	/**
	 * Today as yyyy-MM-dd with zero-padded month and day, built once in initDate; the date pickers
	 * open on it when no date has been chosen yet.
	 */
	private String nowDate;
	//车类型和座位人数
	private TextView tv_carType, tv_seatingNumber;
	private String car_type, brand_size, frame_number, engine_number,
			registration_date,base64Imag1,base64Imag2,
			insure_city, insure_city_next ;
	private String guohu_date,carNumber;
	private String post_card;
	/**
	 * Scan service URL, chosen in onSuccess by document type and read by scanLicense, so it has to
	 * be set before each scan request is built.
	 */
	private String scan;
	//提示信息
	private TextView tv_notice_registetDate,
	tv_notice_carType, tv_notice_guohuDate,
	tv_notice_hostName, tv_notice_idcard, tv_notice_verificationCode,
			tv_notice_modeSize,tv_notice_shibiema, tv_notice_enginerNumber;
	
	/**
	 * Shared with CropHelper through getCropParams; its uri is where the camera writes the photo,
	 * and that path is saved across recreation in onSaveInstanceState.
	 */
	private CropParams cropParams;

	// 开关是否打开
	private ImageView img_change_name;
	/**
	 * isNewCar forces this on and disables the switch; otherwise only the img_change_name click
	 * changes it.
	 */
	private boolean isChangeName = false;
	// 拍照图片和江苏校验码图片
	private ImageView img_take_photo, img_take_photo_idCard,
			img_jiangsu_code;
	//是否是新车
	private boolean isNewCar;
	private LinearLayout ll_is_new_car;
	// 江苏校验码布局
	private LinearLayout ll_is_code;
	//注册日期的布局
	private LinearLayout ll_registDate;
	//证件拍照点击的是哪里
	private String clickPhoto;

	//改名标识  1:代表改名  0：代表借名
	int changeNameState;
	//车主姓名
	private String carHostName;
	
	/**
	 * Form values are written here only when they pass their checks, so a value accepted earlier
	 * stays until it is replaced. The whole bean goes as the zhBean extra to both the car type
	 * screen and the scheme screen.
	 */
	private SaveFillInfoZHBean zhBean=new SaveFillInfoZHBean();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_info_zh);
		
		// cropParams has to exist before a saved camera path is applied to it, and before any
		// photo dialog runs.
		cropParams=new CropParams(this);
		if(savedInstanceState!=null){
			String dirPath = savedInstanceState.getString("dirPath");
			setCropParams(dirPath);
		}
		// initDate and getDateFromIntent only fill fields; initView must run before initEvent and
		// isNewCar, because both use the views it finds.
		initDate();
		//获取传过来的数据
		getDateFromIntent();
		initView();
		//设置开关事件的点击事件
		initEvent();
		// 判断是不是新车
		isNewCar();
	}
	
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		// Keeps the camera target path, so that if the activity is recreated while the camera is
		// open, onCreate points cropParams back at the same file and the returned photo can still
		// be found.
		outState.putString("dirPath", cropParams.uri.getPath());
	}



	private void initDate() {

		calendar = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1; month 3 and day 7 become "-03-07" after
		// padding.
		int m = calendar.get(Calendar.MONTH) + 1;
		int d = calendar.get(Calendar.DATE);
		nowDate = calendar.get(Calendar.YEAR) + "-"
				+ (m >= 10 ? m : "0" + m) + "-"
				+ (d >= 10 ? d : "0" + d);
	}

	/**
	 * 获取传过来的数据
	 */
	private void getDateFromIntent() {
		// A missing extra counts as a new car.
		isNewCar = getIntent().getBooleanExtra("isNewCar", true);

		insure_city = getIntent().getStringExtra("insure_city");
		insure_city_next = getIntent().getStringExtra("insure_city_next");
		carNumber = getIntent().getStringExtra("carNumber");
		// insure_city_next goes to the bean as the insurance area, while insure_city is used only
		// for the city list check in isJiangSu.
		zhBean.setInsure_area(insure_city_next);
		if(!StringUtil.isBlank(carNumber)){
		zhBean.setCar_number(carNumber);
		}

	}

	// 判断江苏的几个城市
	private void isJiangSu() {
		String[] arrayJiangSu = { "徐州市", "连云港市", "淮安市", "盐城市", "南通市",
				"扬州市", "宿迁市", "泰州市", "南京市", "镇江市", "无锡市", "常州市", "苏州市" };
		// Each mismatch hides the code row, and a match shows it and stops the loop. The row
		// therefore ends visible only when insure_city equals one of the listed names; a null
		// insure_city matches none and leaves it hidden.
		for (int i = 0; i < arrayJiangSu.length; i++) {
			if (arrayJiangSu[i].equals(insure_city)) {
				ll_is_code.setVisibility(View.VISIBLE);
				break;
			} else {
				ll_is_code.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 判断是不是新车 true 是新车 false 不是新车
	 */
	private void isNewCar() {
		// New cars get the rename switch forced on and locked and show the transfer date row,
		// while the registration and verification code rows are hidden. Used cars show the
		// registration rows and leave the code row to the city check.
		if (isNewCar) {
			img_change_name.setImageResource(R.drawable.turn_on2);
			ll_guohu.setVisibility(View.VISIBLE);
			isChangeName = true;
			// 新车 不能改名
			img_change_name.setEnabled(false);

			// 隐藏车辆注册布局
			ll_is_new_car.setVisibility(View.GONE);
			// 隐藏注册日期 布局 新车没有
			ll_registDate.setVisibility(View.GONE);

			// 新车不显示校验码布局
			ll_is_code.setVisibility(View.GONE);

		} else {
			//是否是江苏的几个城市
			isJiangSu();
			ll_is_new_car.setVisibility(View.VISIBLE);
			ll_registDate.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		
		// Notice views are found first because the helpers below take them as arguments.
		initNoticeView();
		//车主姓名
		et_name = (EditText) findMyViewById(R.id.et_name);
		//过户日期
		tv_guohuDate = (TextView) findMyViewById(R.id.tv_guohuDate);
		//过户布局
		ll_guohu = (LinearLayout) findMyViewById(R.id.ll_guohu);
		//获取验证码
		tv_get_verificationCode = (TextView) findMyViewById(R.id.tv_get_verificationCode);
		// 注册日期
		tv_registDate = (TextView) findMyViewById(R.id.tv_registDate);
		// 车辆的类型
		tv_carType = (TextView) findMyViewById(R.id.tv_carType);
		// 座位人数
		tv_seatingNumber = (TextView) findMyViewById(R.id.tv_seatingNumber);
		// 识别码
		et_shibiema = (EditText) findMyViewById(R.id.et_shibiema);
		//验证码
		et_verificationCode = (EditText) findMyViewById(R.id.et_verificationCode);
		/// 品牌型号
		et_brand_size = (EditText) findMyViewById(R.id.et_brand_size);
		// 如何填写
		tv_howWrite = (TextView) findMyViewById(R.id.tv_howWrite);
		//输入发动机号
		et_enginNumber = (EditText) findMyViewById(R.id.et_engineNumber);
		//输入身份证号
		et_idCard = (EditText) findMyViewById(R.id.et_idCard);
		//下一步
		btn_next = (Button) findMyViewById(R.id.btn_next);

		img_take_photo = (ImageView) findMyViewById(R.id.img_take_photo);
		img_take_photo_idCard = (ImageView) findMyViewById(R.id.img_take_photo_idCard);
		img_change_name = (ImageView) findMyViewById(R.id.img_change_name);
		img_jiangsu_code = (ImageView) findMyViewById(R.id.img_jiangsu_code);

		ll_is_new_car = (LinearLayout) findMyViewById(R.id.ll_is_new_car);
		ll_is_code = (LinearLayout) findMyViewById(R.id.ll_is_code);
		ll_registDate = (LinearLayout) findMyViewById(R.id.ll_registDate);
		
		
		//小写转大写
		StringUtil.smallToBig(et_idCard);
		StringUtil.smallToBig(et_brand_size);
		StringUtil.smallToBig(et_enginNumber);
		StringUtil.smallToBig(et_shibiema);

		// Pairs each input with the notice view that carInfo fills in for it.
		StringUtil.onEditextTouch(et_name, tv_notice_hostName);
		StringUtil.onEditextTouch(et_idCard, tv_notice_idcard);
		StringUtil.onEditextTouch(et_shibiema, tv_notice_shibiema);
		StringUtil.onEditextTouch(et_verificationCode, tv_notice_verificationCode);
		StringUtil.onEditextTouch(et_brand_size, tv_notice_modeSize);
		StringUtil.onEditextTouch(et_enginNumber, tv_notice_enginerNumber);

		// Each notice is registered with itself. The registration, car type and transfer notices
		// have no input field, so they get only this click handler.
		StringUtil.onTextViewClick(tv_notice_hostName, tv_notice_hostName);
		StringUtil.onTextViewClick(tv_notice_idcard, tv_notice_idcard);
		StringUtil.onTextViewClick(tv_notice_verificationCode, tv_notice_verificationCode);
		StringUtil.onTextViewClick(tv_notice_modeSize, tv_notice_modeSize);
		StringUtil.onTextViewClick(tv_notice_shibiema, tv_notice_shibiema);
		StringUtil.onTextViewClick(tv_notice_enginerNumber, tv_notice_enginerNumber);
		StringUtil.onTextViewClick(tv_notice_registetDate, tv_notice_registetDate);
		StringUtil.onTextViewClick(tv_notice_carType, tv_notice_carType);
		StringUtil.onTextViewClick(tv_notice_guohuDate, tv_notice_guohuDate);
	}
	/**
	 * 初始化提示信息view
	 */
	private void initNoticeView() {
		//车主姓名为空的提示
		tv_notice_hostName = (TextView) findMyViewById(R.id.tv_notice_hostName);
		//身份证号为空的提示
		tv_notice_idcard = (TextView) findMyViewById(R.id.tv_notice_idcard);
		//获取验证码的提示为空的
		tv_notice_verificationCode = (TextView) findMyViewById(R.id.tv_notice_verificationCode);
		//品牌型号为空的提示
		tv_notice_modeSize = (TextView) findMyViewById(R.id.tv_notice_modeSize);
		//识别码为空的提示
		tv_notice_shibiema = (TextView) findMyViewById(R.id.tv_notice_shibiema);
		//发动机号为空时的提示
		tv_notice_enginerNumber = (TextView) findMyViewById(R.id.tv_notice_enginerNumber);
		// 注册时间为空时的提示
		tv_notice_registetDate = (TextView) findMyViewById(R.id.tv_notice_registetDate);
		//车辆类型为空的提示
		tv_notice_carType = (TextView) findMyViewById(R.id.tv_notice_carType);
		//过户日期的提示
		tv_notice_guohuDate = (TextView) findMyViewById(R.id.tv_notice_guohuDate);
	}

	/**
	 * All of these route to onClick, which dispatches on the view id.
	 */
	private void initEvent() {
		tv_guohuDate.setOnClickListener(this);
		tv_howWrite.setOnClickListener(this);
		tv_get_verificationCode.setOnClickListener(this);
		tv_registDate.setOnClickListener(this);
		tv_carType.setOnClickListener(this);
		ll_guohu.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		img_take_photo.setOnClickListener(this);
		img_take_photo_idCard.setOnClickListener(this);
		img_change_name.setOnClickListener(this);
	}

	@Override
	public void onRightClick() {
		// Dials the hotline string resource through AndroidUtil.
		AndroidUtil.callPhone(mActivity, R.string.hotline_phone);
	}

	/**
	 * Results of carInfo's checks, 1 for passed and 0 for failed. onClick adds up the eight in use
	 * and needs 8 for a used car or 7 for a new car, because carInfo always sets
	 * registrationDateValid to 0 for a new car.
	 */
	int hostNameFilled;
	int hostNameLengthValid;
	int hostNameChineseValid;
	int reservedFlag1;
	int reservedFlag2;
	int reservedFlag3;
	int brandSizeFilled;

	int frameNumberFilled;
	int frameNumberValid;
	int engineNumberFilled;
	int registrationDateValid;
	int reservedFlag4;
	
	/**
	 * 车辆信息输入获取和检验
	 */
	private void carInfo() {
		//车主姓名
		carHostName=et_name.getText().toString();
		// 车辆品牌型号
		brand_size = et_brand_size.getText().toString();
		// 车辆识别号
		frame_number = et_shibiema.getText().toString();
		// 发动机号
		engine_number = et_enginNumber.getText().toString();
		// 车辆注册日期
		registration_date = tv_registDate.getText().toString();

		// 车主姓名
		if (TextUtils.isEmpty(carHostName)) {
			tv_notice_hostName.setVisibility(View.VISIBLE);
			tv_notice_hostName.setText("请输入车主姓名");
			hostNameFilled=0;
		} else {
			hostNameFilled=1;
			//车辆姓名为1的时候
			if(carHostName.length()==1){
				tv_notice_hostName.setVisibility(View.VISIBLE);
				tv_notice_hostName.setText("车主姓名最少两个汉字");
				hostNameLengthValid=0;
			}else{
				hostNameLengthValid=1;
				// Only a name of two or more characters reaches the Chinese check, and only a name
				// that passes it is stored in zhBean.
				boolean isNameChese = StringUtil.checkNameChese(carHostName);
				if (!isNameChese) {
					tv_notice_hostName.setVisibility(View.VISIBLE);
					tv_notice_hostName.setText("请输入中文");
					hostNameChineseValid=0;
					
				} else {
					zhBean.setCarHostName(carHostName);
					hostNameChineseValid=1;
				}
			
			}
		}
		// 车辆品牌型号
		if (TextUtils.isEmpty(brand_size)) {
			tv_notice_modeSize.setVisibility(View.VISIBLE);
			tv_notice_modeSize.setText("请输入车辆品牌型号");
			brandSizeFilled=0;
			
		} else {
			zhBean.setBrand_size(brand_size);
			brandSizeFilled=1;
		}
		// 车辆识别号
		if (TextUtils.isEmpty(frame_number)) {
			tv_notice_shibiema.setVisibility(View.VISIBLE);
			tv_notice_shibiema.setText("请输入车辆识别码");
			frameNumberFilled=0;
		} else {
			frameNumberFilled=1;
			// A non-empty number that fails isSbNumber still sets frameNumberFilled to 1, but
			// frameNumberValid is 0, so the total falls one short and blocks moving on.
			boolean isSbNumber = StringUtil.isSbNumber(frame_number);
			if (!isSbNumber) {
				tv_notice_shibiema.setVisibility(View.VISIBLE);
				tv_notice_shibiema.setText("请输入正确的车辆识别码");
				frameNumberValid=0;
				
			} else {
				zhBean.setFrame_number(frame_number);
				frameNumberValid=1;
			}
		}
		// 发动机号
		if (TextUtils.isEmpty(engine_number)) {
			tv_notice_enginerNumber.setVisibility(View.VISIBLE);
			tv_notice_enginerNumber.setText("请输入发动机号");
			engineNumberFilled=0;
		} else {
			engineNumberFilled=1;
			zhBean.setEngine_number(engine_number);
		}
		// 车辆注册日期
		if (!isNewCar) {
			// The registration view holds placeholder text until a date is picked, so that
			// placeholder counts as empty too.
			if ("请选择车辆注册日期".equals(registration_date)
					|| registration_date == null
					|| "".equals(registration_date)) {
				tv_notice_registetDate.setVisibility(View.VISIBLE);
				registrationDateValid=0;
			} else {
				zhBean.setRegistration_date(registration_date);
				registrationDateValid=1;
			}
		}else{
			// New cars have no registration date; keeping 0 here is why their required total is 7.
			registrationDateValid=0;
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		// 过户日期
		case R.id.tv_guohuDate:
			// A tap while the notice is showing only dismisses it; the picker opens on the next
			// tap.
			if (tv_notice_guohuDate.getVisibility() == View.VISIBLE) {
				tv_notice_guohuDate.setVisibility(View.GONE);
			} else {
				showChooseDateDialog(tv_guohuDate.getText().toString(),
						tv_guohuDate, 2);
			}
			break;
		case R.id.btn_next:
			// 校验车辆信息和身份证号，通过后跳转到选择保险方案页面
			carInfo();
			// Example: a used car with every field valid sums to 8 and continues, while a new car
			// with the same fields sums to 7.
			int validCount = hostNameFilled+hostNameLengthValid+hostNameChineseValid+brandSizeFilled+frameNumberFilled+frameNumberValid+engineNumberFilled+registrationDateValid;
			if (validCount != (isNewCar ? 7 : 8)) {
				break;
			}
			// The ID card number is checked only after the vehicle fields pass: first locally for
			// emptiness, then by the server in yanzhengIdcard.
			post_card = et_idCard.getText().toString();
			if (TextUtils.isEmpty(post_card)) {
				tv_notice_idcard.setVisibility(View.VISIBLE);
				tv_notice_idcard.setText("请输入身份证号");
				break;
			}
			yanzhengIdcard();

			break;
		case R.id.img_take_photo:
			// 拍行驶证照片
			clickPhoto="xsz";
			showChoosephotoDialog1();

			break;
		case R.id.tv_howWrite:
			// 点击如何填写边框
			String type = "driving_license";
			intent.setClass(this, HowWriteImageActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		case R.id.tv_registDate:
			// 注册日期
			if (tv_notice_registetDate.getVisibility() == View.VISIBLE) {
				tv_notice_registetDate.setVisibility(View.GONE);
			} else {
				showChooseDateDialog(tv_registDate.getText().toString(),
						tv_registDate, 1);
			}
			break;
		case R.id.img_take_photo_idCard:
			//拍身份证
			clickPhoto="id_card";
			showChoosephotoDialog2();
			break;
		case R.id.tv_get_verificationCode:
			// 获取验证码
			frame_number = et_shibiema.getText().toString();
			if (TextUtils.isEmpty(frame_number)) {
				tv_notice_shibiema.setVisibility(View.VISIBLE);
				tv_notice_shibiema.setText("请输入车辆识别码");
				frameNumberFilled=0;
			} else {
				frameNumberFilled=1;
				boolean isSbNumber = StringUtil.isSbNumber(frame_number);
				if (!isSbNumber) {
					tv_notice_shibiema.setVisibility(View.VISIBLE);
					tv_notice_shibiema.setText("请输入正确的车辆识别码");
					frameNumberValid=0;
				} else {
					//是车辆识别码，可以获取
					jiangsuCode();
					frameNumberValid=1;
				}
			}
			break;
		case R.id.tv_carType:
			//选择车型的时候
			carInfo();
			if (!isNewCar) {
				if (hostNameFilled+hostNameLengthValid+hostNameChineseValid+brandSizeFilled+frameNumberFilled+frameNumberValid+engineNumberFilled+registrationDateValid == 8) {
					// 跳跃到选择车型的界面
					intent.setClass(mActivity, CarTypeZHActivity.class);
					intent.putExtra("zhBean", zhBean);
					startActivityForResult(intent, 101);
				}
			} else {
				
				if (hostNameFilled+hostNameLengthValid+hostNameChineseValid+brandSizeFilled+frameNumberFilled+frameNumberValid+engineNumberFilled+registrationDateValid == 7) {
					// 跳跃到选择车型的界面点
					intent.setClass(mActivity, CarTypeZHActivity.class);
					intent.putExtra("zhBean", zhBean);
					startActivityForResult(intent, 101);
				}
			}

			break;
		case R.id.img_change_name:
			// 改名开关的点击事件
			if (!isChangeName) {
				// Turning the switch on needs a chosen registration date. While the placeholder is
				// still shown, a dialog asks for the date and the switch stays off.
				if ("请选择车辆注册日期".equals(tv_registDate.getText().toString())) {
					showFillRegistDateDialog();
				} else {
					img_change_name.setImageResource(R.drawable.turn_on2);
					ll_guohu.setVisibility(View.VISIBLE);
					isChangeName = true;
				}
				
				//这代表的是要改名
				changeNameState=1;

			} else {
				// Turning the switch off also hides the transfer date row.
				img_change_name.setImageResource(R.drawable.turn_off2);
				ll_guohu.setVisibility(View.GONE);
				isChangeName = false;
				//不按车主姓名申请保单，借名
				changeNameState=0;
				

			}

			break;

		default:
			break;
		}
	}
	/**
	 * 调照相机前，需要先设置参数,获取到cropParams对象后，可以给它设置值：
	 * @param path 要使用的图片路径，当要拍摄图片的时候传null即可
	 */
	private void setCropParams(String path){
		// An empty path, as passed by both photo dialogs, creates a new target Uri for each
		// capture; a saved path reuses that file.
		if(TextUtils.isEmpty(path)){
			cropParams.refreshUri();	//刷新生成新的Uri
		}else{
			//有路径时直接使用该URI
			cropParams.uri = Uri.fromFile(new File(path));
		}
		cropParams.enable = false;	//设置是否需要裁剪
		cropParams.compress = true;	//设置是否需要压缩
	}

	// 弹出拍照或者图片选择的dialog
	private void showChoosephotoDialog1() {
		// A fresh target Uri is made before the dialog, so each capture writes a new file. Camera
		// and gallery results both come back through onActivityResult to CropHelper.
		setCropParams(null);
		TakePhotoRecognizDialog dialog = new TakePhotoRecognizDialog(this,
				new ChoosePhotoListener() {

					@Override
					public void takePhoto() {
						Intent cameraIntent = CropHelper
								.buildCameraIntent(cropParams);
						startActivityForResult(cameraIntent,
								CropHelper.REQUEST_CAMERA);

					}

					@Override
					public void choosePhoto() {
						Intent cameraIntent = CropHelper
								.buildGalleryIntent(cropParams);
						startActivityForResult(cameraIntent,
								CropHelper.REQUEST_PICK);
					}
				});
		dialog.show();
	}
	
	private void showChoosephotoDialog2() {
		setCropParams(null);
		TakePhotoDialog dialog = new TakePhotoDialog(this,
				new ChoosePhotoListener() {
					
					@Override
					public void takePhoto() {
						Intent cameraIntent = CropHelper
								.buildCameraIntent(cropParams);
						startActivityForResult(cameraIntent,
								CropHelper.REQUEST_CAMERA);
						
					}
					
					@Override
					public void choosePhoto() {
						Intent cameraIntent = CropHelper
								.buildGalleryIntent(cropParams);
						startActivityForResult(cameraIntent,
								CropHelper.REQUEST_PICK);
					}
				});
		dialog.show();
		
		TextView textView = (TextView) dialog.findViewById(R.id.tv_dialog_title);
		// Only the ID card dialog is retitled, telling the user to make sure the ID card photo is
		// complete and clear.
		textView.setText("请确定身份证照片完整清晰");
		
	}

	private void showFillRegistDateDialog() {
		// The confirm listener does nothing; the dialog only informs the user.
		MyDialog1 dialog = new MyDialog1(this, "请先选择车辆注册日期", "确定",
				new MyDialog1.Dialog1ConfirmListener() {

					@Override
					public void onConfirmClick() {

					}
				});
		dialog.show();
	}

	private void showChooseDateDialog(String initDate, TextView tv_date,
			int type) {
		DatePickDialogUtil datePicKDialog;
		// Type 1 is the registration date. It starts on today while the view holds the
		// placeholder, null or empty text, and otherwise on the text already shown.
		if (type == 1) {
			if ("请选择车辆注册日期".equals(initDate) || initDate == null
					|| "".equals(initDate)) {
				datePicKDialog = new DatePickDialogUtil(this, nowDate,
						true);
			} else {
				datePicKDialog = new DatePickDialogUtil(this,
						initDate, true);
			}

		} else {
			// 过户日期，传入注册日期
			if ("请选择车辆过户日期".equals(initDate)) {
				// The transfer date picker also receives the registration date, parsed as
				// yyyy-MM-dd from tv_registDate.
				datePicKDialog = new DatePickDialogUtil(this, nowDate,
						true, true, DateUtil.stringToLongDate("yyyy-MM-dd",
								tv_registDate.getText().toString()));
			} else {
				datePicKDialog = new DatePickDialogUtil(this,
						initDate, true, true, DateUtil.stringToLongDate(
								"yyyy-MM-dd", tv_registDate.getText()
										.toString()));

			}
		}
		datePicKDialog.dateTimePicKDialog(tv_date, 2);
	}

	// 验证身份证号
	private void yanzhengIdcard() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		// The request carries the user token and the typed number; the reply is handled in the
		// listener below.
		baseMap.put("token", getUserToken());
		baseMap.put("post_card", post_card);
		HttpSender sender = new HttpSender(HttpUrl.checkIdcard, "身份证验证",
				baseMap, new MyOnHttpResListener() {

					@Override
					public void onComplete(String json, String code,
							String msg, String data) {
						// 身份证号校验通过
						if ("1201200".equals(code)) {
							
							
							// Only a number the server accepts is stored in zhBean, and the scheme
							// screen is opened only from here.
							zhBean.setIDcard(post_card);

							// 跳往选择保险方案页面
							Intent intent = new Intent(mActivity,
									InsuranceSchemeZHActivity.class);
							intent.putExtra("zhBean", zhBean);
							startActivity(intent);

						} else {
							// Any other code shows the invalid-number notice, and the user stays
							// on this screen.
							tv_notice_idcard.setVisibility(View.VISIBLE);
							tv_notice_idcard.setText("请输入有效的身份证号");
						}

					}
				}, false);
		sender.setContext(this);
		sender.sendPost();
	}

	// 江苏校验码
	private void jiangsuCode() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		// 投保地区
		baseMap.put("insure_area", insure_city_next);

		// Area, plate number and identification number are sent together; carNumber is null when
		// the launch intent had no such extra.
		baseMap.put("car_number", carNumber);
		// 车辆识别码
		baseMap.put("frame_number", frame_number);
		HttpSender sender = new HttpSender(HttpUrl.jiangsuCode, "江苏地区获取车管所校验图片信息",
				baseMap, new MyOnHttpResListener() {

					@Override
					public void onComplete(String json, String code,
							String msg, String data) {
						// On this code the image view replaces the get-code link, and the image is
						// loaded from the parsed img_url. Any other code shows the server message
						// as a toast.
						if (code.equals("0001000")) {

							//显示校验码图片，隐藏获取校验码
							img_jiangsu_code.setVisibility(View.VISIBLE);
							tv_get_verificationCode
									.setVisibility(View.GONE);

							JiangSuCodeBean obj = GsonUtil.getInstance()
									.json2Bean(data, JiangSuCodeBean.class);
							//取校验码图片的url
							if (obj != null) {
								ImgLoader.getInstance().displayFit(mActivity,
										img_jiangsu_code, obj.getImg_url());
							}

						} else {
							T.ss(msg);
						}

					}
				});
		sender.setContext(this);
		sender.sendPost();

	}
	/*
	 * 扫描行驶证和身份证
	 */
	private void scanLicense(final Uri uri){
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		// clickPhoto picks which base64 string onSuccess filled, and scan already holds the
		// matching URL.
		if ("xsz".equals(clickPhoto)) {
			baseMap.put("imgdata",base64Imag1);
		} else {
			baseMap.put("imgdata",base64Imag2);
		}
		HttpSender sender = new HttpSender(scan, "扫描行驶证或者身份证",
				baseMap, new MyOnHttpResListener() {
					
					@Override
					public void onComplete(String json, String code,
							String msg, String data) {
						if(code.equals("0001000")){
							
							// The bitmap is decoded from the same uri only after a reply parses,
							// so the license image is shown only when the scan succeeded.
							if ("xsz".equals(clickPhoto)) {
								
								LicenseBean obj = GsonUtil.getInstance()
										.json2Bean(data, LicenseBean.class);
								if (obj != null) {
									//显示行驶证图片
									Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(
											mActivity, uri);
									img_take_photo.setImageBitmap(bitmap);
									//初始化车辆信息
									initCarInfo(obj);
								}
							} else {
								IDCardBean obj = GsonUtil.getInstance()
										.json2Bean(data, IDCardBean.class);
								// 取身份证码
								if (obj != null) {
									// A blank number from the scan clears the field instead of
									// writing blank text.
									et_idCard.setText(StringUtil
											.isBlank(obj.getNum()) ? "" : obj
											.getNum());
								}
							}
							
						}else{
							T.ss(msg);
						}
						
					}
				});
		sender.setContext(this);
		sender.sendPost();
		
	}
	
	//扫描行驶证，成功的时候，带出品牌型号，识别码，发动机号和注册日期
	private void initCarInfo(LicenseBean obj) {
		// Each blank scan value becomes an empty field. The prefilled values still go through
		// carInfo's checks when the user continues.
		et_brand_size.setText(StringUtil.isBlank(obj.getModel()) ? "":obj.getModel());
		et_shibiema.setText(StringUtil.isBlank(obj.getVin()) ? "":obj.getVin());
		et_enginNumber.setText(StringUtil.isBlank(obj.getEngine_num()) ? "":obj.getEngine_num());
		tv_registDate.setText(StringUtil.isBlank(obj.getRegister_date()) ? "":obj.getRegister_date());
		
		// Recoloured because the scan has replaced the placeholder text with a value.
		tv_registDate.setTextColor(getResources().getColor(R.color.item_textValue_color));
		
	}


	/**
	 * 处理选择车型以及拍照、选图的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 101:
			// Only result code 100 is read as carrying the carType extra; any other result for
			// this request is ignored.
			if (resultCode == 100) {
				CarTypeZHBean obj = (CarTypeZHBean) data
						.getSerializableExtra("carType");
				// The car type view shows the name, model description and reference price on three
				// lines, and the seat view shows the passenger limit followed by 座.
				tv_carType.setText(obj.getC_VEHICLE_NAME() + "\n"
						+ obj.getC_MODEL_DESC() + "\n参考价："
						+ obj.getN_VEHICLE_PRICE());
				tv_carType.setTextColor(getResources().getColor(R.color.text_main_color));
				tv_seatingNumber.setText(obj.getN_LIMIT_LOAD_PERSON() + "座");
				tv_seatingNumber.setTextColor(getResources().getColor(R.color.text_main_color));

			}
			break;
		case CropHelper.REQUEST_CROP:
		case CropHelper.REQUEST_CAMERA:
		case CropHelper.REQUEST_PICK:
			//处理拍照或选图的结果
			CropHelper.handleResult(this, requestCode, resultCode, data);
			break;

		default:
			break;
		}

	}

	
	
	
	@Override
	public void onSuccess(Uri uri) {
		if ("xsz".equals(clickPhoto)) {
			// The photo file at uri is encoded to base64 and the scan URL is chosen by clickPhoto;
			// scanLicense runs only after both are set.
			base64Imag1 = StringUtil.GetImageStr(uri.getPath());
			scan=HttpUrl.scanLicense;
		} else {
			base64Imag2 = StringUtil.GetImageStr(uri.getPath());
			scan=HttpUrl.scanIDcard;
		}
		scanLicense(uri);
		
	}



	@Override
	public void onCancel() {
		
	}

	@Override
	public void onFailed(String message) {
		// Any capture or selection failure shows the same generic toast; the message argument is
		// not displayed.
		T.ss("操作失败！");
		
	}

	@Override
	public void handleIntent(Intent intent, int requestCode) {
		// Lets CropHelper start activities of its own for a result, so their results also reach
		// onActivityResult.
		startActivityForResult(intent, requestCode);
		
	}
	/**
	 * 返回cropParams对象，cropParams.uri为拍照或裁剪后所保存的目标图片的Uri地址
	 */
	@Override
	public CropParams getCropParams() {
		
		return cropParams;
	}
	

	/*
	 * ----------------- 友盟统计---------------------------
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one in onPause's onPageEnd so the analytics
		// library can pair the two calls.
		MobclickAgent.onPageStart("中华联合-投保车辆信息");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("中华联合-投保车辆信息");
		MobclickAgent.onPause(this);

	}

}
