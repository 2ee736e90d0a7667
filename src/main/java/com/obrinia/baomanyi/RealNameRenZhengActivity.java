/*
 * Collects a real name, an ID card number and a cropped ID card photo, and submits them for
 * real-name verification. Submitting runs in order: onClick checks the name and number locally,
 * then the server checks the number. Only if the server returns 1201200 and a photo has been
 * encoded does the final auth request go out. Camera or gallery photos pass through CropHelper,
 * which calls onSuccess with the cropped file. cropParams holds the target file and is saved and
 * restored across recreation.
 */
package com.obrinia.baomanyi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obrinia.base.BaseActivity;
import com.obrinia.common.photocrop.CropHandler;
import com.obrinia.common.photocrop.CropHelper;
import com.obrinia.common.photocrop.CropParams;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.BitmapUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.TakePhotoDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

/**
 * @description	实名认证
 **/
public class RealNameRenZhengActivity extends BaseActivity implements
		View.OnClickListener, CropHandler {

	private ImageView img_id_card;
	private EditText edit_name;
	private EditText edit_id_card;
	private Button btn_submit;

	/**
	 * String produced from the cropped photo in onSuccess. It stays null until a photo is picked,
	 * and yanzhengIdcard refuses to call userAuth while it is null or empty.
	 */
	String idCardImage;
	String real_name;
	String id_card;

	private CropParams cropParams;

	Intent intent = new Intent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.real_name_renzheng);
		initView();

		cropParams = new CropParams(this);

		// Rebuilds the crop target from the path saved in onSaveInstanceState.
		if (savedInstanceState != null) {
			String dirPath = savedInstanceState.getString("dirPath");
			setCropParams(dirPath);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the crop file path so a recreated activity can set cropParams.uri from it again.
		outState.putString("dirPath", cropParams.uri.getPath());
	}

	private void initView() {
		img_id_card = (ImageView) findViewById(R.id.img_id_card);

		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_id_card = (EditText) findViewById(R.id.edit_id_card);

		btn_submit = (Button) findViewById(R.id.btn_submit);

		img_id_card.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	/** 提交身份认证 */
	private void yanzhengIdcard(String cardID) {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("post_card", cardID);
		HttpSender sender = new HttpSender(HttpUrl.checkIdcard, "身份证验证",
				baseMap, new MyOnHttpResListener() {

					@Override
					public void onComplete(String json, String code,
							String msg, String data) {
						// Code 1201200 means the number passed. The photo is checked only after
						// that, so a missing photo is reported after the server round trip.
						if ("1201200".equals(code)) {
							if (!"".equals(idCardImage)
									&& idCardImage != null) {
								userAuth();
							}else {
								T.ss("请上传身份证照片");
							}
						} else {
							T.ss("请填写有效的身份证号");
						}
					}
				}, true);
		sender.setContext(this);
		sender.sendPost();
	}

	private void userAuth() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("id_card", id_card);
		baseMap.put("id_card_img", idCardImage);
		baseMap.put("real_name", real_name);
		HttpSender sender = new HttpSender(HttpUrl.userAuth, "用户发起实名认证",
				baseMap, new MyOnHttpResListener() {

					@Override
					public void onComplete(String json, String code,
							String msg, String data) {
						// On 0308200 the stored auth status is set to "2", and the screen then
						// finishes with RESULT_OK.
						if (code.equals("0308200")) {
							T.ss("实名认证申请已提交，请耐心等待");
							SharePref.user().setAuthStatus("2");
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							T.ss(msg);
						}
					}
				});
		sender.setContext(this);
		sender.sendPost();
	}

	/**
	 * A null or empty path calls refreshUri; any other path reuses that file as the uri. The crop
	 * is always set to an 8:5 aspect at 400 by 250 pixels.
	 */
	private void setCropParams(String dirPath) {
		if (TextUtils.isEmpty(dirPath)) {
			cropParams.refreshUri();
		} else {
			cropParams.uri = Uri.fromFile(new File(dirPath));
		}

		cropParams.enable = true;
		cropParams.aspectX = 8;
		cropParams.aspectY = 5;
		cropParams.outputX = 400;
		cropParams.outputY = 250;

	}

	private void showChoosephotoDialog() {
		// Passing null refreshes the target uri before the camera or gallery intent is built from
		// cropParams.
		setCropParams(null);
		TakePhotoDialog dialog = new TakePhotoDialog(this,
				new ChoosePhotoListener() {

					@Override
					public void takePhoto() {
						Intent intent = CropHelper
								.buildCameraIntent(cropParams);
						startActivityForResult(intent, CropHelper.REQUEST_CAMERA);

					}

					@Override
					public void choosePhoto() {
						Intent intent = CropHelper
								.buildGalleryIntent(cropParams);
						startActivityForResult(intent, CropHelper.REQUEST_PICK);
					}

				});
		dialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			real_name = StringUtil.getEditText(edit_name);
			id_card = StringUtil.getEditText(edit_id_card);

			// The name must be 2 to 6 characters and pass checkNameChese. The number must be
			// non-blank and pass isIdcardNumber. A request is sent only when both checks pass.
			if (TextUtils.isEmpty(real_name) || real_name.length() > 6
					|| real_name.length() < 2
					|| !StringUtil.checkNameChese(real_name)) {
				T.ss("请填写正确的姓名");
				return;
			} else if (StringUtil.isBlank(id_card)
					|| !StringUtil.isIdcardNumber(id_card)) {
				T.ss("请填写有效的身份证号码");
			}else {
				yanzhengIdcard(id_card);
			}
			break;
		case R.id.img_id_card:
			showChoosephotoDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// All three crop request codes go to CropHelper, which reports back through the
		// CropHandler methods below.
		case CropHelper.REQUEST_CROP:
		case CropHelper.REQUEST_CAMERA:// 拍照
		case CropHelper.REQUEST_PICK:// 选择图片
			CropHelper.handleResult(this, requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onSuccess(Uri uri) {
		idCardImage = StringUtil.GetImageStr(uri.getPath());

		// Height is capped at 5/8 of the view width to match the 8:5 crop. Integer division
		// applies, so width 803 gives 803 / 8 = 100, times 5 = 500.
		img_id_card.setMaxWidth(img_id_card.getWidth());
		img_id_card.setMaxHeight(img_id_card.getWidth() / 8 * 5);

		Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(this, uri);
		img_id_card.setImageBitmap(bitmap);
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
		// Intents that CropHelper asks to launch start here, so their results come back through
		// onActivityResult.
		startActivityForResult(intent, requestCode);
	}

	@Override
	public CropParams getCropParams() {
		return cropParams;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("实名认证");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("实名认证"); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
}
