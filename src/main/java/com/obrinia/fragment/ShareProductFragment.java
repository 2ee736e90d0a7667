/*
 * Lists the shareable products of one section in a paged pull-to-refresh list. The section id and
 * product type come from the fragment arguments under "title_id" and "title". After event-bus
 * registration in onCreate, a ProductShaiXuanEvent whose titleId matches this section stores its
 * json as the search filter and reloads page 1. getProductList posts the token, section, search
 * and paging values, and creatProductList merges the result into mList, which the adapter shares.
 * Tapping a row logs an analytics event and opens the product's web page.
 */
package com.obrinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.adapter.ProductAdapter;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.webviewactivity.LifeProductWebviewActivity;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.ProductBean;
import com.obrinia.bean.ProductBean.ProductsBean;
import com.obrinia.common.Config;
import com.obrinia.common.eventbus.ProductShaiXuanEvent;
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

import org.greenrobot.eventbus.Subscribe;

public class ShareProductFragment extends BaseFragment{
	private static final String TITLE_ID = "title_id";
	private ListView listview;
	private LinearLayout ll_noData;
	private TextView tv_noData;
	private CustomRefreshLayout mPtrFrame;
	private List<ProductsBean> mList = new ArrayList<ProductBean.ProductsBean>();
	private ProductAdapter mAdapter;
	/**
	 * Set to false only for a filter-triggered load and back to true in every response; it is
	 * passed to HttpSender as its last argument.
	 */
	private boolean isFreshload = true;
	private String title_id;
	private String search;
	private String search_title_id;
	private List<String> youMengLsit = new ArrayList<>();//友盟统计
	/**
	 * Gates the "no more data" toast. It is false for the initial load and set to true by
	 * load-more; refresh and filter loads leave it unchanged.
	 */
	private boolean isNotMore = true;
	private String product_type;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_listview, container, false);
		initView(view);
		initEvent();
		// Arguments must have been set by whoever created the fragment, with TITLE_ID and "title"
		// keys.
		Bundle b =getArguments();
		title_id = b.getString(TITLE_ID);
		product_type = b.getString("title");
		isNotMore =false;
		page = 1;
		getProductList();
		return view;
	}

	public static ShareProductFragment newInstance(int position) {
		ShareProductFragment pageFragment = new ShareProductFragment();

		return pageFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// registerEventBus is inherited. The @Subscribe method below is what receives the posted
		// ProductShaiXuanEvent objects.
		registerEventBus();
	}

	
	private void initView(View view) {
		ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		
		listview = (ListView) view.findViewById(R.id.listview);
		mAdapter = new ProductAdapter(mActivity, mList);
		listview.setAdapter(mAdapter);
		
		mPtrFrame = (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
	}
	private void initEvent() {
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				page++;
				// Allows the toast when a later page comes back empty.
				isNotMore = true;
				getProductList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Refresh only resets the page and keeps search, so an active filter stays in
				// force.
				page = 1;
				getProductList();
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				initYouMeng(position);
				
				Intent intent = new Intent(getActivity(),LifeProductWebviewActivity.class);
				// The product's url is relative and is prefixed with the configured H5 base.
				intent.putExtra("url", Config.Link.getH5Url()+mList.get(position).getUrl());
				intent.putExtra("title", mList.get(position).getName());
				intent.putExtra("productId", mList.get(position).getProduct_id()+"");
				intent.putExtra("enterid", "2");
				intent.putExtra("ctype", "2");
				intent.putExtra("company", mList.get(position).getCompany());
				intent.putExtra("pname", mList.get(position).getName());
				intent.putExtra("product_type", product_type);
				startActivity(intent);
			}
		});
}
	
	private void initYouMeng(int position) {
		// The list is reused: it is emptied, then filled with the fixed tag and the tapped
		// product's name before being sent.
		youMengLsit.clear();
		youMengLsit.add("shareBMYPro");
		youMengLsit.add(mList.get(position).getName());
		MobclickAgent.onEvent(mContext, youMengLsit, 1, "productList");
	}

	@Subscribe
	public void onSelectProductEvent(ProductShaiXuanEvent event){
		search_title_id = event.titleId;
		// search_title_id is stored even when the event targets another section; the response
		// handler later compares it with title_id.
		if(search_title_id.equals(title_id)){
			search = event.json;
			isFreshload = false;
			page = 1;
			getProductList();
		}
	}
	
	
	private void getProductList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("section_id", title_id);
		map.put("search", search);
		map.put("limit", pageSize);
		map.put("page", page + "");
		HttpSender sender = new HttpSender(HttpUrl.getSharePruductList, " 获取分享产品列表", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				mPtrFrame.refreshComplete();
				isFreshload = true;
				// If an event for another section arrived after the filter was set,
				// search_title_id no longer matches and search is dropped when this response
				// lands, so later loads go out unfiltered.
				if(search!=null){
					if(!search_title_id.equals(title_id)){
						search = null;
					}
				}
				if ("0001000".equals(code)) {
					ProductBean objBean = GsonUtil.getInstance().json2Bean(data, ProductBean.class);
					if(objBean !=null){
						List<ProductsBean> products = objBean.getProducts();
						creatProductList(products);
					}
				} else {
					// Undoes the load-more increment so the next pull-up retries the same page.
					if (page > 1) {
						page--;
					}
					T.ss(msg);
				}
			}
		},isFreshload);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	private void creatProductList(List<ProductsBean> products) {
		// A non-empty result replaces mList on page 1 and appends on later pages. An empty page 1
		// shows the empty view; an empty later page only shows a toast, and only when isNotMore is
		// true.
		if (products != null && products.size() > 0) {
			ll_noData.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.VISIBLE);
			listview.setVisibility(View.VISIBLE);
			if (page == 1) {
				mList.clear();
			}
			mList.addAll(products);
			mAdapter.notifyDataSetChanged();

		}else if(page ==1){
			ll_noData.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
			tv_noData.setText("还没有该类的保险产品哟");
		}else{
			if(isNotMore){
			T.ss("无更多数据啦！");}
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("寿险-产品分享");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("寿险-产品分享");
	}

}
