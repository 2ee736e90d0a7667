/*
 * Third step of broker certification: collects an ID card photo and a qualification certificate
 * photo, then posts them with the data passed from step two. clickPhoto records which image a pick
 * is for. CropHelper builds the camera or gallery intent, and results from onActivityResult go to
 * CropHelper.handleResult, with onSuccess encoding the image into base64Imag1 or base64Imag2. The
 * crop path and clickPhoto are saved in onSaveInstanceState and restored in onCreate so a pick
 * survives recreation. Submitting needs both encoded images; a success code sets RESULT_OK,
 * records the pending status and closes the screen.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.common.photocrop.CropHandler;
import com.obrinia.common.photocrop.CropHelper;
import com.obrinia.common.photocrop.CropParams;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.BitmapUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.TakePhotoDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class CarLifeAgentRenZhengActivity3 extends BaseActivity implements OnClickListener ,CropHandler{
	private ImageView  img_id_card ,img_zigezheng;
	private Button btn_submit;
	/** 选择图片后需用到的参数集 */
	private CropParams cropParams;
	/** 点击选择照片的类型 */
	private String clickPhoto;
	/**
	 * Encoded photos for id_pic and business_pic; they stay blank until a pick succeeds, and
	 * submit is refused while either is blank.
	 */
	private String base64Imag1, base64Imag2;
	
	private String avator,real_name,id_card,practise_dt,telephone,yzm;
	private String company_id;
	/** 业务区域 */
	private String city,province, region;
	private String renZhengUrl,branch_id;   //经纪人认证提交URL
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_renzheng3);
		// Created before the restore below, since setCropParams writes into it.
		cropParams = new CropParams(this);
		if (savedInstanceState != null) {
			String dirPath = savedInstanceState.getString("dirPath");
			clickPhoto = savedInstanceState.getString("clickPhoto");
			setCropParams(dirPath);
		}
		getValue();
		initView();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending crop path and the photo it is for, so a result that arrives after
		// recreation can still be handled.
		outState.putString("dirPath", cropParams.uri.getPath());
		outState.putString("clickPhoto", clickPhoto);
	}
	
	private void getValue(){
		avator = getIntent().getStringExtra("avator");
		real_name = getIntent().getStringExtra("real_name");
		id_card = getIntent().getStringExtra("id_card");
		practise_dt = getIntent().getStringExtra("practise_dt");
		telephone = getIntent().getStringExtra("telephone");
		yzm = getIntent().getStringExtra("code");
		company_id = getIntent().getStringExtra("company_id");
		province=getIntent().getStringExtra("province");
		city=getIntent().getStringExtra("city");
		region=getIntent().getStringExtra("region");
		branch_id = getIntent().getStringExtra("branch_id");
	}
	
	private void initView(){
		img_id_card =(ImageView) findViewById(R.id.img_id_card);
		img_zigezheng =(ImageView) findViewById(R.id.img_zigezheng);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		img_id_card.setOnClickListener(this);
		img_zigezheng.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		// Same rule as step two: "1" uses the car endpoint and anything else the agent endpoint.
		if("1".equals(SharePref.local().getAuthOptType())){
			renZhengUrl = HttpUrl.carAgentValidateInfo;
		}else{
			renZhengUrl = HttpUrl.getAgentValidateInfo;
		}
		String authStatus = SharePref.user().getAuthStatus();
		// With status "3" the stored ID card image is only displayed; base64Imag1 stays unset, so
		// a photo must still be picked before submitting.
		if("3".equals(authStatus)){
			ImgLoader.getInstance().displayCrop(this,img_id_card,SharePref.user().getIdCardImg(),R.drawable.photograph);
		}
	}

	@Override
	public void onRightClick() {
		AndroidUtil.callPhone(mActivity, R.string.hotline_phone);
	}
	
	/**************************************************************************************
	 * @category 提交审核
	 */ 
	private void AgentSubmitAudit() {
		Map<String, String> baseMap = new HashMap<String, String>();
		// The branch value goes under "branch" for car and "branch_id" otherwise; the area fields
		// hold ids or names as step two chose.
		if("1".equals(SharePref.local().getAuthOptType())){
			baseMap.put("branch", branch_id);
		}else{
			baseMap.put("branch_id", branch_id);
		}
		baseMap.put("province", province);
		baseMap.put("city", city);
		baseMap.put("region", region);
		baseMap.put("token", getUserToken());
		baseMap.put("real_name", real_name);
		baseMap.put("avator", avator);
		baseMap.put("id_card", id_card);
		baseMap.put("telephone", telephone);
		baseMap.put("code", yzm);
		baseMap.put("practise_dt", practise_dt);
		baseMap.put("company_id", company_id);
		baseMap.put("id_pic", base64Imag1);
		baseMap.put("business_pic", base64Imag2);
		HttpSender sender = new HttpSender(renZhengUrl, "经纪人认证提交审核", baseMap, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// Success codes differ by type: "2101200" for car, "2101103" otherwise. On success
				// the activity returns RESULT_OK and closes, the local auth status becomes "2" and
				// the auth type is recorded. The server message is toasted in every case, success
				// included.
				if("1".equals(SharePref.local().getAuthOptType())){   //车险
					if("2101200".equals(code)){
						setResult(RESULT_OK);
						finish();
						T.ss("认证提交成功，请等待审核");
						SharePref.user().setAuthStatus("2");
						SharePref.user().setAuthType("1");   //认证的类型:1-车险经纪人
					}
				}else{
					if("2101103".equals(code)){
						setResult(RESULT_OK);
						finish();
						T.ss("认证提交成功，请等待审核");
						SharePref.user().setAuthStatus("2");
						SharePref.user().setAuthType("2");   //认证的类型:2-非车险经纪人
					}
				}
				T.ss(msg);
			}
		});
		sender.setContext(this);
		sender.sendPost();
	}
	
	/**************************************************************************
	 * @category 设置拍照相关框
	 * @param dirPath
	 */
	private void setCropParams(String dirPath) {
		// An empty or null path asks cropParams for a fresh uri; a saved path restores the
		// previous file so a pending result still lands there.
		if (TextUtils.isEmpty(dirPath)) {
			cropParams.refreshUri();
		} else {
			cropParams.uri = Uri.fromFile(new File(dirPath));
		}
		cropParams.enable = true;
		// Crop ratio is 8:5, and the 400x250 output keeps that ratio (400/8 = 50, 50*5 = 250).
		cropParams.aspectX = 8;
		cropParams.aspectY = 5;
		cropParams.outputX = 400;
		cropParams.outputY = 250;
	}

	/** 选择相册或拍照 **/
	private void showChoosephotoDialog() {
		// Called with null on every dialog opening so each pick gets a fresh uri instead of
		// reusing the last one.
		setCropParams(null);
		TakePhotoDialog dialog = new TakePhotoDialog(this, new ChoosePhotoListener() {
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
		// Only "id_card" gets the ID card title; every other value, including "zigezheng", gets
		// the certificate title.
		if("id_card".equals(clickPhoto)){
			TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
			tv_dialog_title.setText("请确定身份证照片完整清晰");
		}else{
			TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
			tv_dialog_title.setText("请确保保险从业资格证照片完整清晰");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_id_card:   //身份证照片
			// Set before the dialog opens because onSuccess reads it when the result arrives.
			clickPhoto = "id_card";
			showChoosephotoDialog();
			break;
		case R.id.img_zigezheng:  //从业资格证
			clickPhoto = "zigezheng";
			showChoosephotoDialog();
			break;
		case R.id.btn_submit:   //提交审核
			if(StringUtil.isBlank(base64Imag1)||StringUtil.isBlank(base64Imag2)){
				T.ss("请上传完整的证件照");
			}else{
				AgentSubmitAudit();
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera, gallery and crop results all go to CropHelper.handleResult with this activity as
		// the handler; other request codes are ignored.
		switch (requestCode) {
		case CropHelper.REQUEST_CROP:
		case CropHelper.REQUEST_CAMERA:
		case CropHelper.REQUEST_PICK:
			CropHelper.handleResult(this, requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onSuccess(Uri uri) {
		// Any value other than "id_card", including null, fills the certificate slot.
		if("id_card".equals(clickPhoto)){
			base64Imag1 = StringUtil.GetImageStr(uri.getPath());
			img_id_card.setMaxWidth(img_id_card.getWidth());    //设置控件图像的最大宽度
			// Height is capped at width*5/8 to match the crop ratio, using integer division: a
			// width of 803 gives 803/8 = 100, then 100*5 = 500.
			img_id_card.setMaxHeight(img_id_card.getWidth()/8*5);
			Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(this, uri);
			img_id_card.setImageBitmap(bitmap);
		}else{
			base64Imag2 = StringUtil.GetImageStr(uri.getPath());
			img_zigezheng.setMaxWidth(img_zigezheng.getWidth());    //设置控件图像的最大宽度
			img_zigezheng.setMaxHeight(img_zigezheng.getWidth()/8*5);
			Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(this, uri);
			img_zigezheng.setImageBitmap(bitmap);
		}
	}

	/**
	 * A cancelled pick leaves the previous image and encoded string unchanged.
	 */
	@Override
	public void onCancel() {
	}

	@Override
	public void onFailed(String message) {
		T.ss("操作失败！");
	}

	/**
	 * Starts an intent handed over by the crop handling under its request code, so its result
	 * comes back through onActivityResult above.
	 */
	@Override
	public void handleIntent(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns the params that setCropParams fills, so the crop handling uses the same uri and crop
	 * size.
	 */
	@Override
	public CropParams getCropParams() {
		return cropParams;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Page name opened here and closed in onPause; the two strings must match.
		MobclickAgent.onPageStart("车险/寿险经纪人认证页面第三步");
		MobclickAgent.onResume(CarLifeAgentRenZhengActivity3.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车险/寿险经纪人认证页面第三步");
		MobclickAgent.onPause(CarLifeAgentRenZhengActivity3.this);

	}
}
