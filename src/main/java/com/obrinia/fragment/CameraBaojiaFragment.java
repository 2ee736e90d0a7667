/*
 * Collects a car owner's name, mobile number, plate number, insured city and a cropped licence
 * photo, then starts a quote request for that car. Pressing next runs the checks in a fixed order,
 * sends the user to login if needed, and then asks the server whether the plate can be quoted.
 * Depending on the reply, it either offers the existing inquiry or, after an optional
 * city-mismatch confirmation, posts the car and opens the scheme screen. The photo is picked
 * through CropHelper, whose results come back via onActivityResult into the CropHandler callbacks,
 * where onSuccess stores the Base64 image that the next-button check requires.
 */
package com.obrinia.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.CarAdvisoryRecordActivity;
import com.obrinia.baomanyi.CarPeopleListActivity;
import com.obrinia.baomanyi.ChoosePhotoListener;
import com.obrinia.baomanyi.InsuranceSchemeActivity;
import com.obrinia.baomanyi.LoginActivity;
import com.obrinia.baomanyi.MyCityActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.AddressBean;
import com.obrinia.bean.CarNumberBean;
import com.obrinia.common.photocrop.CropHandler;
import com.obrinia.common.photocrop.CropHelper;
import com.obrinia.common.photocrop.CropParams;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.BitmapUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.MyDialog2;
import com.obrinia.views.TakePhotoRecognizDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CameraBaojiaFragment extends BaseFragment implements CropHandler{

	private EditText et_carnumber,et_mobile,et_name;
	private TextView tv_provinceName,tv_takePhoto,tv_city;
	private ImageView iv_photo;
	private String base64Imag,carNumber,hostName,mobile;
	/**
	 * One shared Intent serves both the city picker and the login screen; setClass retargets it
	 * before each use.
	 */
	Intent intent =new Intent();
	private final int SELECT_CITY =101;
	private final int YANZHENG =102;
	private CropParams cropParams;
	/**
	 * insure_city starts equal to current_city and is replaced by the city picker or by a
	 * carried-over car record; when the two differ, submission asks for confirmation first.
	 */
	private String current_city,insure_city; //定位城市、投保城市
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Created before the views because showChoosephotoDialog and getCropParams both read it.
		cropParams = new CropParams(mActivity);
		View view =inflater.inflate(R.layout.fragment_camera, null,false);
		initView(view);
		initEvent();
		initCity();
		return view;
	}
	
	/***
	 * 默认当前城市
	 */
	private void initCity() {
		current_city =PrefUtil.getCurrentCity();
		insure_city =current_city;
		tv_city.setTextColor(getResources().getColor(R.color.text_main_color));
		tv_city.setText(current_city); //获取当前城市
		tv_provinceName.setText(PrefUtil.getProvinceShortName()); //获取车牌缩写
	}

	private void initView(View view){
		et_carnumber =(EditText)view.findViewById(R.id.et_carnumber);	//车牌号
		et_mobile =(EditText)view.findViewById(R.id.et_mobile);	//手机号
		et_name =(EditText)view.findViewById(R.id.et_name);	//车主姓名
		StringUtil.smallToBig(et_carnumber);
		tv_provinceName =(TextView)view.findViewById(R.id.tv_provinceName);	//省份简写
		tv_takePhoto =(TextView)view.findViewById(R.id.tv_takePhoto);	//拍照提示
		iv_photo =(ImageView)view.findViewById(R.id.iv_photo);	//行驶证图片
		Button btn_next =(Button)view.findViewById(R.id.btn_next);	//下一步
		btn_next.setOnClickListener(this);
		
		tv_city =(TextView)view.findViewById(R.id.tv_city);	//投保城市
		StringUtil.smallToBig(et_carnumber);
	
		
	}
	
	private void initEvent(){
		iv_photo.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		//监听
		StringUtil.showCarNumberKeybord(tv_provinceName, mActivity);
	}
	
	/***
	 * 监测车辆牌号是否可以提交询价
	 */
	private void judgeIsXunJia(){
		// carNumber must already be built by the next-button handler, because this request only
		// sends the token and the plate.
		Map<String,String> map =new HashMap<String,String>();
		map.put("token", getUserToken());
		map.put("car_number", carNumber);
		HttpSender sender =new HttpSender(HttpUrl.judgeIsXunJia, "监测车辆牌号是否可以提交询价", map,new MyOnHttpResListener() {
			
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// An existing record yields an inquiry_id from data, which the dialog passes on to
				// the broker list.
				if("1013100".equals(code)){ //已经存在询价纪录
					String inquiry_id =GsonUtil.getInstance().getValue(data, "inquiry_id");
					showRecordDialog(inquiry_id);
				}else if("1013200".equals(code)){ //新建询价
					if(!current_city.equals(insure_city)){ //定位城市与投保城市不符
						showCitychanggeDialog();
					}else{
						addAndEditCar();
					}
				}else if("1013201".equals(code)){
					if(!current_city.equals(insure_city)){ //定位城市与投保城市不符
						showCitychanggeDialog();
					}else{
						addAndEditCar();
					}
				}else{
					T.ss("网络请求失败");
				}
			}
		},true);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	private void addAndEditCar(){
		// Every value here was set by the next-button checks or by onSuccess; run_city is read
		// from preferences again rather than taken from current_city, and is_transfer is always
		// "0".
		Map<String,String> map =new HashMap<String,String>();
		map.put("token", getUserToken());
		map.put("car_number",carNumber);
		map.put("owner_name", hostName);
		map.put("drive_img", base64Imag);
		map.put("owner_phone", mobile);
		map.put("is_transfer", "0");
		map.put("run_city", PrefUtil.getCurrentCity());
		map.put("insure_city", insure_city);
	
		HttpSender sender =new HttpSender(HttpUrl.addAndEditCar,"编辑或添加车辆",map,new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// On success the car_number echoed in data, not the local carNumber, is handed to
				// the scheme screen.
				if(code.equals("0810200")){
					//跳转到方案
					String car_number = GsonUtil.getInstance().getValue(data, "car_number");
					jumpToInsuractivity(car_number);
				}else{
					T.ss(msg);
					}
			}
		});
		sender.setContext(mActivity);
		sender.sendPost();
	}

	private void showRecordDialog(final String inquiry_id){
		// Right button opens the broker list for this city and inquiry; left button opens the
		// user's inquiry records.
		MyDialog2 cityDialog =new MyDialog2(mActivity, "您已有对该牌照的询价记录,您可以查看该记录，或向其他经纪人询价。", "点击查看", "选择经纪人", "", new MyDialog2.ConfirmListener() {
			@Override
			public void onClickRight() {
				Intent intent =new Intent(mActivity,CarPeopleListActivity.class);
				intent.putExtra("insure_city", insure_city);
				intent.putExtra("orderid", inquiry_id);
				startActivity(intent);
			}
			@Override
			public void onClickLeft() {
				startActivity(new Intent(mActivity,CarAdvisoryRecordActivity.class));			}
		});
		cityDialog.show();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.tv_city: //地点选择
			intent.setClass(mActivity, MyCityActivity.class);
			startActivityForResult(intent, SELECT_CITY);
			break;
		case R.id.iv_photo:
			showChoosephotoDialog();
			break;
		case R.id.btn_next: //下一步
			// Checks run name, mobile, plate, city, photo in that order; the first failure shows
			// one toast and returns, so later fields are not reported.
			mobile =et_mobile.getText().toString().trim();
			hostName =et_name.getText().toString().trim();
			String province =tv_provinceName.getText().toString().trim();
			String number =StringUtil.getEditText(et_carnumber);
			if(TextUtils.isEmpty(hostName)){
				T.ss("请填写车主姓名");
				return;
			}else if(!StringUtil.checkNameChese(hostName)){
				T.ss("车主姓名格式输入有误,请输入中文");
				return;	
			}else if(hostName.length()==1){ //车主姓名不能为一个字
				T.ss("车主姓名格式输入有误,不能为一个字");
				return;	
			}
			if(TextUtils.isEmpty(mobile)){
				T.ss("请填写手机号码");
				return;
			}
			if(!StringUtil.isMobileNO(mobile)){
				T.ss("手机号码格式不正确");
				return;
			}
			// A province label of "*" means no province has been chosen, so it counts as an empty
			// plate.
			if("*".equals(province)||TextUtils.isEmpty(number)){
				T.ss("请填写车牌号");
				return;
			}
			// The province label and the typed rest are joined, e.g. "京" plus "A12345" gives
			// "京A12345", before the format check.
			carNumber =province+number;
			if(!StringUtil.isCarnumberNO(carNumber)){
				T.ss("车牌号格式不正确");
				return;
			}
			if(TextUtils.isEmpty(insure_city)){
				T.ss("请选择投保城市");
				return;
			}
			if(TextUtils.isEmpty(base64Imag)){
				T.ss("请上传行驶证照片");
				return;
			}

			// When not logged in, login is started for result; onActivityResult then re-runs
			// judgeIsXunJia on a LOGIN result, so the user does not press next again.
			if(!isLogin()){
				startIntentToLogin(); 
			}else{
				judgeIsXunJia();
			}
			break;
		}
	}
	
	private void startIntentToLogin(){
		intent.setClass(mActivity, LoginActivity.class);
		startActivityForResult(intent, YANZHENG);
	}
	
	/***
	 * 定位城市与投保城市不符
	 */
	private void showCitychanggeDialog(){ 
		MyDialog2 cityDialog =new MyDialog2(mActivity, "您的投保城市与您当前定位城市不符，点击确定继续", "取消", "确定", "", new MyDialog2.ConfirmListener() {
			@Override
			public void onClickRight() {
				addAndEditCar();
			}
			@Override
			public void onClickLeft() {
				// Cancelling leaves the car unsubmitted; the form keeps its values.
				return;		
			}
		});
		cityDialog.show();
	}

	private void showChoosephotoDialog(){
		// A fresh output URI is taken on each open; the 8:5 aspect matches the 400x250 output,
		// since 400/250 = 1.6 = 8/5.
		cropParams.refreshUri();
		cropParams.enable = true;
		cropParams.aspectX = 8;
		cropParams.aspectY = 5;
		cropParams.outputX = 400;
		cropParams.outputY = 250;
		
		TakePhotoRecognizDialog dialog = new TakePhotoRecognizDialog(mActivity, new ChoosePhotoListener() {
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
		dialog.show();
	
	}
	
	private void jumpToInsuractivity(String car_number){
		Intent intent =new Intent(mActivity, InsuranceSchemeActivity.class);
		intent.putExtra("car_number", car_number);
		intent.putExtra("fromWhereType", "2");
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The city result is applied only when the picker returns code 100 with data; crop, camera
		// and gallery codes are forwarded to CropHelper.handleResult, which reports back through
		// onSuccess, onFailed or onCancel.
		switch(requestCode){
		case SELECT_CITY:
			if(resultCode==100&&data!=null){
				AddressBean obj =(AddressBean) data.getSerializableExtra("city");
				tv_city.setTextColor(getResources().getColor(R.color.text_main_color));
				tv_city.setText(obj.getName());
				insure_city =obj.getName();
			}
			break;
		case CropHelper.REQUEST_CROP:
		case CropHelper.REQUEST_CAMERA:
		case CropHelper.REQUEST_PICK:
			CropHelper.handleResult(this, requestCode, resultCode, data);
			break;
		}
		// Checked after the switch and independently of it, so only a YANZHENG request with a
		// LOGIN result resumes the plate check.
		if(resultCode ==LoginActivity.LOGIN){
			switch (requestCode) {
			case YANZHENG:
				judgeIsXunJia();
				break;
			}
		}
	}

	@Override
	public void onSuccess(Uri uri) {
		//显示照片
		base64Imag = StringUtil.GetImageStr(uri.getPath());
		tv_takePhoto.setVisibility(View.GONE);
		iv_photo.setMaxWidth(iv_photo.getWidth());
		// Integer division runs before the multiply: a width of 400 gives 400/8*5 = 250, and a
		// width of 405 gives 50*5 = 250 as well, keeping the 8:5 crop shape.
		iv_photo.setMaxHeight(iv_photo.getWidth()/8*5);
		Bitmap bitmap =BitmapUtil.decodeUriAsBitmap(mActivity, uri);
		iv_photo.setImageBitmap(bitmap);
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onFailed(String message) {
		T.ss("操作失败！");
	}

	@Override
	public void handleIntent(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	@Override
	public CropParams getCropParams() {
		return cropParams;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A saved car record prefills the form; its first character becomes the province and the
		// rest the plate, e.g. "京A12345" splits into "京" and "A12345".
		CarNumberBean mCarNumberBean =SharePref.local().getCarNumberBean();
		if(mCarNumberBean!=null){
			et_mobile.requestFocus();
			et_carnumber.setText(mCarNumberBean.getCar_number().substring(1, mCarNumberBean.getCar_number().length())); //车牌号
			tv_provinceName.setText(mCarNumberBean.getCar_number().substring(0, 1));
			et_name.setText(mCarNumberBean.getOwner_name()); //车主姓名
			// The record's region wins over the current city for insure_city.
			if(mCarNumberBean.getRegion()!=null){
				insure_city =mCarNumberBean.getRegion().getName();
			}else{
				insure_city =PrefUtil.getCurrentCity();
			}
			tv_city.setTextColor(getResources().getColor(R.color.text_main_color));
			tv_city.setText(insure_city);
			// Removed after use, so the prefill happens only on the first resume after the record
			// is saved.
			SharePref.local().removeCarNumberBean();
		}
		// Paired with onPageEnd in onPause so the analytics page time covers only visible periods.
		MobclickAgent.onPageStart("车险咨询拍照报价");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车险咨询拍照报价");
	}
}
