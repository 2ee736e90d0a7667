/*
 * Shows a paged list of inquiry records, requested ten per page, with pull-to-refresh reloading
 * page 1 and pull-up loading the next page. The adapter holds the same list object the callback
 * changes, so notifyDataSetChanged shows the appended rows. Every response stops the refresh
 * indicator. A page 1 with no data swaps the list for an empty-state view, and a later page with
 * no data only shows a toast. A failed request rolls the page counter back.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.LifePeopleInquiryAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.LifePeopleInquiryBean;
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
import java.util.List;
import java.util.Map;

public class LifePeopleInquiryActivity extends BaseActivity {
	private CustomRefreshLayout mPtrFrame;
	private LinearLayout ll_noData;
	private LifePeopleInquiryAdapter adapter;
	private ListView listview;
	int page = 1;
	/**
	 * The adapter keeps this exact list instance, so it must be changed in place (clear, addAll),
	 * never reassigned.
	 */
	List<LifePeopleInquiryBean> list = new ArrayList<LifePeopleInquiryBean>();
	/**
	 * False for the first load in onCreate and true after any pull; passed as HttpSender's last
	 * argument.
	 */
	private boolean isFreshload;
	private TextView tv_noData;
	private ImageView iv_noData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_inquiry);
		isFreshload = false;
		initView();
		getAgentList();
	}

	private void initView() {
		tv_noData = (TextView) findViewById(R.id.tv_noData);
		iv_noData = (ImageView) findMyViewById(R.id.iv_noData);
		listview = (ListView) findViewById(R.id.listview);
		ll_noData = (LinearLayout) findViewById(R.id.ll_noData);

		mPtrFrame = (CustomRefreshLayout) findViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		adapter = new LifePeopleInquiryAdapter(mActivity, list);
		listview.setAdapter(adapter);

		// 设置刷新
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				isFreshload = true;
				// The page is raised before the request; the error branch of the callback lowers
				// it again.
				page++;
				getAgentList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isFreshload = true;
				page = 1;
				getAgentList();
			}
		});
	}

	/**
	 * 获取寿险经纪人咨询列表
	 */
	private void getAgentList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("page", page + "");
		map.put("limit", "10");
		HttpSender sender = new HttpSender(HttpUrl.getAdviceAgentList, "询价中心的寿险经纪人咨询", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// Called first so the refresh or load-more indicator stops whatever the outcome.
				mPtrFrame.refreshComplete();
				if ("0001000".equals(code)) {
					HttpBaseList<LifePeopleInquiryBean> objList = (HttpBaseList<LifePeopleInquiryBean>) GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<LifePeopleInquiryBean>>() {
					}.getType());
					if (objList != null && objList.getData() != null && objList.getData().size() > 0) {
						// Clearing only on page 1 makes a refresh replace the rows while later
						// pages append; an empty page-1 result skips the clear and hides the list
						// instead.
						if (page == 1) {
							list.clear();
						}
						mPtrFrame.setVisibility(View.VISIBLE);
						ll_noData.setVisibility(View.GONE);
						list.addAll(objList.getData());
						adapter.notifyDataSetChanged();
					} else {
						if (page == 1) {
							tv_noData.setText(R.string.no_lifeprice_pro);
							iv_noData.setImageResource(R.drawable.nana_shouxianzixun_none);
							mPtrFrame.setVisibility(View.GONE);
							ll_noData.setVisibility(View.VISIBLE);
						} else {
							T.ss("无更多数据啦！");
							mPtrFrame.setVisibility(View.VISIBLE);
							ll_noData.setVisibility(View.GONE);
						}
					}
				} else if ("0001002".equals(code)) {
					if (page == 1) {
						tv_noData.setText(R.string.no_lifeprice_pro);
						iv_noData.setImageResource(R.drawable.nana_shouxianzixun_none);
						mPtrFrame.setVisibility(View.GONE);
						ll_noData.setVisibility(View.VISIBLE);
					} else {
						T.ss("无更多数据啦！");
						mPtrFrame.setVisibility(View.VISIBLE);
						ll_noData.setVisibility(View.GONE);
					}
				} else {
					// Rolling back lets the next pull-up retry the same page: a failed page 3
					// leaves page at 2, so the next load-more asks for 3 again. A failed page 1
					// stays at 1.
					if (page > 1) {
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
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("寿险经纪人咨询中心");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("寿险经纪人咨询中心");
		MobclickAgent.onPause(this);
	}
}
