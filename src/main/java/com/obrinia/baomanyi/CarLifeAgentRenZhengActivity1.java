/*
 * Runs the first step of car or life insurance agent certification: the user gives an avatar,
 * name, ID card number, start-of-practice date, phone number and SMS code. Tapping next checks the
 * avatar, name and ID card format locally, then calls the server in a chain: ID card check, then
 * local date, phone and code checks, then SMS code check. Only after that does it launch
 * CarLifeAgentRenZhengActivity2 with the collected values. Avatar photos go through CropHelper,
 * which reads the shared cropParams through getCropParams. When step two returns RESULT_OK, this
 * screen also finishes with RESULT_OK.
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
import android.widget.RelativeLayout;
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
import com.obrinia.utils.DatePickDialogUtil;
import com.obrinia.utils.MyTimeCount;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.TakePhotoDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 车险/寿险经纪人认证第一步
 *
 */

public class CarLifeAgentRenZhengActivity1 extends BaseActivity implements View.OnClickListener, CropHandler{
	private ImageView img_head;
	private EditText edit_name,edit_id_card,edit_input_phone,edit_yzm;
	private Button btn_get_yzm;
	private RelativeLayout rl_choose_year;
	private TextView tv_choose_year;
	private Button btn_next;
	/**
	 * Shared intent, filled with extras when step two is launched and replaced by a MainActivity
	 * intent on back.
	 */
	Intent intent = new Intent();
	/**
	 * Form values are copied from the views when next is tapped, and the asynchronous server
	 * callbacks read them later; avator starts from preferences or from a cropped photo.
	 */
	private String nowDate,avator,real_name,id_card,practise_dt,telephone,yzm;
	private CropParams cropParams;
	/**
	 * Request code that marks the step-two result in onActivityResult.
	 */
	private final static int TO_RENZHENG2 = 50;
	private MyTimeCount timeCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_people_renzheng);
		cropParams = new CropParams(this);
		// Restores the saved crop target path, so a photo result that arrives after the activity
		// is recreated is written to the same file.
		if(savedInstanceState != null) {
            String dirPath = savedInstanceState.getString("dirPath");
            setCropParams(dirPath);
        }
		initDate();
		initView();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        // Relies on cropParams.uri already being set when state is saved.
        outState.putString("dirPath", cropParams.uri.getPath());
	}
	
	private void initDate(){
		 Calendar cal = Calendar.getInstance();  
		 int month = cal.get(Calendar.MONTH) + 1;
		 int day = cal.get(Calendar.DAY_OF_MONTH);
		 // Zero-pads month and day, so March 5th gives month 3 and day 5, written as "-03-05"; day
		 // 12 stays "12".
		 nowDate = (cal.get(Calendar.YEAR)) + "-" + (month >= 10 ? month : ("0" + month)) + "-" + (day >= 10 ? day : ("0" + day));
	}

	private void initView() {
		img_head = (ImageView) findViewById(R.id.img_head);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_id_card = (EditText) findViewById(R.id.edit_id_card);
		edit_input_phone = ((EditText) findViewById(R.id.edit_input_phone));
		edit_input_phone.setText(getUserMobile());
		edit_yzm = (EditText) findViewById(R.id.edit_yzm);
		btn_get_yzm = (Button) findViewById(R.id.btn_get_yzm);
		btn_next = (Button) findViewById(R.id.btn_next);
		rl_choose_year = (RelativeLayout) findViewById(R.id.rl_choose_year);
		tv_choose_year = (TextView) findViewById(R.id.tv_choose_year);
		img_head.setOnClickListener(this);
		btn_get_yzm.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		rl_choose_year.setOnClickListener(this);
		
		String authStatus = SharePref.user().getAuthStatus();
		// When the stored auth status equals "3", the ID card and, further down, the name are
		// prefilled from preferences.
		if ("3".equals(authStatus)) {
			edit_id_card.setText(StringUtil.isBlank(SharePref.user().getIdCard()) ? "" : SharePref.user().getIdCard());
		}
		if (!StringUtil.isBlank(SharePref.user().getAvator())) {
			ImgLoader.getInstance().displayCrop(this, img_head, SharePref.user().getAvator(), R.drawable.photo150);
			// A stored avatar fills avator, so the avatar check on next passes without picking a
			// new photo.
			avator = SharePref.user().getAvator();
		}
		if ("3".equals(SharePref.user().getAuthStatus())) {
			edit_name.setText(SharePref.user().getUserName() );
		}
	}
	
	@Override
	public void onRightClick() {
		AndroidUtil.callPhone(mActivity, R.string.hotline_phone);
	}
	
	/**
	 * 获取验证码方法
	 * */
	private void getCode(){
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token",getUserToken());
		// telephone must already hold the number from the phone field, which the get-code click
		// sets just before calling this.
		baseMap.put("telphone", telephone);
		baseMap.put("smstype", "agentapply");
		HttpSender httpSender = new HttpSender(HttpUrl.getCode, "获取验证码", baseMap, new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String code, String msg,String data) {
				if ("0002200".equals(code)) {
					// Only on this response code does the countdown start: 120000 ms in 1000 ms
					// ticks, so 120 one-second steps on the code button. The message is shown in
					// either case.
					timeCount = new MyTimeCount(120000L, 1000L, btn_get_yzm,mActivity,1);
					timeCount.start();
					T.ss(msg);
				} else {
					T.ss(msg);
				}
			}
		});
		httpSender.setContext(this);
		httpSender.sendPost();
	}
	
	/**
	 * 验证验证码方法*/
	private void judgeCode() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		// yzm is the code captured by the next click, not a fresh read of the field.
		baseMap.put("smsCode", yzm);
		HttpSender httpSender = new HttpSender(HttpUrl.judgeCode,
				"验证验证码", baseMap, new MyOnHttpResListener() {
					
					@Override
					public void onComplete(String json, String code,String msg, String data) {
						if ("1301200".equals(code)) {
							intent.setClass(mActivity, CarLifeAgentRenZhengActivity2.class);
							intent.putExtra("avator", avator);
							intent.putExtra("real_name", real_name);
							intent.putExtra("id_card", id_card);
							// Dashes are stripped from the chosen date, so a YYYY-MM-DD value is
							// sent as YYYYMMDD.
							intent.putExtra("practise_dt", StringUtil.removeAllChar(practise_dt, "-"));
							intent.putExtra("telephone", telephone);
							intent.putExtra("code", yzm);
							startActivityForResult(intent, TO_RENZHENG2);
						} else {
							T.ss(msg);
						}
					}
				});
		httpSender.setContext(this);
		httpSender.sendPost();
	}
	
	private void showChooseDateDialog(String dateStr,TextView tv_date){
		DatePickDialogUtil datePicKDialog;
		// The placeholder text, null or an empty string all count as no chosen date, so the picker
		// opens on today's nowDate.
		if("请选择您开始从业的时间".equals(dateStr) || dateStr == null || "".equals(dateStr)){
			datePicKDialog = new DatePickDialogUtil(this, nowDate, true);
		}else{
			datePicKDialog = new DatePickDialogUtil(this, dateStr, true);
		}
		datePicKDialog.dateTimePicKDialog(tv_date, 2);
	}
	
	/**
	 * 验证身份证方法
	 * */
	private void yanzhengIdcard(String id_card){
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("post_card", id_card);
		HttpSender httpSender = new HttpSender(HttpUrl.checkIdcard,"身份证验证",baseMap, new MyOnHttpResListener() {
			
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// The remaining fields are checked only after the server accepts the ID card, and
				// the first failing check stops the chain with a toast.
				if ("1201200".equals(code)) {
					if(TextUtils.isEmpty(practise_dt)){
						T.ss("请输入正确的从业年限");
						return;
					}
					if(TextUtils.isEmpty(telephone)||!StringUtil.isMobileNO(telephone)){
						T.ss("请填写有效的手机号码");
						return;
					}
					if(TextUtils.isEmpty(yzm)){
						T.ss("请填写有效的验证码");
						return;
					}
					// Reaching here means every check passed, and judgeCode opens step two if the
					// SMS code is accepted.
					judgeCode();
				} else {
					T.ss("请填写有效的身份证号码");
				}
			}
		},true);
		httpSender.setContext(this);
		httpSender.sendPost();
	}
	
	private void setCropParams(String dirPath) {
        // With no path, a new crop target URI is made; otherwise the restored file path is reused.
        if (TextUtils.isEmpty(dirPath)) {
            cropParams.refreshUri();
        } else {
            cropParams.uri = Uri.fromFile(new File(dirPath));
        }
        cropParams.enable = true;// 是否剪裁图片（针对原先的图片进行剪裁）
        // Both the 8:5 aspect and the 400x250 output give a 1.6 ratio, so the crop is not
        // stretched on save.
        cropParams.aspectX = 8; // 剪裁图片的宽高比
        cropParams.aspectY = 5;
        cropParams.outputX = 400;// 保存图片的大小
        cropParams.outputY = 250;
    }

    private void showChoosephotoDialog(){
    	// Each opening of the dialog gets a new target URI, because null is passed.
    	setCropParams(null);
    	TakePhotoDialog choosePhotoDialog = new TakePhotoDialog(this,new ChoosePhotoListener() {
			@Override
			public void takePhoto() {
				Intent intent = CropHelper.buildCameraIntent(cropParams);
				startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
			}
			
			@Override
			public void choosePhoto() {
				Intent intent = CropHelper.buildGalleryIntent(cropParams);
                startActivityForResult( intent, CropHelper.REQUEST_PICK);
			}
		});
    	choosePhotoDialog.show();
    	// The title view is looked up after show(), on the dialog's own layout.
    	TextView tv_dialog_title = (TextView) choosePhotoDialog.findViewById(R.id.tv_dialog_title);
    	tv_dialog_title.setText("请上传您的照片");
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_title_iv_back_img:
			intent = new Intent(this, MainActivity.class);
			intent.putExtra("backNo", 1);
			startActivity(intent);
			break;
		case R.id.img_head:
			showChoosephotoDialog();
			break;
		case R.id.rl_choose_year:
			showChooseDateDialog(tv_choose_year.getText().toString(), tv_choose_year);
			break;
		case R.id.btn_get_yzm:
			// The phone number is read when the button is tapped and validated before any request
			// is sent.
			telephone = StringUtil.getEditText(edit_input_phone);
			if (TextUtils.isEmpty(telephone) || !StringUtil.isMobileNO(telephone)) {
				T.ss("请填写有效的手机号码");
			} else {
				getCode();
			}
			break;
		case R.id.btn_next:
			// Takes a snapshot of all inputs; the callbacks of yanzhengIdcard and judgeCode use
			// these fields.
			real_name = StringUtil.getEditText(edit_name);
			id_card = StringUtil.getEditText(edit_id_card);
			telephone = StringUtil.getEditText(edit_input_phone);
			practise_dt = tv_choose_year.getText().toString();
			yzm = StringUtil.getEditText(edit_yzm);
			if (StringUtil.isBlank(avator)) {
				T.ss("请选择头像"); 
			}else if(TextUtils.isEmpty(real_name)){
		      T.ss("请输入您的姓名");
			 } else if(real_name.length() > 6 || real_name.length() < 2 || !StringUtil.checkNameChese(real_name)){
		        T.ss("请填写正确的姓名");
		     }else {
					id_card = StringUtil.getEditText(edit_id_card);
					if (!StringUtil.isBlank(id_card) && StringUtil.isIdcardNumber(id_card)) {
						yanzhengIdcard(id_card);
					} else {
						T.ss("请填写有效的身份证号码");
					}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; when step two succeeds, the same result is passed to this
		// activity's caller.
		if(resultCode == -1 && requestCode == TO_RENZHENG2){
			setResult(RESULT_OK);
			finish();
		}
		switch (requestCode) {
		case CropHelper.REQUEST_CROP:
		case CropHelper.REQUEST_CAMERA:
		case CropHelper.REQUEST_PICK:
			// Camera, gallery and crop results are all passed to CropHelper.handleResult with the
			// original request code.
			CropHelper.handleResult(this, requestCode, resultCode, data);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCancel() {

	}

	@Override
	public void onFailed(String message) {
		// Shows one generic toast; the failure message is not displayed.
		T.ss("操作失败！");
	}

	@Override
	public void onSuccess(Uri uri) {
		 // avator becomes the string GetImageStr makes from the cropped file, and it is later sent
		 // to step two as the "avator" extra.
		 avator = StringUtil.GetImageStr(uri.getPath()); 
		Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(this,uri);
		img_head.setImageBitmap(bitmap);
	}

	@Override
	public void handleIntent(Intent intent, int requestCode) {
		// Lets CropHelper start follow-up activities whose results come back through
		// onActivityResult.
		startActivityForResult(intent, requestCode);
	}

	@Override
	public CropParams getCropParams() {
		return cropParams;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking is paired here: onPageStart and onResume here, onPageEnd and onPause
		// in onPause.
		MobclickAgent.onPageStart("车险/寿险经纪人认证页面"); 
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车险/寿险经纪人认证页面"); 
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cancels a running countdown so it stops updating the code button after the activity is
		// destroyed.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

}
