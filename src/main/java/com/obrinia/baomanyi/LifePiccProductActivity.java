/*
 * Lists insurance products for the section passed in through the intent, with pull-to-refresh,
 * load-more and a filter popup. getProductList posts productId, the current filter string and the
 * page, then creatProductList replaces or extends productList, which backs ProductAdapter. Filter
 * options come from the first response only; every later refresh, load-more or filter confirmation
 * clears isFirst. The popup is shown from the filter bar and hides that bar while open. Dismissing
 * the popup, or confirming it through onButtonClick, shows the bar again, and confirming also
 * reloads page 1 with the chosen filter. A tapped product opens LifeProductWebviewActivity with
 * details from that row.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.adapter.ProductAdapter;
import com.obrinia.baomanyi.webviewactivity.LifeProductWebviewActivity;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ProductBean;
import com.obrinia.common.Config;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.obrinia.views.PopWindows_baoxian;
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购买保险的中间页的设置
 */
public class LifePiccProductActivity extends BaseActivity implements PopWindows_baoxian.onButtonClickListener,View.OnClickListener {




	private ListView listview;
	private LinearLayout ll_noData,ll_shaixuan;
	private CustomRefreshLayout mPtrFrame;
	private ProductAdapter mAdapter;
	private boolean isFreshload;
	/**
	 * productId is what gets sent as section_id; search holds the filter JSON from the popup and
	 * is null until a filter is confirmed.
	 */
	private String section_id = "0", productId,productName,search;
	private List<ProductBean.FilterBean> filterList = new ArrayList<>();
	private List<ProductBean.ProductsBean> productList = new ArrayList<>();
	/**
	 * Reused for every analytics event and cleared each time, so each event carries exactly two
	 * labels.
	 */
	private List<String> youMengLsit = new ArrayList<>();// 存放友盟标识
	private PopWindows_baoxian mPopWindow;
	private View line;
	private TextView  tv_title,tv_noData;
	/**
	 * True only until the first refresh, load-more or filter action, so filter options are set
	 * from the first response alone.
	 */
	private boolean isFirst = true;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buybaoxian);
		productName = getIntent().getStringExtra("productName");
		productId = getIntent().getStringExtra("productId");
		initView();
		initEvent();
		getProductList();
	}



	private void initView() {
		// One popup instance lives for the whole activity; its listeners are attached in
		// setPopWindowEvent.
		mPopWindow = new PopWindows_baoxian(mActivity, this,"2");
		line = (View) findMyViewById(R.id.line);
		ll_shaixuan = (LinearLayout) findMyViewById(R.id.ll_shaixuan);
		ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);
		tv_noData = (TextView) findMyViewById(R.id.tv_noData);
		tv_title = (TextView) findMyViewById(R.id.tv_title);
		tv_title.setText(productName);
		listview = (ListView) findMyViewById(R.id.listview);
		mAdapter = new ProductAdapter(mActivity, productList);
		listview.setAdapter(mAdapter);
		mPtrFrame = (CustomRefreshLayout) findMyViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
	}

	private void initEvent() {
		setPopWindowEvent();// 设置弹出筛选框的监听
		setPull();// 设置上拉刷新
		ll_shaixuan.setOnClickListener(this);
		((LinearLayout)findMyViewById(R.id.ll_back)).setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 友盟统计
				initYouMeng(position);
				Intent intent = new Intent(mActivity, LifeProductWebviewActivity.class);
				// Position indexes productList directly because that same list backs mAdapter, and
				// every extra is read from the tapped row.
				intent.putExtra("url", Config.Link.getH5Url() + productList.get(position).getUrl());
				intent.putExtra("title", productList.get(position).getName());
				intent.putExtra("enterid", "1");
				intent.putExtra("productId", productList.get(position).getProduct_id()+"");// 产品id
				intent.putExtra("ctype", "2");
				intent.putExtra("company",productList.get(position).getCompany());
				intent.putExtra("pname", productList.get(position).getName());
				intent.putExtra("product_type",productName);
				startActivity(intent);
			}
		});
	}

	/**
	 * 友盟统计什么保险，对哪款产品感兴趣
	 */
	private void initYouMeng(int position) {
		youMengLsit.clear();
		youMengLsit.add("shareBMYPro");
		youMengLsit.add(productList.get(position).getName());

		MobclickAgent.onEvent(mContext, youMengLsit, 1, "productList");
	}

	private void setPopWindowEvent() {
		// 设置筛选框点击外部事件
		mPopWindow.setCancelOnClickOutside(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopWindow.dismiss();
				ll_shaixuan.setVisibility(0); // 当筛选框消失的时候，显示筛选布局
			}
		});
		// 设置筛选框返回事件
		mPopWindow.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isBack = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mPopWindow.dismiss();
					ll_shaixuan.setVisibility(0); // 当筛选框消失的时候，显示筛选布局
					isBack = true;
				}
				// Returns true only for the back key, so other keys still reach their default
				// handling.
				return isBack;
			}
		});
	}

	/**
	 * Posts token, section, filter, page size and page; on success it parses the data field rather
	 * than the whole JSON into a ProductBean.
	 */
	private void getProductList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("section_id", productId); 
		map.put("search", search);
		map.put("limit", pageSize);
		map.put("page", page + "");
		HttpSender sender = new HttpSender(HttpUrl.getPruductList, "获取产品列表", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				mPtrFrame.refreshComplete();
				if ("0001000".equals(code)) {
					ProductBean objBean = GsonUtil.getInstance().json2Bean(data, ProductBean.class);
					if (objBean != null) {
						List<ProductBean.ProductsBean> products = objBean.getProducts();
						creatProductList(products);// 创建产品列表
						List<ProductBean.FilterBean> filter = objBean.getFilter();
						// Later responses skip this step, so the filter choices stay as the first
						// page delivered them.
						if (isFirst) {// 只有第一次过来的时候，才设置筛选数据源
							if (filter != null && filter.size() > 0) {
								filterList.clear();
								filterList.addAll(filter);
								mPopWindow.setFilteList(filterList);
							}
						}
					}
				} else {
					// Undoes the load-more increment on failure so the next attempt asks for the
					// same page.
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

	/**
	 * 创建保险产品列表
	 * */
	private void creatProductList(List<ProductBean.ProductsBean> products) {
		// A non-empty result always makes the list visible again, undoing an earlier empty state.
		if (products != null && products.size() > 0) {
			ll_noData.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.VISIBLE);
			listview.setVisibility(View.VISIBLE);
			if (page == 1) {
				productList.clear();
			}
			productList.addAll(products);
			mAdapter.notifyDataSetChanged();
		} else {
			// Only an empty first page switches to the no-data view; an empty later page leaves
			// the rows shown and just shows a toast.
			if (page == 1) {
				ll_noData.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			    listview.setVisibility(View.GONE);
			    tv_noData.setText("还没有该类的保险产品哟");
			} else {
				T.ss("无更多数据啦！");
			}
		}
	}

	/** 设置下拉刷新 */
	public void setPull() {
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

			// Clearing isFirst here keeps later responses from resetting the filter options.
			public void onLoadMoreBegin(final PtrFrameLayout frame) {
				page++;
				isFreshload = true;
				isFirst = false;
				getProductList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				page = 1;
				isFreshload = true;
				isFirst = false;
				getProductList();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			back();
			break;
		case R.id.ll_shaixuan:// 筛选
			// Hides the bar with INVISIBLE rather than GONE, so the layout keeps its space while
			// the popup hangs from line.
			mPopWindow.showAsDropDown(line, 0);
			ll_shaixuan.setVisibility(View.INVISIBLE);// 弹出筛选框时，隐藏掉筛选的布局
			break;
		}
	}


	@Override
	public void onButtonClick(String json) {// 筛选条件确定后
		// Stores the confirmed filter and restarts from page 1, so creatProductList replaces the
		// old rows instead of appending to them.
		search = json;
		isFirst = false;
		isFreshload = false;
		page = 1;
		getProductList();
		mPopWindow.dismiss();
		ll_shaixuan.setVisibility(View.VISIBLE); // 当筛选框消失的时候，显示筛选布局
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("寿险产品列表页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("寿险产品列表页面");
		MobclickAgent.onPause(this);
	}


}
