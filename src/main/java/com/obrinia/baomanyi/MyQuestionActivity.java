/*
 * Lists the user's questions page by page from the server, and a tap on a row opens that
 * question's detail screen. onCreate builds the views and fetches page 1. The pull handler either
 * resets page to 1 (refresh) or increments it (load-more), then calls the same request. The
 * response callback replaces the list on page 1, appends on later pages, and shows the empty view
 * when page 1 has no rows. On a failed later page it steps page back so that page is asked for
 * again.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.WenDaAdapter;
import com.obrinia.baomanyi.webviewactivity.AskQuestionDetailActivity;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.WenDaListBean;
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的提问
 */
public class MyQuestionActivity extends BaseActivity {
	/**
	 * One Intent serves every row tap; each tap overwrites its class and extras before starting
	 * the activity.
	 */
	Intent intent = new Intent();
	/** 网络请求字段 **/
	private ArrayList<WenDaListBean> list = new ArrayList<WenDaListBean>();
	private String type = "3";
	/** TIP 无消息视图*/
	private LinearLayout ll_noData;
	private TextView tv_noData;
	private ImageView iv_noData;

	private ListView listview;
	private WenDaAdapter wenDaAdapter;

	private CustomRefreshLayout mPtrFrame;
	/**
	 * This is false for the request made in onCreate and true once a pull gesture has fired; it is
	 * only handed on to HttpSender.
	 */
	private boolean isFreshload;
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_question);
		isFreshload = false;
		initView();
		myQuestionList();
	}

	private void initView() {
		ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);
		tv_noData = (TextView) findMyViewById(R.id.tv_noData);
		iv_noData = (ImageView) findMyViewById(R.id.iv_noData);
		listview = (ListView) findMyViewById(R.id.listview);
		wenDaAdapter = new WenDaAdapter(MyQuestionActivity.this, list, type);
		listview.setAdapter(wenDaAdapter);
		
		mPtrFrame = (CustomRefreshLayout) findViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		pull();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> partent, View v, int position, long id) {
				// position indexes list directly, which holds because this ListView has no header
				// views.
				WenDaListBean obj = list.get(position);
				intent.setClass(MyQuestionActivity.this, AskQuestionDetailActivity.class);
				intent.putExtra("source_id", obj.getSubject_id());
				intent.putExtra("source_type", "1");
				startActivity(intent);
			}
		});
	}

	private void myQuestionList() {
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		// page starts at 1 and is changed only by the pull handler and by the failure branch of
		// the callback.
		baseMap.put("page", page + "");
		baseMap.put("limit", "10");

		HttpSender sender = new HttpSender(HttpUrl.myQuestion, "我的提问", baseMap, new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// Called first so the refresh or load-more indicator stops whatever the outcome.
				mPtrFrame.refreshComplete();
				// Only this code counts as success; any other code shows msg as a toast.
				if ("0001000".equals(code)) {
					HttpBaseList<WenDaListBean> objList = (HttpBaseList<WenDaListBean>) GsonUtil.getInstance().json2List(json,
							new TypeToken<HttpBaseList<WenDaListBean>>() {
							}.getType());
					if (objList.getData() == null || objList.getData().size() <= 0) {
						// An empty first page clears the old rows and shows the no-questions view,
						// while an empty later page only shows a toast.
						if (page == 1) {
							list.clear();
							wenDaAdapter.notifyDataSetChanged();
							tv_noData.setText(R.string.no_myquestion);
							ll_noData.setVisibility(View.VISIBLE);
							iv_noData.setImageResource(R.drawable.nana_wodetiwen_none);
						}else {
							T.ss("无更多数据啦！");
							ll_noData.setVisibility(View.GONE);
						}
						return;
					}
					if (page == 1) {
						list.clear();
					}
					mPtrFrame.setVisibility(View.VISIBLE);
					ll_noData.setVisibility(View.GONE);
					list.addAll(objList.getData());
					wenDaAdapter.notifyDataSetChanged();
				} else {
					// Example: load-more raises page from 2 to 3; if that request fails, page
					// drops back to 2, so the next load-more asks for 3 again.
					if (page > 1) {
						page--;
					}
					T.ss(msg);
				}
			}
		}, isFreshload);
		sender.setContext(MyQuestionActivity.this);
		sender.sendPost();
	}

	public void pull() {
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				isFreshload = true;
				page++;
				myQuestionList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isFreshload = true;
				page = 1;
				myQuestionList();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的提问"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的提问");
		MobclickAgent.onPause(this);
	}
}
