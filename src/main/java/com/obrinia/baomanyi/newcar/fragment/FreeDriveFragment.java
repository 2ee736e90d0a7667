/*
 * Shows the user's free test-drive orders in a pull-to-refresh list and opens a web page for the
 * tapped order. onCreateView builds the views, wires the pull handlers and fetches the first page.
 * Pulling down resets the inherited page counter to 1, and pulling up advances it; both then call
 * getFreeDriveList. Each response replaces driveList, appends to it or shows the empty panel. The
 * adapter holds that same list instance, so it only needs to be notified.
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
 * 新车咨询 -> 免费试驾
 */
public class FreeDriveFragment extends BaseFragment {
	
	private ListView listview;
	private CustomRefreshLayout mPtrFrame;
	private LinearLayout ll_noData;
	private ImageView iv_noData;
	private TextView tv_noData;
	private NewCarMyQuoteAdapter mAdapter;
	/**
	 * Backing list handed to the adapter in initView. It is cleared and refilled in place and
	 * never reassigned, so the adapter keeps showing it.
	 */
	private List<NewCarOrderListBean> driveList = new ArrayList<NewCarOrderListBean>();
	
	/**
	 * Request type sent to the list endpoint in getFreeDriveList.
	 */
	private String type = "2";
	private String url = "";
	private String id = "";
	
	
	/**
	 * One Intent reused for every tap. Each tap overwrites its target class and the three extras.
	 */
	Intent intent = new Intent();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.free_quote_frag, null, false);
		initView(view);
		initEvent();
		// The first load uses whatever page value the base class holds; only the pull handlers set
		// page explicitly.
		getFreeDriveList();
		return view;
	}

	private void initView(View view) {
		ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		iv_noData = (ImageView) view.findViewById(R.id.iv_noData);
		
		mPtrFrame = (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		listview = (ListView) view.findViewById(R.id.listview);
		mAdapter = new NewCarMyQuoteAdapter(mActivity, driveList);
		listview.setAdapter(mAdapter);
	}

	private void initEvent() {
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// Advance before fetching so the request asks for the next page. A failed response
				// steps it back.
				page++;
				getFreeDriveList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Page 1 makes the response handler clear driveList before adding, so the old rows
				// are replaced.
				page = 1;
				getFreeDriveList();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position is used directly as an index into driveList.
				String agency_status = driveList.get(position).getAgency_status();
				if (!StringUtil.isBlank(agency_status)) {
					// Status "1" opens the free test-drive page keyed by style id. Any other
					// non-blank status, e.g. "2", opens AgencyDetailWebViewActivity keyed by
					// getAgency_id().
					if ("1".equals(agency_status)) {
						url = HttpUrl.H5FreeDrive_MyQuote;
						id = driveList.get(position).getStyle_id();
						intent.setClass(mActivity, NewCarFreeWebViewActvity.class);
					} else {
						url = HttpUrl.H5AgencyDetail_MyQuote;
						id = driveList.get(position).getAgency_id();
						intent.setClass(mActivity, AgencyDetailWebViewActivity.class);
					}
				} else {
					// A blank status makes the tap do nothing.
					return;
				}
				intent.putExtra("id", id);
				intent.putExtra("url", url);
				intent.putExtra("orderid", driveList.get(position).getOrder_id());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 获取免费试驾列表
	 */
	private void getFreeDriveList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken() );
		map.put("type", type);
		map.put("limit", pageSize);
		// page is sent as text, e.g. 3 becomes "3"; limit and the token come from the base class.
		map.put("page", page+"");
		HttpSender sender = new HttpSender(HttpUrl.newCarQuoteCenter, "获取免费试驾", map,
				new OnHttpResListener() {
					
					@Override
					public void onComplete(String json, String code, String msg, String data) {
						// Stop the pull indicator first, whatever the response code.
						mPtrFrame.refreshComplete();
						// Only this code counts as success. Any other code takes the rollback
						// branch below.
						if ("0001000".equals(code)) {
							HttpBaseList<NewCarOrderListBean> bean = (HttpBaseList<NewCarOrderListBean>) GsonUtil.getInstance().json2List(json, new TypeToken<HttpBaseList<NewCarOrderListBean>>() {}.getType());
							List<NewCarOrderListBean> objList = bean.getData();
							if (objList != null && objList.size()>0) {
								ll_noData.setVisibility(View.GONE);
								mPtrFrame.setVisibility(View.VISIBLE);
								// Page 1 replaces the rows and later pages append. For example, 10
								// rows plus a page-2 response of 10 gives 20.
								if(page == 1){
									driveList.clear();
								}
								driveList.addAll(objList);
								mAdapter.notifyDataSetChanged();
							} else {
								// An empty first page hides the list behind the empty panel. An
								// empty later page only shows a toast and leaves the list as it
								// is.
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
							// Undo the load-more increment so the next pull asks for the same page
							// again. For example, page 3 fails, drops to 2, and the next pull
							// requests 3. A failed page 1 stays at 1.
							if (page > 1) {
								page--;
							}
							T.ss(msg);
						}
					}
				}, true);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so each visible period is
		// reported as one page view.
		MobclickAgent.onPageStart("新车免费试驾");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新车免费试驾");
	}
	
	
}
