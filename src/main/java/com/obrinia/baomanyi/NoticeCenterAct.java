/*
 * Lists the notification-center categories returned by the server. Tapping a row opens that
 * category's screen for a result, and a RESULT_OK return reloads the counts. The list field is the
 * same instance the adapter displays, so the response handler refills it in place. Rows are
 * matched to screens by position: 0 notices, 1 and 3 messages with titles "1" and "2", 2 dynamics.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.NoticeCenterAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.NoticeCenterBean;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类描述：通知中心
 */
public class NoticeCenterAct extends BaseActivity{
	
	private ListView listview;
	private NoticeCenterAdapter adapter;
	/**
	 * Shared with NoticeCenterAdapter; updates are made by clear and addAll, followed by
	 * notifyDataSetChanged.
	 */
	List<NoticeCenterBean> list = new ArrayList<NoticeCenterBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_center_act);
		initViews();
	
		getNoticeCenterList();
	}
	
	public void initViews(){
		listview = findMyViewById(R.id.listview);
		adapter = new NoticeCenterAdapter(mActivity, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent = new Intent();
				// Each branch reads the row at its own index, so a tap assumes the server returned
				// at least that many rows. The unread count is passed as a String through "" +
				// concatenation.
				if(position == 0){
					intent.setClass(mActivity, NoticeFragActivity.class);
					intent.putExtra("unread_num", "" + list.get(0).getUnread_num());
					// Request code 101 marks the notice screen, which lowers its own stored count;
					// message and dynamic screens use 100.
					startActivityForResult(intent, 101);
				}else if(position == 1){
					intent.setClass(mActivity, MessageFragActivity.class);
					intent.putExtra("unread_num", "" + list.get(1).getUnread_num());
					intent.putExtra("title", "1");
					startActivityForResult(intent, 100);
				}else if(position == 2){
					intent.setClass(mActivity, DynamicActivity.class);
					intent.putExtra("unread_num", "" + list.get(2).getUnread_num());
					startActivityForResult(intent, 100);
				}else{
					intent.setClass(mActivity, MessageFragActivity.class);
					intent.putExtra("unread_num", "" + list.get(3).getUnread_num());
					intent.putExtra("title", "2");
					startActivityForResult(intent, 100);
				}
			}
		});
	}
	

	private void getNoticeCenterList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getNoticeCenterList, "通知中心一级页面", map, new MyOnHttpResListener(){
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// On success code "0001000" the full json, not just data, is parsed as an
				// HttpBaseList. A null or empty list keeps the rows already shown.
				if("0001000".equals(code)){
					HttpBaseList<NoticeCenterBean> objList = GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<NoticeCenterBean>>(){}.getType());
					if(objList.getData() != null){
						if(objList.getData().size() > 0){
							list.clear();
							list.addAll(objList.getData());
							adapter.notifyDataSetChanged();
						}
					}
				}else{
					T.ss(msg);
				}
			}
		});
		sender.setContext(mActivity);
		sender.sendPost();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled returns change nothing.
		if(resultCode == RESULT_OK){
			if(requestCode == 100){
				// The stored message count drops by one per RESULT_OK return and never goes below
				// zero: 3 becomes 2, 0 stays 0. The list is then fetched again.
				int messageNumber = SharePref.server().getMessageNumber();
				if(messageNumber > 0){
					messageNumber--;
					SharePref.server().setMessageNumber(messageNumber);
				}
				getNoticeCenterList();
			}else if(requestCode == 101){
				// Only a reload here, because NoticeFragActivity lowers the notice count itself
				// before returning RESULT_OK.
				getNoticeCenterList();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause to time this page.
		MobclickAgent.onPageStart("通知中心");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("通知中心");
		MobclickAgent.onPause(this);
	}
}
