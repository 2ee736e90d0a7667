/*
 * Shows the user's direct-client friends as a paged list with pull-to-refresh, load-more, a search
 * entry and a tappable empty state. Each request posts token, page and pageSize to
 * HttpUrl.getFriendsList and parses the whole json as HttpBaseList of MyFriendBean; page 1
 * replaces mList and later pages append. Empty results go through whenDateIsNull, which tells a
 * first empty page apart from the end of the data. The search row passes the rows loaded so far to
 * MyFriendSearchAct.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.MyFriendAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.MyFriendBean;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFriendActivity extends BaseActivity implements OnClickListener {
	private ListView listView;
	/**
	 * Shared with the adapter and handed to the search screen, so it holds every page loaded so
	 * far.
	 */
	private List<MyFriendBean> mList = new ArrayList<>();
	private MyFriendAdapter mAdapter;
	private LinearLayout ll_search, ll_back;
	private CustomRefreshLayout mPtrFrame;
	private LinearLayout ll_noData;
	private TextView tv_noData;
	private ImageView iv_noData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_friend);
		initView();
		getMyFriendList();
	}

	private void initView() {
		ll_search = (LinearLayout) findMyViewById(R.id.ll_search);
		ll_back = (LinearLayout) findMyViewById(R.id.ll_back);
		ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);
		tv_noData = (TextView) findMyViewById(R.id.tv_noData);
		iv_noData = (ImageView) findMyViewById(R.id.iv_noData);
		listView = (ListView) findMyViewById(R.id.listview);
		mAdapter = new MyFriendAdapter(this, mList);
		listView.setAdapter(mAdapter);
		mPtrFrame = (CustomRefreshLayout) findViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		ll_search.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		// Tapping the empty view retries from page 1.
		ll_noData.setOnClickListener(this);
		setPull();
	}

	/**
	 * Starts false for the first load and is set true by either pull gesture before it is passed
	 * to HttpSender.
	 */
	private boolean isFreshload = false;

	private void setPull() {
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				//到底加载
				isFreshload = true;
				// page is raised before the request; the error branch lowers it again.
				page++;
				getMyFriendList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isFreshload = true;
				page = 1;
				getMyFriendList();
			}
		});
	}

	private void getMyFriendList() {
		HashMap<String, String> baseMap = new HashMap<>();
		baseMap.put("token", getUserToken());
		baseMap.put("page", page + "");
		// pageSize comes from BaseActivity and is already a String, as the map requires.
		baseMap.put("limit", pageSize);
		HttpSender sender = new HttpSender(HttpUrl.getFriendsList, "我的好友列表", baseMap, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// Stops the pull indicator for every response code, failures included.
				mPtrFrame.refreshComplete();
				if ("0001000".equals(code)) {
					// Parses the full json envelope, not just data, with a Gson TypeToken so the
					// generic element type survives erasure; the cast is unchecked.
					HttpBaseList<MyFriendBean> bean = (HttpBaseList<MyFriendBean>) GsonUtil.getInstance().json2List(json,
							new TypeToken<HttpBaseList<MyFriendBean>>() {
							}.getType());
					List<MyFriendBean> objList = bean.getData();
					if (objList != null && objList.size() > 0) {
						if (page == 1) {
							mList.clear();
						}
						mList.addAll(objList);
						mAdapter.notifyDataSetChanged();
						mPtrFrame.setVisibility(View.VISIBLE);
						ll_noData.setVisibility(View.GONE);
						// The search row appears only once at least one friend has been loaded.
						ll_search.setVisibility(View.VISIBLE);
					} else {
						whenDateIsNull();
					}
				} else if ("0001002".equals(code)) {
					// Code 0001002 follows the same empty path as an empty list.
					whenDateIsNull();
				} else {
					// Rolls back the load-more increment so a retry asks for the same page; page 1
					// stays at 1.
					if (page > 1) {
						page--;
					}
					T.ss(msg);
				}
			}
		}, isFreshload);
		sender.setContext(this);
		sender.sendPost();
	}

	private void whenDateIsNull() {
		// On page 1, list and search are hidden and the invite prompt with its image is shown; on
		// later pages the rows stay and only a toast appears.
		if (page == 1) {
			ll_search.setVisibility(View.GONE);
			ll_noData.setVisibility(View.VISIBLE);
			tv_noData.setText("您还没有直接客户，快去邀请吧！Ta买保险，您得奖励哦~");
			iv_noData.setImageResource(R.drawable.hq_zjkhnone);
			mPtrFrame.setVisibility(View.GONE);
		} else {
			//无更多情况，发送黑白提示
			ll_search.setVisibility(View.VISIBLE);
			T.ss("无更多数据啦！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_noData:
			// Clears the rows before reloading page 1 from the empty view.
			mList.clear();
			page = 1;
			getMyFriendList();
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_search:
			Intent intent = new Intent(mActivity, MyFriendSearchAct.class);
			// Only the friends loaded so far are passed; the cast works because mList is an
			// ArrayList, which is Serializable.
			intent.putExtra("mList", (Serializable) mList);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd share this page name so the events pair up.
		MobclickAgent.onPageStart("我的好友(直接客户)"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的好友(直接客户)");
		MobclickAgent.onPause(this);
	}
}
