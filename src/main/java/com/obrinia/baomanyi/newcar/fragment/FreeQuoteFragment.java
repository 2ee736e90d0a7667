/*
 * Lists the user's free price-quote orders with pull-to-refresh paging and opens a web page for
 * the tapped order. onCreateView clears isFreshload, builds the views and loads the first page.
 * The pull handlers set isFreshload, reset or advance the inherited page counter, and call
 * getFreeQuoteList. That method sends type "1" with isFreshload as the request's final flag. Its
 * response handler replaces quoteList, appends to it or shows the empty panel, and the adapter
 * reads that same list.
 */
package com.obrinia.baomanyi.newcar.fragment;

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
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.adapter.NewCarMyQuoteAdapter;
import com.obrinia.baomanyi.webviewactivity.AgencyDetailWebViewActivity;
import com.obrinia.baomanyi.webviewactivity.NewCarFreeWebViewActvity;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.NewCarOrderListBean;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.OnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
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
 * 新车咨询 -> 免费询价
 */
public class FreeQuoteFragment extends BaseFragment {
	
	private ListView listview;
	private CustomRefreshLayout mPtrFrame;
	
	private LinearLayout ll_noData;
	private ImageView iv_noData;
	private TextView tv_noData;
	
	private NewCarMyQuoteAdapter mAdapter;
	/**
	 * The adapter's own data list. It is cleared and refilled in place and never reassigned, so
	 * notifyDataSetChanged is enough to redraw.
	 */
	private List<NewCarOrderListBean> quoteList = new ArrayList<NewCarOrderListBean>();
	
	private String type = "1";
	/**
	 * False until the first pull, then true. onCreateView clears it, each pull handler sets it,
	 * and nothing else changes it. So the initial load sends false and every later request sends
	 * true.
	 */
	private boolean isFreshload;
	private String url = "";
	private String id = "";
	
	/**
	 * Shared across taps. The target class and the url, id and orderid extras are overwritten on
	 * each tap.
	 */
	Intent intent = new Intent();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.free_quote_frag, null, false);
		// Cleared on every view creation, so a recreated view's first load sends false again.
		isFreshload = false;
		initView(view);
		initEvent();
		// Initial fetch with page as the base class holds it; only the pull handlers assign page
		// here.
		getFreeQuoteList();
		return view;
	}

	private void initView(View view) {
		ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		iv_noData = (ImageView) view.findViewById(R.id.iv_noData);
		mPtrFrame = (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		listview = (ListView) view.findViewById(R.id.listview);
		mAdapter = new NewCarMyQuoteAdapter(mActivity, quoteList);
		listview.setAdapter(mAdapter);
	}

	private void initEvent() {
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// The flag and page are set before the fetch because getFreeQuoteList reads both
				// when it builds the request.
				isFreshload = true;
				page++;
				getFreeQuoteList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isFreshload = true;
				// Page 1 makes the response handler clear quoteList before adding, so a refresh
				// replaces the old rows.
				page = 1;
				getFreeQuoteList();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// This local url hides the field and starts empty on each click. A blank
				// agency_status opens nothing.
				String url = "";
				// position is used directly as an index into quoteList.
				String agency_status = quoteList.get(position).getAgency_status();
				if (!StringUtil.isBlank(agency_status)) {
					// Status "1" opens the free-quote page with the row's style id. Any other
					// non-blank status, e.g. "2", opens the agency page with its agency id.
					if ("1".equals(agency_status)) {
						url = HttpUrl.H5FreeQuote_MyQuote;
						id = quoteList.get(position).getStyle_id();
						intent.setClass(mActivity, NewCarFreeWebViewActvity.class);//免费咨询
					} else {
						url = HttpUrl.H5AgencyDetail_MyQuote;
						id = quoteList.get(position).getAgency_id();
						intent.setClass(mActivity, AgencyDetailWebViewActivity.class);//经销商页面
					}
				} else {
					return;
				}
				// The same three keys are written on every tap, so the reused intent carries only
				// this row's values.
				intent.putExtra("url", url);
				intent.putExtra("id", id);
				intent.putExtra("orderid", quoteList.get(position).getOrder_id());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 获取免费询价列表
	 */
	private void getFreeQuoteList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken() );
		map.put("type", type);
		map.put("limit", pageSize);
		// page goes out as text, e.g. 2 becomes "2". limit, page and the token come from the base
		// class.
		map.put("page", page+"");
		HttpSender sender = new HttpSender(HttpUrl.newCarQuoteCenter, "获取免费询价", map,
				new OnHttpResListener() {
					
					@Override
					public void onComplete(String json, String code, String msg, String data) {
						// End the pull animation before anything else, on success or failure.
						mPtrFrame.refreshComplete();
						if ("0001000".equals(code)) {
							// The full json body is parsed into a list envelope, and only its data
							// list is used as rows.
							HttpBaseList<NewCarOrderListBean> bean = (HttpBaseList<NewCarOrderListBean>) GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<NewCarOrderListBean>>() {}.getType());
							List<NewCarOrderListBean> objList = bean.getData();
							if (objList != null && objList.size()>0) {
								ll_noData.setVisibility(View.GONE);
								mPtrFrame.setVisibility(View.VISIBLE);
								// On page 1 the list is replaced; otherwise rows are appended. For
								// example, 10 shown plus 10 from page 2 gives 20.
								if(page == 1){
									quoteList.clear();
								}
								quoteList.addAll(objList);
								mAdapter.notifyDataSetChanged();
							} else {
								// No rows on the first page swaps the list for the empty panel. No
								// rows on a later page keeps the list and only shows a toast.
								if (page == 1) {
									ll_noData.setVisibility(View.VISIBLE);
									tv_noData.setText(mActivity.getResources().getString(R.string.no_newcar_advise));
									iv_noData.setImageResource(R.drawable.nana_xinchezixun_none);
									mPtrFrame.setVisibility(View.GONE);
								}else{
									T.ss("无更多数据啦！");
								}
							}
						} else {
							// On failure, roll back a load-more increment so the next pull retries
							// that page. For example, page 4 fails, drops to 3, and the next pull
							// asks for 4 again. Page 1 is left as it is.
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
	public void onResume() {
		super.onResume();
		// Reported as a page start here and as the matching end in onPause, using the same name.
		MobclickAgent.onPageStart("新车免费询价");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新车免费询价");
	}
	
	
	
	
}
