/*
 * Lists the agent's posted dynamics with pull-to-refresh and load-more paging, and lets entries be
 * added or deleted. The "agent" extra picks life or car endpoints once in onCreate, and both list
 * and delete requests use those stored URLs. Each fetched page lands in the list the adapter
 * shows; deletes start from the adapter's onDelete callback, pass a confirmation dialog and remove
 * the row once the server accepts. A RESULT_OK from the add screen reloads from page 1.
 */
package com.obrinia.baomanyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obrinia.adapter.MyDynamicApapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AgentDynamicListABean;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.obrinia.views.MyDialog2;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter calls back through DynamicCallback when a row's delete is tapped.
 */
public class MyDynamicActivity extends BaseActivity implements MyDynamicApapter.DynamicCallback {
	MyDynamicApapter adapter;
	/**
	 * The adapter holds this same list, so changing it and calling notifyDataSetChanged updates
	 * the view.
	 */
	List<AgentDynamicListABean.AgentDynamicListBean> list = new ArrayList<AgentDynamicListABean.AgentDynamicListBean>();
	/**
	 * Row index kept from the dialog confirmation until the delete response removes that row.
	 */
	private int position_deletedynamic;

	private String getAgentDynamic;// 代理人各类动态列表
	private String deleteAgentDynamic;// 删除代理人各类动态
	private LinearLayout ll_noData;
	private ListView listview;
	private CustomRefreshLayout mPtrFrame;
	private String agent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dynamic_list);
		// Must run before the first request, otherwise the list URL field is still null.
		whichAgentDynamic();
		initView();
		getAgentDynamicList();
	}

	@Override
	public void onRightClick() {
		// Any agent value other than "life", null included, is sent on as "car"; request code 100
		// is the one onActivityResult checks.
		Intent intent = new Intent(this,AddDynamicActivity.class);
		if ("life".equals(agent)) {
			intent.putExtra("agent", "life");
		}else {
			intent.putExtra("agent", "car");
		}

		startActivityForResult(intent, 100);
	}

	private void whichAgentDynamic() {
		// A missing extra gives null, which "life".equals handles without error and which selects
		// the car endpoints.
		agent = getIntent().getStringExtra("agent");
		if ("life".equals(agent)) {//人寿
			getAgentDynamic = HttpUrl.getLifeAgentDynamic;
			deleteAgentDynamic = HttpUrl.deleteLifeAgentDynamic;
		} else {
			getAgentDynamic = HttpUrl.getCarAgentDynamic;
			deleteAgentDynamic = HttpUrl.deleteCarAgentDynamic;
		}
	}

	private void initView() {
		ll_noData = (LinearLayout) findViewById(R.id.ll_noData);
		listview = (ListView) findMyViewById(R.id.listview);
		mPtrFrame = (CustomRefreshLayout) findViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		adapter = new MyDynamicApapter(mActivity, list,this);
		listview.setAdapter(adapter);
		pull();
	}

	private void getAgentDynamicList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("user_id", getUserId_2());
		// page is inherited from BaseActivity and changed by the pull handlers; each request asks
		// for 10 items.
		map.put("page", page + "");
		map.put("limit", "10");
		HttpSender sender = new HttpSender(getAgentDynamic, "动态列表", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// Called first for every response code so the pull indicator stops even on
				// failure.
				mPtrFrame.refreshComplete();
				if ("0001000".equals(code)) {
					AgentDynamicListABean obj = GsonUtil.getInstance().json2Bean(data, AgentDynamicListABean.class);
					// A null bean and a null list are both treated as an empty page.
					List<AgentDynamicListABean.AgentDynamicListBean> objList = obj != null ? obj.getList() : null;
					if (objList != null && objList.size() > 0) {
						// 加载数据
						if (page == 1) {
							list.clear();
						}
						mPtrFrame.setVisibility(View.VISIBLE);
						ll_noData.setVisibility(View.GONE);
						list.addAll(objList);
						adapter.notifyDataSetChanged();
					} else {
						// An empty first page shows the no-data view; an empty later page keeps
						// the rows and only shows a toast.
						if (page == 1) {
							ll_noData.setVisibility(View.VISIBLE);
						} else {
							T.ss("无更多数据啦！");
							ll_noData.setVisibility(View.GONE);
						}
					}
				} else if ("0001002".equals(code)) {
					// Code 0001002 is handled the same as an empty list.
					if (page == 1) {
						ll_noData.setVisibility(View.VISIBLE);
					} else {
						T.ss("无更多数据啦！");
						ll_noData.setVisibility(View.GONE);
					}
				} else {
					// Undoes the load-more increment so the next pull asks for the same page
					// again; page 1 stays at 1.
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

	private void deleteDynamicDialog(final int position) {
		MyDialog2 deleteDynamicDialog = new MyDialog2(mActivity, "您确定删除吗？", "取消", "确定", "",
				new MyDialog2.ConfirmListener() {
					@Override
					public void onClickRight() {
						position_deletedynamic = position;
						// The index goes into a field so the response handler removes the same row
						// whose id was sent.
						deleteAgentDynamic(list.get(position_deletedynamic).getId());
					}

					@Override
					public void onClickLeft() {
					}
				});
		deleteDynamicDialog.show();
	}

	private void deleteAgentDynamic(String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("id", id);
		HttpSender sender = new HttpSender(deleteAgentDynamic, "各类经纪人动态列表---删除", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				mPtrFrame.refreshComplete();
				if ("0001000".equals(code)) {
					// The row is removed by the stored index only after the server accepts the
					// delete.
					list.remove(position_deletedynamic);
					adapter.notifyDataSetChanged();
					// Marks this screen's result as RESULT_OK for the activity that started it.
					setResult(Activity.RESULT_OK);
					T.ss("删除动态成功！");
				} else {
					T.ss(msg);
				}
			}
		}, false);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	/**
	 * Starts false for the first load and is set true by either pull gesture, then passed to
	 * HttpSender with each list request.
	 */
	private boolean isFreshload = false;

	public void pull() {
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// Load-more raises page before requesting; the error branch of the response lowers
				// it again.
				page++;
				isFreshload = true;
				getAgentDynamicList();

			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isFreshload = true;
				// Resetting page to 1 makes the response clear the list before adding rows.
				page = 1;
				getAgentDynamicList();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// Request code 100 comes from onRightClick's launch of AddDynamicActivity.
			case 100:
				// A successful add re-fetches from page 1, with the current isFreshload value.
				page = 1;
				getAgentDynamicList();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDelete(int position) {
		// Asks for confirmation instead of deleting right away.
		deleteDynamicDialog(position);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Same page name as onPageEnd so the analytics events pair up.
		MobclickAgent.onPageStart("我的动态"); // [统计页面]
		MobclickAgent.onResume(this); // 友盟统计
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的动态");
		MobclickAgent.onPause(this); // 友盟统计
	}
}
