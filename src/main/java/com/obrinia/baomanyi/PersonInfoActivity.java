/*
 * Shows the signed-in user's profile from stored user preferences and lets each row start an edit.
 * Name, QQ and email open UpdateInfoActivity and return through onActivityResult; sex and area are
 * picked in dialogs and posted to the personal-info endpoint. The avatar goes through CropHelper's
 * camera or gallery and crop flow, then is uploaded as a Base64 string. WeChat binding authorizes
 * through ShareSDK and posts the returned unionid as wechat_id. Rows are disabled and their arrows
 * hidden once a value is locked, and leaving returns UPDATE_INFO to the caller when the avatar or
 * name changed.
 */
package com.obrinia.baomanyi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.obrinia.base.BaseActivity;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.common.photocrop.CropHandler;
import com.obrinia.common.photocrop.CropHelper;
import com.obrinia.common.photocrop.CropParams;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AreaUtil;
import com.obrinia.utils.BitmapUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.obrinia.views.AgentBusinessAreaDialog;
import com.obrinia.views.DaysWheelView;
import com.obrinia.views.TakePhotoDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 个人资料观察
 * 
 */
public class PersonInfoActivity extends BaseActivity implements OnClickListener,PlatformActionListener,CropHandler,AgentBusinessAreaDialog.BusinessAreaListener{
	private ImageView iv_head,arrow1,arrow2,arrow3,arrow4 ,arrow5;
	private TextView tv_name ,tv_sex,tv_area,tv_wechat,tv_qq,tv_email,tv_rengzheng;
	private RelativeLayout rl_head,rl_name,rl_sex,rl_area,rl_email,rl_qq,rl_wechat,rl_rengzheng;
	
	/**
	 * Read only by setFinish to choose the result code; updateHead follows the latest avatar
	 * upload outcome, updateName turns true after a name edit returns OK.
	 */
	private boolean updateHead,updateName;
	/**
	 * Filled in onSuccess from the cropped file just before uploadImage puts it into the request,
	 * so it must be set before that call.
	 */
	private String base64Imag;

	/**
	 * CANCEL and ERROR are mHand message codes; NAME, QQ, EMAIL and RENGZHENG are request codes
	 * matched in onActivityResult; UPDATE_INFO is the result code handed back to the caller.
	 */
	private static final int CANCEL = 2;//绑定取消
	private static final int ERROR = 3;//绑定出错
	public static final int UPDATE_INFO = 205;//修改个人信息
	private static final int NAME = 200 ;//修改用户姓名
	private static final int QQ = 202 ;//修改qq
	private static final int EMAIL = 203 ;//修改emial
	private static final int RENGZHENG= 204 ;//实名认证
	 /**
	  * One Intent is reused for every row, so extras put by an earlier click stay on it when a
	  * later row launches another activity.
	  */
	 Intent intent = new  Intent();
	
