/*
 * Shows how many registered clients the user has at four levels, fetched from the server once when
 * the screen is created. initView binds the four count fields and a link that opens
 * MyFriendActivity; getMyRegisterClient then fills the counts when the response arrives. The title
 * bar's right action opens a common-questions web page.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.bean.RegisterClientBean;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.titlebar.CustomTitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class RegisterClientAct extends BaseActivity {

	private CustomTitleBar title_bar;
	private TextView tv_look, tv_num1, tv_num2, tv_num3, tv_num4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_client);
		initView();
		getMyRegisterClient();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs once the window is attached, after initView has already bound title_bar in
		// onCreate.
		title_bar.setRightTxtColor(R.color.text_extra_color);
	}

	private void initView() {
		title_bar = (CustomTitleBar) findMyViewById(R.id.title_bar);
		tv_look = (TextView) findMyViewById(R.id.tv_look);
		tv_num1 = (TextView) findMyViewById(R.id.tv_num1);
		tv_num2 = (TextView) findMyViewById(R.id.tv_num2);
		tv_num3 = (TextView) findMyViewById(R.id.tv_num3);
		tv_num4 = (TextView) findMyViewById(R.id.tv_num4);
		tv_look.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						MyFriendActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRightClick() {
		// 常见问题
		goToWebView("常见问题", HttpUrl.H5OftenQuestionMyClient, "");
	}

	/**
	 * 获取注册除的客户数量
	 */
	private void getMyRegisterClient() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getMyRegisterClient, "我的注册客户",
				baseMap, new MyOnHttpResListener() {

					@Override
					public void onComplete(String json, String code,
							String msg, String data) {
						// Only this code is success; any other shows the server message and the
						// counts keep the values from the layout.
						if ("0001000".equals(code)) {// 成功
							RegisterClientBean obj = GsonUtil.getInstance()
									.json2Bean(data,
											RegisterClientBean.class);
							// A null parse result leaves the counts untouched.
							if (obj != null) {
								// Appending an empty string turns each level into text; passing a
								// bare int to setText would be taken as a string resource id.
								tv_num1.setText(obj.getLevel1() + "");
								tv_num2.setText(obj.getLevel2() + "");
								tv_num3.setText(obj.getLevel3() + "");
								tv_num4.setText(obj.getLevel4() + "");
							}
						} else {
							T.ss(msg);
						}
					}

				});
		sender.setContext(mActivity);
		sender.sendPost();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("注册客户");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("注册客户");
		MobclickAgent.onPause(this);
	}

}
