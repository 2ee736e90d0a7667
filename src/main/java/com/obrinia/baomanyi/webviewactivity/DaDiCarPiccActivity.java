/*
 * Hosts an insurance purchase page from the "url" extra and hides the title bar once the window is
 * attached. getH5Args returns null rather than a map. Back presses go through a confirmation
 * dialog instead of leaving directly, so the user has to confirm before leaving the filled-in
 * form.
 */
package com.obrinia.baomanyi.webviewactivity;

import android.os.Bundle;
import android.view.View;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseWebviewActivity;
import com.obrinia.views.MyDialog2;
import com.obrinia.views.ProgressWebView;
import com.titlebar.CustomTitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 投保界面
 *
 */
public class DaDiCarPiccActivity extends BaseWebviewActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		mWebview = (ProgressWebView) findViewById(R.id.webview);
		initWebView();
		String linkUrl = getIntent().getStringExtra("url");
		loadUrl(linkUrl);
	}

	@Override
	public void onAttachedToWindow() {
		CustomTitleBar titleView = (CustomTitleBar) findMyViewById(R.id.title_bar);
		titleView.setVisibility(View.GONE);
	}

	@Override
	protected Map<String, String> getH5Args() {
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("买保险支付页面（H5）");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("买保险支付页面（H5）");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Replaces the default back behaviour entirely; super is not called.
	 */
	@Override
	public void onBackPressed() {
		showExitDialog();
	}
	
	/**
	 * Only the right button ("确定") calls back(). The left button ("取消") has an empty handler, so
	 * choosing it does not leave the activity.
	 */
	private void showExitDialog() {
		MyDialog2 mDialog = new MyDialog2(this, "如果返回，您将丢失已填写的内容。是否确定返回？",
				"取消", "确定", "", new MyDialog2.ConfirmListener() {
					@Override
					public void onClickRight() {
						back();
					}

					@Override
					public void onClickLeft() {
						
					}
				});
		mDialog.show();
	}
}