	private CropParams cropParams;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_info);
		// Created before any ShareSDK callback can post to it; it only turns CANCEL and ERROR
		// messages into toasts.
		mHand = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case CANCEL:
					T.ss("绑定取消");
					break;
				case ERROR:
					T.ss("绑定出错");
					break;
				}
			};
		};
		cropParams = new CropParams(this);
		// On recreation the path saved in onSaveInstanceState is restored as the crop target, so a
		// camera or crop result arriving afterwards still refers to the same file instead of a
		// fresh one.
		if(savedInstanceState!=null){
			String dirPath = savedInstanceState.getString("dirPath");
			setCropParams(dirPath);
		}
		initView();
		initEvent();
		initData();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate.
		outState.putString("dirPath",cropParams.uri.getPath());
	}

	public void initView() {
		iv_head = (ImageView) findMyViewById(R.id.iv_head);
		arrow1 = (ImageView) findMyViewById(R.id.arrow1);
		arrow2 = (ImageView) findMyViewById(R.id.arrow2);
		arrow3 = (ImageView) findMyViewById(R.id.arrow3);
		arrow4 = (ImageView) findMyViewById(R.id.arrow4);
		arrow5 = (ImageView) findMyViewById(R.id.arrow5);
		tv_name = (TextView) findMyViewById(R.id.tv_name);
		tv_sex = (TextView) findMyViewById(R.id.tv_sex);
		tv_area = (TextView) findMyViewById(R.id.tv_area);
		tv_wechat = (TextView) findMyViewById(R.id.tv_wechat);
		tv_qq = (TextView) findMyViewById(R.id.tv_qq);
		tv_email = (TextView) findMyViewById(R.id.tv_email);
		tv_rengzheng = (TextView) findMyViewById(R.id.tv_rengzheng);
		rl_wechat = (RelativeLayout) findMyViewById(R.id.rl_wechat);
		rl_rengzheng = (RelativeLayout) findMyViewById(R.id.rl_rengzheng);
		rl_head = (RelativeLayout) findMyViewById(R.id.rl_head);
		rl_name = (RelativeLayout) findMyViewById(R.id.rl_name);
		rl_sex = (RelativeLayout) findMyViewById(R.id.rl_sex);
		rl_area = (RelativeLayout) findMyViewById(R.id.rl_area);
		rl_email = (RelativeLayout) findMyViewById(R.id.rl_email);
		rl_qq = (RelativeLayout) findMyViewById(R.id.rl_qq);
	}

	private void initEvent() {
		rl_rengzheng.setOnClickListener(this);
		rl_wechat.setOnClickListener(this);
		rl_head.setOnClickListener(this);
		rl_name.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_area.setOnClickListener(this);
		rl_email.setOnClickListener(this);
		rl_qq.setOnClickListener(this);
	}

	/**
	 * Blank stored values show 未填写. Sex "1" shows 男, any other non-blank value shows 女, blank
	 * shows 不限. A non-blank WeChat value disables the WeChat row so it cannot be bound twice from
	 * here.
	 */
	private void initData() {
		String userName = SharePref.user().getUserName();
		tv_name.setText(StringUtil.isBlank(userName) ? "未填写" : userName);
		tv_area.setText(PrefUtil.getPcrName());
		
		String qq = SharePref.user().getQq();
		tv_qq.setText(StringUtil.isBlank(qq) ? "未填写" : qq);
		String email = SharePref.user().getEmail();
		tv_email.setText(StringUtil.isBlank(email) ? "未填写" : email);
		String sex = SharePref.user().getSex();
		if (StringUtil.isBlank(sex)) {
			tv_sex.setText("不限");
		}else{
			tv_sex.setText("1".equals(sex) ? "男":"女");
		}
		ImgLoader.getInstance().displayCrop(this, iv_head,SharePref.user().getAvator(),R.drawable.hq_avatar_user0);
		String wechart = SharePref.user().getWechat();
		if (StringUtil.isBlank(wechart)) {
			tv_wechat.setText("未绑定");
		}else{
			tv_wechat.setText("已绑定");
			rl_wechat.setEnabled(false);
			arrow4.setVisibility(View.GONE);
		}
		judgeIsRengZheng();
	}
	/**
	 * Status blank or "0" shows 未认证 and "1" shows 认证失败, both leaving rows editable. "2" shows 认证中
	 * and any other value shows 认证通过; these lock the name, sex and authentication rows, and also
	 * the avatar row unless getAuthType() returns "0".
	 */
	private void judgeIsRengZheng() {
		String authStatus = SharePref.user().getAuthStatus();
		if (StringUtil.isBlank(authStatus)||("0").equals(authStatus)||("1").equals(authStatus)) {
			if (("0").equals(authStatus)||StringUtil.isBlank(authStatus)) {
				tv_rengzheng.setText("未认证");
			}else{
				tv_rengzheng.setText("认证失败");
			}
		}else{
			setEnableAndArrow();
			if ("2".equals(authStatus)) {
				tv_rengzheng.setText("认证中");
			} else {
				tv_rengzheng.setText("认证通过");
			}
			if (!"0".equals(getAuthType())) {
				rl_head.setEnabled(false);
				arrow1.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Shared by judgeIsRengZheng and the RENGZHENG result so a pending or passed authentication
	 * locks the same rows the same way.
	 */
	private void setEnableAndArrow() {
		rl_name.setEnabled(false);
		rl_sex.setEnabled(false);
		rl_rengzheng.setEnabled(false);
		arrow2.setVisibility(View.GONE);
		arrow3.setVisibility(View.GONE);
		arrow5.setVisibility(View.GONE);
	}
	
	/**
	 * On code 0001000 the header is drawn from the local cropped file rather than downloaded, and
	 * the stored avatar becomes img_url followed directly by img_name, e.g. "/upload/" and "a.jpg"
	 * give "/upload/a.jpg".
	 */
	private void uploadImage(final Uri uri){
		HashMap<String, String> baseMap = new HashMap<String,String>();
		baseMap.put("token", getUserToken());
		baseMap.put("avator", base64Imag);
		HttpSender sender = new HttpSender(HttpUrl.uploadImage, "上传头像", baseMap, new MyOnHttpResListener() {
			
			@Override
			public void onComplete(String json, String infoCode,String info, String results) {
				if("0001000".equals(infoCode)){
					T.ss("操作成功");
					updateHead = true;
					Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(mActivity, uri);
					iv_head.setImageBitmap(bitmap);
					String urlStart = GsonUtil.getInstance().getValue(results, "img_url");
					String urlEnd = GsonUtil.getInstance().getValue(results, "img_name");
					SharePref.user().setAvator(urlStart + urlEnd);
				}else{
					updateHead = false;
					T.ss(info);
				}
			}
		});
		sender.setContext(this);
		sender.sendPost();
	}
	
	/**
	 * Shared by the sex dialog and WeChat binding, and only those two types update the screen and
	 * storage on success. Sex arrives as display text and is stored as "1" for 男 and "2"
	 * otherwise, the form initData reads back. Code 0304301 means the WeChat account is already
	 * bound to another user.
	 */
	private void updatePersonInfo(final String type,final String value){
		HashMap<String, String> baseMap = new HashMap<String,String>();
		baseMap.put("token", getUserToken());
		baseMap.put("type", type);
		baseMap.put("value", value);
		HttpSender sender = new HttpSender(HttpUrl.setPersonInfo, "个人资料修改", baseMap, new MyOnHttpResListener() {
			
			@Override
			public void onComplete(String json, String infoCode, String info, String results) {
				if ("0001000".equals(infoCode)) {
					T.ss(info);
					if ("sex".equals(type)) {
						tv_sex.setText(value);
						SharePref.user().setSex("男".equals(value) ? "1" : "2");
					}else if ("wechat_id".equals(type)) {
						tv_wechat.setText("已绑定");
						rl_wechat.setEnabled(false);
						arrow4.setVisibility(View.GONE);
						SharePref.user().setWechat(value);
					}
				} else if("0304301".equals(infoCode)){
					T.ss("对不起，该微信号已绑定其他用户");
				}else{
					T.ss(info);
				}
			}
		});
		sender.setContext(this);
		sender.sendPost();
	}
	
	/**
	 * The three keys and their ids are joined in the same order, e.g. ids 11, 1101 and 110105 give
	 * "11,1101,110105"; the names joined with "-" become the shown and stored area.
	 */
	private void updatePersonInfoArea(){
		HashMap<String, String> baseMap = new HashMap<String,String>();
		baseMap.put("token", getUserToken());
		baseMap.put("type", "province,city,region");
		baseMap.put("value", province_id+","+city_id +","+region_id);
		HttpSender sender = new HttpSender(HttpUrl.setPersonInfo, "个人资料修改", baseMap, new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String infoCode, String info, String results) {
				if ("0001000".equals(infoCode)) {
					T.ss(info);
					tv_area.setText(province +"-"+city +"-"+region);
					SharePref.user().setPcrName(province +"-"+city +"-"+region);
				} else {
					T.ss(info);
				}
			}
		});
		sender.setContext(this);
		sender.sendPost();
	}
	
	//绑定微信账号
	private void bindWechat() {
		 //取到微信平台
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if(!wechat.isClientValid()){
        	T.ss("您未安装微信");//未安装微信客户端
        }else{
        	 authorize(wechat);
        }
	}
	/**
	 * Nothing happens for a null platform.
	 */
	private  void authorize(Platform wechat) {
       if (wechat != null) {
           // Clearing the old authorization makes each bind ask again instead of reusing a cached
           // account.
           wechat.removeAccount();//移除授权状态和本地缓存
           wechat.setPlatformActionListener(this);
           wechat.SSOSetting(false);
           // The user info comes back through onComplete, onError or onCancel with
           // ACTION_USER_INFOR.
           wechat.showUser(null);//获取用户资料
       }
	}
	private void busineaaAreaDialog() {
		AreaUtil.select(this,this);
	}
	/**
	 * Set together by intentValue and read by updatePersonInfoArea both for the request and for
	 * its success text.
	 */
	String province,city,region,province_id,city_id,region_id;
	@Override
	public void intentValue(String mprovince,String mcity,String mregion,String mprovince_id,String mcity_id,String mregion_id) {
		province = mprovince;
		city = mcity;
		region = mregion;
		province_id = mprovince_id;
		city_id = mcity_id;
		region_id = mregion_id;
		updatePersonInfoArea();
	}
	
	@Override
	public void onClick(View v) {
		// Rows disabled with setEnabled(false) do not deliver clicks, which is how locked fields
		// stop reaching these cases.
		switch (v.getId()) {
		//头像
		case R.id.rl_head:
			showChoosephotoDialog();
			break;
		//姓名
		case R.id.rl_name:
			String mName = tv_name.getText().toString();
			intent.setClass(this, UpdateInfoActivity.class);
			intent.putExtra("title", "姓名");
			intent.putExtra("value", mName);
			startActivityForResult(intent,NAME);
			break;
		//性别
		case R.id.rl_sex:
			List<String> sexList = Arrays.asList(sexArray);
			String default_sex = tv_sex.getText().toString().trim();
			showSexDialog(sexList, default_sex);
			break;
		//地区
		case R.id.rl_area:
			busineaaAreaDialog();
			break;
		//微信
		case R.id.rl_wechat:
			// Binding only starts when no WeChat value is stored yet.
			if (StringUtil.isBlank(SharePref.user().getWechat())) {
				bindWechat();
			}
			break;
		//QQ
		case R.id.rl_qq:
			String mQQ = tv_qq.getText().toString();
			intent.setClass(this, UpdateInfoActivity.class);
			intent.putExtra("title", "QQ");
			intent.putExtra("value", mQQ);
			startActivityForResult(intent,QQ);
			break;
		//邮箱
		case R.id.rl_email:
			String mEmail = tv_email.getText().toString();
			intent.setClass(this, UpdateInfoActivity.class);
			intent.putExtra("title", "邮箱");
			intent.putExtra("value", mEmail);
			startActivityForResult(intent,EMAIL);
			break;
			//实名认证
		case R.id.rl_rengzheng:
			intent.setClass(this, RealNameRenZhengActivity.class);
			startActivityForResult(intent,RENGZHENG);
			break;
		}
	}
	
	private String[] sexArray = {"男","女"};
	private String sex;
	private String tempSex;
	
	/**
	 * The dialog sits at the bottom-left and is at least the screen width wide. If defaultSex is
	 * neither 不限 nor a list entry, tempSex keeps whatever it held before, which is null on the
	 * first showing.
	 */
	public void showSexDialog(List<String> sexList, String defaultSex) {
		WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		final Dialog mDialog = new Dialog(this, R.style.bottomrDialogStyle);
		mDialog.setCanceledOnTouchOutside(true);
		final View outerView = LayoutInflater.from(mContext).inflate(R.layout.wheel_view_longtime_, null);
		outerView.setMinimumWidth(display.getWidth());

		DaysWheelView wv = (DaysWheelView)outerView.findViewById(R.id.wheel_view_wv);
		wv.setItems(sexList);
		// With no sex set, the wheel and tempSex start on 男. Otherwise tempSex starts as the matching entry, so
		// pressing OK without scrolling still sends a value.
		if (!("不限").equals(defaultSex)) {
			for (int i =0;i < sexList.size();i++) {
				if (defaultSex.equals(sexList.get(i))) {
					wv.setSeletion(i);
					tempSex = defaultSex;
				}
			}
		}else{
			wv.setSeletion(0);
			tempSex="男";
		}
		wv.setOnWheelViewListener(new DaysWheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				tempSex = item;		
			}
		});
		TextView tv_ok = (TextView)outerView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// The choice is only committed and sent on OK; cancel leaves tempSex unused.
				sex = tempSex;
				updatePersonInfo("sex", sex);
			}
		});
		TextView cancel = (TextView)outerView.findViewById(R.id.tv_close);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.setContentView(outerView);
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}
	
	/**
	 * An empty or null path makes refreshUri pick a new target file; a given path reuses that
	 * file. The crop output is always 250 by 250 and cropping is switched on.
	 */
	private void setCropParams(String path){
		if(TextUtils.isEmpty(path)){
			cropParams.refreshUri();// 裁剪前必须执行
		}else{
			cropParams.uri = Uri.fromFile(new File(path));
		}
		cropParams.enable = true;
		cropParams.outputX = 250;
		cropParams.outputY = 250;
	}
	/**
	 * 展示选择相册或相机对话框
	 */
	private void showChoosephotoDialog() {
		// Each opening of the chooser gets a new target file, so a later photo does not overwrite
		// the previous one.
		setCropParams(null);
		TakePhotoDialog dialog = new TakePhotoDialog(this,new ChoosePhotoListener() {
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
	
	@Override
	public void onLeftClick() {
		setFinish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed after setFinish and returns true; other keys keep the default handling.
		boolean flag = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			setFinish();	
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	private void setFinish(){
		// Without a change no result is set, so the caller gets the activity's default result.
		if(updateHead||updateName){
			setResult(UPDATE_INFO);
		}
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for the three crop codes go to CropHelper with this activity as the CropHandler;
		// the second switch then handles this screen's own request codes.
		switch (requestCode) {
		// 拍照、相册、裁剪的返回交给 CropHelper 处理
		case CropHelper.REQUEST_CROP:
		case CropHelper.REQUEST_CAMERA:
		case CropHelper.REQUEST_PICK:
			CropHelper.handleResult(this, requestCode, resultCode, data);
			break;
		}
		// Only RESULT_OK results are used, and data is read directly. QQ and email only change the
		// screen here, not stored user values.
		if(resultCode==RESULT_OK){
		switch (requestCode) {
			//修改姓名
		case NAME:
			updateName = true;
			String name = data.getStringExtra("value");
			tv_name.setText(name);
			break;
		case QQ:
			String qq = data.getStringExtra("value");
			tv_qq.setText(qq);
			break;
		case EMAIL:
			String email = data.getStringExtra("value");
			tv_email.setText(email);
			break;
		// Returning OK from authentication locks the same rows as a pending status, but the avatar
		// row stays as it was.
		case RENGZHENG:
			tv_rengzheng.setText("认证中");
			setEnableAndArrow();
			break;
		}
		}
	}
	
	@Override
	public void onFailed(String message) {
		T.ss("操作失败！");
	}
	@Override
	public void onCancel() {
		
	}
	@Override
	public void onSuccess(Uri uri) {
		// The Base64 string must exist before uploadImage runs because the request reads
		// base64Imag.
		base64Imag = StringUtil.GetImageStr(uri.getPath());
		uploadImage(uri);
	}

	@Override
	public void handleIntent(Intent intent, int requestCode) {
		// Starting the crop helper's intent from this activity makes its result come back through
		// onActivityResult with the same code.
		startActivityForResult(intent, requestCode);
	}

	@Override
	public CropParams getCropParams() {
		return cropParams;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are reported in onResume and onPause so each visit is counted under
		// 个人资料.
		MobclickAgent.onPageStart("个人资料"); // 统计页面
	    MobclickAgent.onResume(this);          // 统计时长
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人资料"); 
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onComplete(Platform platform, int action, HashMap res) {
		// Only the user-info action is handled; unionid is null if the result map has no such key.
		if(action == Platform.ACTION_USER_INFOR){
			final String unionid = (String)res.get("unionid");
			// This callback comes off the main thread, so the request is sent through mHand.
			mHand.post(new Runnable() {
				@Override
				public void run() {
					updatePersonInfo("wechat_id", unionid);
				}
			});
		}
	}
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
        // Only the user-info action raises a toast, sent as a message so it is shown by mHand.
        if(action == Platform.ACTION_USER_INFOR){
        	mHand.sendEmptyMessage(ERROR);
        }
	}
	@Override
	public void onCancel(Platform platform, int action) {
        if(action == Platform.ACTION_USER_INFOR){
        	mHand.sendEmptyMessage(CANCEL);
        }
	}
	/**
	 * Declared here but assigned at the start of onCreate, before any callback that uses it.
	 */
	private Handler mHand;
	
}
