/*
 * Shows a paged list of the user's honors for either a car or a life agent, with load-more paging,
 * deleting, and adding or editing via AddHonorActivity. whichAgentDynamic picks the list and
 * delete URLs from the "agent" extra before the first fetch. getAgentHonorList requests one page
 * of ten using the shared page counter; load-more increments the counter before calling it, and
 * the response either replaces the list on page 1 or appends to it. Delete and edit callbacks come
 * from the adapter by position, and a successful add or edit reloads from page 1.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obrinia.adapter.MyHonorApapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AgentHonorListBean;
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

/**
 * @desc 我的荣誉
 */
public class MyHonorListActivity extends BaseActivity implements MyHonorApapter.SaleCarCallback {
	private CustomRefreshLayout mPtrFrame;
	private ListView listview;
	private LinearLayout ll_noData;
	MyHonorApapter adapter;
	/**
	 * Value of the "agent" extra; "car" picks the car URLs, and any other value, including none,
	 * picks the life URLs.
	 */
	private String agent; //区分车险经纪人还是人寿经纪人的动态
	private String agentHonorList;
	private String deleteAgentHonor;
	Intent intent=new Intent();
	/**
	 * 1-based page number sent with each request; onLoadMoreBegin advances it and a failed request
	 * steps it back.
	 */
	int page=1;
	private boolean isFreshload;
	List<AgentHonorListBean.ListBean> list=new ArrayList<AgentHonorListBean.ListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_honor_list);
		whichAgentDynamic();
		initView();
		getAgentHonorList();
	}

	@Override
	public void onRightClick() {
		Intent intent=new Intent(this,AddHonorActivity.class);
		// Passes "life" only when agent is exactly "life"; every other value is sent as "car".
		if ("life".equals(agent)) {
			intent.putExtra("agent", "life");
		}else {
			intent.putExtra("agent", "car");
		}
		startActivityForResult(intent, 100);
	}

	// 区分车险经纪人还是人寿经纪人的动态
	private void whichAgentDynamic() {
		agent=getIntent().getStringExtra("agent");
		if ("car".equals(agent)) {
			agentHonorList=HttpUrl.getCarAgentHonorList;
			deleteAgentHonor=HttpUrl.deleteCarAgentHonor;
		}else {
			agentHonorList=HttpUrl.getLifeAgentHonorList;
			deleteAgentHonor=HttpUrl.deleteLifeAgentHonor;
		}
	}

	private void initView() {
		ll_noData=(LinearLayout)findMyViewById(R.id.ll_noData);
		mPtrFrame = (CustomRefreshLayout)findMyViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeFooterRelateObject(this);
		//底部加载更多的
		mPtrFrame.setMode(PtrFrameLayout.Mode.LOAD_MORE);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new MyHonorApapter(mActivity, list,this);
		listview.setAdapter(adapter);
		pull();
	}

	//获取各类经纪人荣誉列表
	private void getAgentHonorList() {
		Map<String, String> map = new HashMap<String, String>();
		if ("car".equals(agent)) {
			// Only the car list request carries a token; both send the user id.
			map.put("token", getUserToken());
		}
		map.put("user_id", getUserId_2());
		map.put("create_dt", "DESC");
		map.put("limit", "10");
		map.put("page", ""+page);
		HttpSender sender = new HttpSender(agentHonorList, "各类经纪人荣誉列表", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				mPtrFrame.refreshComplete();
				if ("0001000".equals(code)) {
					AgentHonorListBean obj = GsonUtil.getInstance().json2Bean(data, AgentHonorListBean.class);
					List<AgentHonorListBean.ListBean> objList=obj.getList();
					if (objList != null && objList.size() > 0) {
						// Page 1 replaces the list, while later pages append, so a reload after an
						// edit starts fresh instead of duplicating rows.
						if (page==1) {
							list.clear();
						}
						mPtrFrame.setVisibility(View.VISIBLE);
						ll_noData.setVisibility(View.GONE);
						list.addAll(objList);
						adapter.notifyDataSetChanged();
					} else{
						if (page==1) {
							list.clear();
							adapter.notifyDataSetChanged();
							ll_noData.setVisibility(View.VISIBLE);
						}else {
							T.ss("无更多数据啦！");
							ll_noData.setVisibility(View.GONE);
						}
					}
				} else if ("0001002".equals(code)) {
					if (page==1) {
						list.clear();
						adapter.notifyDataSetChanged();
					}
					ll_noData.setVisibility(View.VISIBLE);
				}  else if ("2401101".equals(code)) {
					if (page==1) {
						list.clear();
						adapter.notifyDataSetChanged();
					}
					ll_noData.setVisibility(View.VISIBLE);
				} else {
					// Undoes the increment made by load-more so the next attempt asks for the same
					// page again, e.g. page 2 fails and the counter returns to 1.
					if (page>1) {
						page--;
					}
					T.ss(msg);
				}
			}
		},isFreshload);
		sender.setContext(mActivity);
		sender.sendPost();
	}
	
	//删除各类经纪人荣誉
	private void deleteAgenctHonor(String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("id", id);
		HttpSender sender = new HttpSender(deleteAgentHonor, "各类经纪人荣誉列表---删除", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				mPtrFrame.refreshComplete();
				if ("0001000".equals(code)) {				
					// Removes the row at the position saved by onDelete before the request was
					// sent.
					list.remove(position_deletehonor);
					adapter.notifyDataSetChanged();
					// Reports a change to whichever screen started this one.
					setResult(RESULT_OK);
					T.ss("删除荣誉成功！");
				} else {
					T.ss(msg);
				}
			}
		}, false);
		sender.setContext(mActivity);
		sender.sendPost();
	}
	
	public void pull() {

		// Only load-more is handled; the layout is in LOAD_MORE mode and the refresh callback does
		// nothing.
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				page++;
				// Set on the first load-more and never set back, so every later list request
				// passes true to HttpSender.
				isFreshload=true;
				getAgentHonorList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
			}
		});
	}
	private int position_deletehonor;
	@Override
	public void onDelete(int position) {
		// Kept in a field because the delete callback needs the row position after the request
		// returns.
		position_deletehonor=position;
		deleteAgenctHonor(list.get(position).getId());
	}
	
	@Override
	public void onEdit(int position) {
		// Reuses the shared intent field; every extra is rewritten on each call, so values from an
		// earlier edit are replaced.
		intent.setClass(mActivity, AddHonorActivity.class);
		intent.putExtra("tag", "item");
		intent.putExtra("agent", agent);
		intent.putExtra("id", list.get(position).getId());
		intent.putExtra("title", list.get(position).getTitle());
		intent.putExtra("content", list.get(position).getIntro());
		intent.putExtra("picture", list.get(position).getPicture()); 
		startActivityForResult(intent, 100);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==RESULT_OK) {
			// Add and edit both use request code 100, and a successful result reloads from page 1.
			if (requestCode==100) {
				page=1;
				getAgentHonorList();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的荣誉");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的荣誉");
		MobclickAgent.onPause(this);
	}
}
