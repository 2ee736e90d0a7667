/*
 * Shows a paged, pull-to-refresh list of quotes requested with status "3" and opens a detail
 * screen for the tapped quote. Pulling down reloads from page 1, pulling up asks for the next
 * page, and each response either replaces or extends quoteList, shows the empty view, or rolls the
 * page number back. The inherited page and pageSize fields drive the request, and the adapter and
 * the click handler both read the same quoteList.
 */
package com.obrinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.SalesmanQuoteAdapter;
import com.obrinia.baomanyi.QuoteOrderDetailActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.QuoteBean;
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

public class CheckedQuoteFrag extends BaseFragment {
	
	private CustomRefreshLayout mPtrFrame;
	private ListView listview;
	private SalesmanQuoteAdapter mAdapter;
	private List<QuoteBean> quoteList = new ArrayList<QuoteBean>(); 
	/**
	 * The same value is sent as "statu" in the request, given to the adapter, and passed as
	 * "status" to the detail screen.
	 */
	private final String status ="3";
	private String identityType ="1";
	private LinearLayout ll_noData;
	private TextView tv_noData;
	private ImageView iv_noData;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.quote_frag, null,false);
		// Reset before the first load so the first response clears rather than appends.
		page =1;
		initView(view);
		initEvent();
		getMyQuoteList();
		return view;
	}
	
	private void initView(View view){
		ll_noData =(LinearLayout)view.findViewById(R.id.ll_noData);
		tv_noData =(TextView)view.findViewById(R.id.tv_noData);
		iv_noData =(ImageView)view.findViewById(R.id.iv_noData);
		mPtrFrame = (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		listview =(ListView)view.findViewById(R.id.listview);
		mAdapter = new SalesmanQuoteAdapter(mActivity,quoteList,status);
		listview.setAdapter(mAdapter);
	}
	
	private void initEvent(){
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) { //上拉加载更多
				// The page is advanced before the request; a later empty or failed reply
				// decrements it so the same page is retried next time.
				page++;
				getMyQuoteList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				page =1;
				getMyQuoteList();
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(mActivity,QuoteOrderDetailActivity.class);
				// position indexes quoteList directly, which is the list the adapter shows.
				intent.putExtra("order_id", quoteList.get(position).getOrder_id());
				intent.putExtra("expdate", quoteList.get(position).getExpdate());
				intent.putExtra("carNumber", quoteList.get(position).getCar_number());
				intent.putExtra("type", identityType);
				intent.putExtra("status", status);
				intent.putExtra("price", quoteList.get(position).getPrice()); //报价金额
				startActivity(intent);
			}
		});
		
	}
	/***
	 * 获取已查看的报价列表
	 */
	private void getMyQuoteList(){
		Map<String,String> map =new HashMap<String,String>();
		map.put("token", getUserToken());
		map.put("statu", status);
		map.put("page", page+"");			
		map.put("limit",pageSize);
		HttpSender sender =new HttpSender(HttpUrl.getQuoteList, "获取已查看询价订单", map,new MyOnHttpResListener() {
			
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// Called first so the pull indicator stops whatever code comes back.
				mPtrFrame.refreshComplete();
				if("0001000".equals(code)){
					HttpBaseList<QuoteBean> bean =(HttpBaseList<QuoteBean>) GsonUtil.getInstance().json2List(json,new TypeToken<HttpBaseList<QuoteBean>>(){}.getType());
					List<QuoteBean> objList =bean.getData();
					if(objList!=null&&objList.size()>0){
						// Page 1 replaces the list, and later pages append; a success with an
						// empty list changes nothing on screen.
						if(page ==1){
							quoteList.clear();
						}
						quoteList.addAll(objList);
						mAdapter.notifyDataSetChanged();
						ll_noData.setVisibility(View.GONE);
						mPtrFrame.setVisibility(View.VISIBLE);
					}
				}else if("0001002".equals(code)){ //没有数据
					// No data on page 1 swaps the list for the empty view; on a later page the
					// counter steps back, e.g. from 3 to 2.
					if(page ==1){
						ll_noData.setVisibility(View.VISIBLE);
						tv_noData.setText("啊哦~一个客户也没有\n继续加油吧");
						iv_noData.setImageResource(R.drawable.nana_yuyuezixun_none);
						mPtrFrame.setVisibility(View.GONE);
					}else{
						page--;
						T.ss("无更多数据啦！");
					}
				}
				else{
					// Other codes roll back only past page 1, so page never drops below 1.
					if(page >1){
						page--;
					}
					T.ss(msg);
				}
			}
		},true);
		sender.setContext(mActivity);
		sender.sendPost();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("车险报价-已查看");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车险报价-已查看");
	}
}
