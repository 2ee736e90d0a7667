/*
 * Shows one tab of the user's orders, filtered by a pay status that the tab type fixes when the
 * fragment is created, as a paged list with pull-to-refresh and load-more. The list reloads from
 * page 1 when a filter event arrives on the EventBus, and that event also replaces the type
 * filter. Tapping a row opens the car or life order detail screen for a result. The row button, or
 * a pay result from that screen, first fetches the product's H5 URLs, and judgeJumpToWhere then
 * picks which web page to open from the row's pay status. The fetched URLs sit in fields between
 * those two calls.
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
import com.obrinia.adapter.OrderAdapter;
import com.obrinia.baomanyi.CarOrderDetailActivity;
import com.obrinia.baomanyi.LifeOrderDetailActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.webviewactivity.LifeProductWebviewActivity;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.OrderBean;
import com.obrinia.bean.ProductUrlBean;
import com.obrinia.common.Config;
import com.obrinia.common.eventbus.FinishEvent;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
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

import org.greenrobot.eventbus.Subscribe;

public class FragmentOrder extends BaseFragment implements OrderAdapter.OnButtonClickListenser {
	/**
	 * Tab type read from the arguments in onCreate; it decides order_status.
	 */
	private int status;

	private ListView listview;
	private OrderAdapter mAdapter;
	private CustomRefreshLayout mPtrFrame;
	/**
	 * Reused for the detail launches; judgeJumpToWhere starts a fresh one, so extras put only in
	 * some branches (orderId, enterid) do not stay on it for later launches.
	 */
	private Intent intent = new Intent();
	private List<OrderBean> mList = new ArrayList<>();
	/**
	 * Sent as pay_status on every list request and fixed for the life of the fragment.
	 */
	private String order_status;
	private LinearLayout ll_noData;
	private TextView tv_noData;
	private ImageView iv_noData;
	/**
	 * Sent as the type parameter of every list request.
	 */
	private String type = "0";
	/**
	 * These four fields are filled by getPruductUrl just before judgeJumpToWhere reads them, so
	 * they always hold the latest response.
	 */
	private String payUrl;
	private String insureUrl;
	private String detailUrl;
	private String order;
	private boolean isFreshload;
	private static final int DELETE = 100;
	/**
	 * The row whose detail screen was opened last, so a DETAIL_PAY result can act on that same
	 * row.
	 */
	private int detailPosition;

	/**
	 * 构造器
	 */
	public static FragmentOrder newInstance(int type) {
		// Stored in the arguments Bundle so onCreate can read the type back after the system
		// recreates the fragment.
		FragmentOrder f = new FragmentOrder();
		Bundle b = new Bundle();
		b.putInt("type", type);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order, container, false);// xml布局
		initView(view);
		initEvent();
		// Each new view starts again from the first page before its first load.
		page = 1;
		getMyOrderList();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		status = getArguments().getInt("type");
		// Type 1 maps to pay_status "0", type 2 to "2", and any other value, such as 3, to "4".
		if (1 == status) {
			order_status = "0";
		} else if (2 == status) {
			order_status = "2";
		} else {
			order_status = "4";
		}
		// Registration is what lets onFinishEvent receive filter events.
		registerEventBus();
	}

	@Subscribe
	public void onFinishEvent(FinishEvent event) {
		// Only type 3 events reload, from the first page. They replace the default filter "0" with
		// the saved search condition.
		if (event.type == FinishEvent.ORDER_SHAIXUAN) {
			type = SharePref.local().getSearchTiaojian();
			page = 1;
			getMyOrderList();
		}
	}

	private void initView(View view) {
		ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		iv_noData = (ImageView) view.findViewById(R.id.iv_noData);
		listview = (ListView) view.findViewById(R.id.listview);
		mAdapter = new OrderAdapter(mActivity, mList, this);
		listview.setAdapter(mAdapter);
		mPtrFrame = (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
	}

	private void initEvent() {
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				isFreshload = true;
				page++;
				getMyOrderList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isFreshload = true;
				page = 1;
				getMyOrderList();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				jumpToDetail(position);
			}
		});
	}

	private void jumpToDetail(int position) {
		// Module "1" opens the car detail screen; any other value, including null, opens the life
		// detail screen.
		String module = mList.get(position).getModule();
		if ("1".equals(module)) {
			intent.setClass(mActivity, CarOrderDetailActivity.class);
		} else {
			intent.setClass(mActivity, LifeOrderDetailActivity.class);
		}
		detailPosition = position;
		intent.putExtra("order_id", mList.get(position).getOrder_id());
		// Uses the shared intent field, so after judgeJumpToWhere it is the fresh intent created
		// there.
		intent.putExtra("synchid", mList.get(position).getSynchid());
		// The detail screen is started with request code DELETE. onActivityResult reloads only
		// when the result code is also DELETE (100); DETAIL_PAY runs this row's button.
		startActivityForResult(intent, DELETE);
	}

	/**
	 * 我的订单列表
	 */
	private void getMyOrderList() {
		Map<String, String> map = new HashMap<>();
		map.put("token", getUserToken());
		map.put("pay_status", order_status);
		map.put("type", type);
		map.put("page", page + "");
		map.put("limit", pageSize);
		HttpSender sender = new HttpSender(HttpUrl.getMyOrderList, "获取我的订单", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				mPtrFrame.refreshComplete();
				if ("0001000".equals(code)) {
					// Parses the whole JSON response rather than data; a null result falls through
					// to the empty branch below.
					HttpBaseList<OrderBean> bean = GsonUtil.getInstance().json2List(json,
							new TypeToken<HttpBaseList<OrderBean>>() {
					}.getType());

					List<OrderBean> objList = bean == null ? null : bean.getData();
					if (objList != null && objList.size() > 0) {
						ll_noData.setVisibility(View.GONE);
						mPtrFrame.setVisibility(View.VISIBLE);
						listview.setVisibility(View.VISIBLE);
						// Page 1 replaces the list and later pages append to it.
						if (page == 1) {
							mList.clear();
						}
						mList.addAll(objList);
						mAdapter.notifyDataSetChanged();
					} else {
						// An empty or unreadable list: the no-data view on page 1, else a toast.
						if (page == 1) {
							ll_noData.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
							listview.setVisibility(View.GONE);
							tv_noData.setText("您还没有订单记录哦~！赶紧去下单，为您的家人和爱车提供安全保障吧~！");
							iv_noData.setImageResource(R.drawable.hq_none1);
						} else {
							T.ss("无更多数据啦！");
							page--;
						}
					}
				} else {
					T.ss(msg);
					// A failed later page steps the counter back so the next load-more asks for it
					// again.
					if (page > 1) {
						page--;
					}
				}
			}
		}, isFreshload);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the detail screen, started with request code DELETE, are handled;
		// every other request code is ignored.
		switch (requestCode) {
		case DELETE:
			if (resultCode == DELETE) {
				// Requests the list again with whatever page value is current.
				getMyOrderList();
			} else if (resultCode == CarOrderDetailActivity.DETAIL_PAY) {
				getPruductUrl(detailPosition);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onButtonClick(int position) {
		getPruductUrl(position);
	}

	/**
	 * 
	 * 获取产品H5页面URL
	 * 
	 */
	private void getPruductUrl(final int position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		// Product and order ids are read when the request is built; judgeJumpToWhere reads the row
		// by the same position again in the callback.
		map.put("product_id", mList.get(position).getProduct_id());
		map.put("order_id", mList.get(position).getOrder_id());
		HttpSender sender = new HttpSender(HttpUrl.getPruductUrl, "获得保险产品H5页面URL", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				if ("0001000".equals(code)) {
					ProductUrlBean object = GsonUtil.getInstance().json2Bean(data, ProductUrlBean.class);
					if (object != null) {
						// Each page URL is the configured H5 base plus the path the server
						// returns.
						payUrl = Config.Link.getH5Url() + object.getPay();
						insureUrl = Config.Link.getH5Url() + object.getInsure();
						detailUrl = Config.Link.getH5Url() + object.getDetail();
						order = object.getOrder();
						judgeJumpToWhere(position);
					}
				} else {
					// A parse failure with success code does nothing; any other code shows the
					// server message.
					T.ss(msg);
				}
			}
		}, true);
		sender.setContext(mActivity);
		sender.sendPost();
	}

	/**
	 * 判断拉起哪个页面
	 * 
	 * @param position
	 */
	private void judgeJumpToWhere(int position) {
		// Status "1" and "5" open insureUrl, "2" opens payUrl with the optional order extra, "4"
		// opens the native detail screen, and any other status opens detailUrl with enterid "1".
		String pay_status = mList.get(position).getPay_status();
		// A new intent replaces the field, so the extras put below are the only ones on it.
		intent = new Intent();
		if ("1".equals(pay_status)) {
			// If the needed URL is blank, the tap opens nothing and shows no message.
			if (!StringUtil.isBlank(insureUrl)) {
				intent.setClass(mActivity, LifeProductWebviewActivity.class);
				intent.putExtra("url", insureUrl);
				intent.putExtra("isH5navBar", "1");
				startActivity(intent);
			}
		} else if ("2".equals(pay_status)) {
			if (!StringUtil.isBlank(payUrl)) {
				intent.setClass(mActivity, LifeProductWebviewActivity.class);
				if (!StringUtil.isBlank(order)) {
					intent.putExtra("orderId", order);
				}
				intent.putExtra("url", payUrl);
				intent.putExtra("isH5navBar", "1");
				startActivity(intent);
			}
		} else if ("4".equals(pay_status)) {
			// Opens the detail screen through the fresh intent, which at that point carries no web
			// extras.
			jumpToDetail(position);
		} else if ("5".equals(pay_status)) {
			if (!StringUtil.isBlank(insureUrl)) {
				intent.setClass(mActivity, LifeProductWebviewActivity.class);
				intent.putExtra("url", insureUrl);
				intent.putExtra("isH5navBar", "1");
				startActivity(intent);
			}
		} else {
			if (!StringUtil.isBlank(detailUrl)) {
				intent.setClass(mActivity, LifeProductWebviewActivity.class);
				intent.putExtra("enterid", "1");
				intent.putExtra("url", detailUrl);
				intent.putExtra("isH5navBar", "1");
				startActivity(intent);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired with onPause under the same page name.
		MobclickAgent.onPageStart("我的订单-全部订单");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的订单-全部订单");
	}
}
