/*
 * Shows a question-and-answer detail page loaded from the fixed HttpUrl.H5WenDaDetail address
 * rather than from an intent URL. onCreate keeps the "source_id" and "source_type" extras in
 * fields, and both getH5Args and the right title-bar button read them later. Tapping the right
 * button opens ReportActivity carrying those two values. Page tracking goes through MobclickAgent
 * in onResume and onPause.
 */
package com.obrinia.baomanyi.webviewactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.ReportActivity;
import com.obrinia.base.BaseWebviewShareActivity;
import com.obrinia.http.HttpUrl;
import com.obrinia.utils.L;
import com.obrinia.views.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AskQuestionDetailActivity extends BaseWebviewShareActivity{
	private String source_id;
	private String source_type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_question_detail);
		// The fields are filled before loadUrl, so they are already set by the time getH5Args or
		// onRightClick reads them.
		source_id = getIntent().getStringExtra("source_id");
		source_type = getIntent().getStringExtra("source_type");
		mWebview = (ProgressWebView) findViewById(R.id.webview);
		initWebView();
		loadUrl(HttpUrl.H5WenDaDetail);
	}
	
	@Override
    public void onAttachedToWindow() {
        L.e("onAttachedToWindow");
        titleBar.setRightTxtColor(R.color.orange_color);
    }
	
	@Override
	public void onRightClick() {
		Intent intent = new Intent(this,ReportActivity.class);
		intent.putExtra("source_id", source_id);
		intent.putExtra("source_type", source_type);
		startActivity(intent);
	}
	
	@Override
	protected Map<String, String> getH5Args() {
		Map<String, String> map = new HashMap<String, String>();
		// source_type is not sent here; the map holds only id, when it is non-empty, and userId.
		if (!TextUtils.isEmpty(source_id)) {
			map.put("id", source_id);
		}
		map.put("userId", getUserId_2());
		return map;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("问答详情（H5）");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("问答详情（H5）");
		MobclickAgent.onPause(this);
	}
}
