/*
 * Shows an example image of how to fill in a form, in a window sized to its content and closed by
 * a touch outside. The intent's "type" extra picks the bundled invoice or driving licence picture.
 * Any other value is passed to ImgLoader as the image to load, and the bitmap arrives in onBitmap,
 * which sets it as the layout background.
 */
package com.obrinia.baomanyi;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.obrinia.base.BaseActivity;
import com.obrinia.common.imgloader.BitmapCallback;
import com.obrinia.common.imgloader.ImgLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 如何填写信息
 */
public class HowWriteImageActivity extends BaseActivity implements BitmapCallback{

	LinearLayout ll_photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_write);
		initView();
	}

	private void initView() {
		Window dialogWindow = getWindow();
		// Sizes the window to its content rather than the full screen.
		dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		setFinishOnTouchOutside(true);
		ll_photo = (LinearLayout) findMyViewById(R.id.ll_photo);
		String type = getIntent().getStringExtra("type");
		if("faPiao".equals(type)){
			ll_photo.setBackgroundResource(R.drawable.invoice);
		}else if("driving_license".equals(type)){
			ll_photo.setBackgroundResource(R.drawable.driving_license);
		}else{
			loadingPhoto(type);
		}
	}
	

	private void loadingPhoto(String type) {
		// This activity is the callback, so the result comes back through onBitmap.
		ImgLoader.getInstance().load(this, type, this);
	}

	@Override
	public void onBitmap(Bitmap bitmap) {
    	// Passing getResources() gives the drawable the display's density.
    	Drawable drawable = new BitmapDrawable(getResources(), bitmap);
    	ll_photo.setBackgroundDrawable(drawable);	
	}

	@Override
	protected void onResume() {
		super.onResume();
		 // The same page name is used in onPageEnd, so the analytics page span is paired.
		 MobclickAgent.onPageStart("如何填写行驶证信息");
		 MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("如何填写行驶证信息");
		MobclickAgent.onPause(this);
	}

}
