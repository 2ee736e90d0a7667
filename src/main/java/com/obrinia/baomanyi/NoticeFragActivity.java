/*
 * Shows platform notices in a paged list with pull-to-refresh and pull-to-load-more, using the
 * page and pageSize fields inherited from BaseActivity. getSystemNotice replaces the list when
 * page is 1 and appends otherwise. Empty or failed later pages step page back so the next
 * load-more asks for the same page again. Tapping a notice posts a "viewed" request, then opens
 * the notice in a web view whatever the result. A success lowers the stored notice count and sets
 * RESULT_OK for NoticeCenterAct. onResume resets to page 1 and reloads each time the screen comes
 * to the front.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.adapter.NoticeAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.NoticeBean;
import com.obrinia.bean.NoticeBigBean;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeFragActivity extends BaseActivity{
	private CustomRefreshLayout mPtrFrame;
	/**
	 * False for the first load in onCreate and true after any pull; passed as HttpSender's last
	 * argument for list loads.
	 */
	private boolean isFreshload;
	private ListView listview;
	private LinearLayout ll_noData;
	private ImageView iv_noData;
	private TextView tv_noData;
	private NoticeAdapter mAdapter;
	/**
	 * Same instance as the adapter's data, so clear and addAll plus notifyDataSetChanged update
	 * the rows.
	 */
	private List<NoticeBean> noticeList = new ArrayList<NoticeBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_center_frag);
		isFreshload = false;
		page = 1;
		initView();
		initEvent();
		getSystemNotice();
	}
	
	private void initView(){
		ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);
		tv_noData = (TextView) findMyViewById(R.id.tv_noData);
		iv_noData = (ImageView) findMyViewById(R.id.iv_noData);
		listview = findMyViewById(R.id.listview);
		mAdapter = new NoticeAdapter(mActivity, noticeList);
		listview.setAdapter(mAdapter);
		mPtrFrame = (CustomRefreshLayout) findViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
	}
	
	private void initEvent(){
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// page is raised before the request; the response handler lowers it again if the
				// page is empty or fails, e.g. 3 back to 2.
				isFreshload = true;
				page++;
				getSystemNotice();
			}
			
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				setFrush();
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				checkSystemNotice(position);
				
			}
		});
	}
	
	/**
	 * Resetting page to 1 makes the handler clear the old rows before adding the new ones.
	 */
	private void setFrush() {
		isFreshload = true;
		page = 1;
		getSystemNotice();
	}
	
	/**
	 * position is final so the callback can read the tapped notice.
	 */
	private void checkSystemNotice(final int position){
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("notice_id", noticeList.get(position).getId());
		HttpSender sender = new HttpSender(HttpUrl.checkSystemNotice, "查看系统通知", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				if("0001000".equals(code)){
					int noticeNumber = SharePref.server().getNoticeNumber();
					// The count never goes below zero, e.g. 1 becomes 0 and 0 stays 0.
					if(noticeNumber > 0){
						noticeNumber--;
						SharePref.server().setNoticeNumber(noticeNumber);
					}
					goToWebView(noticeList.get(position).getTitle(), noticeList.get(position).getLocation_url(), "");
					// The result reaches NoticeCenterAct as request 101 when this screen finishes,
					// making it reload its counts.
					setResult(RESULT_OK);
				}else{
					// On failure the notice still opens, but no count is lowered and no result is
					// set.
					goToWebView(noticeList.get(position).getTitle(), noticeList.get(position).getLocation_url(), "");
				}
				
			}
		}, true);
		sender.setContext(mActivity);
		sender.sendPost();
	}
	
	private void getSystemNotice(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("page", "" + page);
		map.put("limit", pageSize);
		HttpSender sender = new HttpSender(HttpUrl.getSystemNotice, "获取平台公告", map, new MyOnHttpResListener() {
			
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// Called first on every response, so the pull header stops whatever the outcome.
				mPtrFrame.refreshComplete();
				if("0001000".equals(code)){
					NoticeBigBean obj = GsonUtil.getInstance().json2Bean(data, NoticeBigBean.class);
					if(obj != null){
						List<NoticeBean> objList = obj.getNotice();
						if(objList != null && objList.size() > 0){
							// Page 1 replaces the rows; page 2 and later append, e.g. page 2's
							// items follow page 1's.
							if(page == 1){
								noticeList.clear();
							}
							ll_noData.setVisibility(View.GONE);
							mPtrFrame.setVisibility(View.VISIBLE);
							listview.setVisibility(View.VISIBLE);
							noticeList.addAll(objList);
							mAdapter.notifyDataSetChanged();
						}else{
							// An empty first page shows the empty-state view; an empty later page
							// rolls page back and reports there is no more data.
							if(page == 1){
								ll_noData.setVisibility(View.VISIBLE);
								tv_noData.setText("没有新公告");
								iv_noData.setImageResource(R.drawable.message_no1);
								listview.setVisibility(View.GONE);
							}else{
								page--;
								T.ss("无更多数据啦！");
							}
						}
					}else{
						// A body that parses to null shows the empty state on any page, without
						// rolling page back.
						ll_noData.setVisibility(View.VISIBLE);
						tv_noData.setText("没有新公告");
						iv_noData.setImageResource(R.drawable.message_no1);
						listview.setVisibility(View.GONE);
					}
				}else if("0001002".equals(code)){
					// Code "0001002" is handled like an empty list.
					if(page == 1){
						ll_noData.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
						tv_noData.setText("没有新公告");
						iv_noData.setImageResource(R.drawable.message_no1);
					}else{
						page--;
						T.ss("无更多数据啦！");
					}
				}else{
					// On any other code, page is rolled back only above 1, so a failed first load
					// stays on page 1.
					if(page > 1){
						page--;
					}
					T.ss(msg);
				}
			}
		}, isFreshload);
		sender.setContext(mActivity);
		sender.sendPost();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setFrush();
		MobclickAgent.onPageStart("平台公告");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("平台公告");
		MobclickAgent.onPause(this);
	}
}
