/*
 * Shows the user's saved cars as a paged list fetched from the server. It also offers load-more
 * paging, a price-drop alert switch, per-row delete, and free-quote and test-drive actions that
 * open a web view. onCreate builds the views and handlers, then requests the current page. The
 * response updates the switch and merges rows through initListData. Load-more raises the page
 * counter before requesting, and an empty page or a failure lowers it back. The first time a
 * non-empty list arrives, a one-time guide swipes open the first row and highlights its delete
 * button. Row actions come back from the adapter through the CarportCallback methods.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.adapter.MyCarportAdapter;
import com.obrinia.baomanyi.webviewactivity.NewCarFreeWebViewActvity;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarportBigBean;
import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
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

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.RectLightShape;

/**
 * 新车-用户端-我的车库
 *
 */
public class MyCarportActivity extends BaseActivity implements MyCarportAdapter.CarportCallback{

	private ImageView iv_onoff;
	private ListView mListView;
	/**
	 * The adapter is built over this same list object, so changing mList and then calling
	 * notifyDataSetChanged is how the rows get updated.
	 */
	private List<CarportBigBean.CarportBean> mList = new ArrayList<CarportBigBean.CarportBean>();
	private MyCarportAdapter mAdapter;
	private CustomRefreshLayout mPtrFrame;// 刷新控件
	private LinearLayout ll_noData;//没有数据时的提示
	private TextView tv_noData;//没有数据时的提示
	/**
	 * webViewTitle and webViewUrl are set by onFreeQuote or onFreeDrive right before JumpToWebView
	 * reads them.
	 */
	private String webViewTitle;
	private String webViewUrl;
	/**
	 * False for the first request and set true once a load-more starts; it is passed as the last
	 * HttpSender argument.
	 */
	private boolean isFreshload=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_carport);
		// initView must run first because initEvent and the fetch callback use the views it looks
		// up.
		initView();
		initEvent();
		getMyCarportList();
	}

	private void initView() {
		ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);
		tv_noData = (TextView) findMyViewById(R.id.tv_noData);
		iv_onoff = (ImageView) findMyViewById(R.id.iv_onoff);
		mListView = (ListView) findMyViewById(R.id.listview);
		mPtrFrame = (CustomRefreshLayout) findMyViewById(R.id.rotate_header_grid_view_frame);// 刷新控件的id
		mPtrFrame.setLastUpdateTimeFooterRelateObject(this);// 设置上次更新时间，“this”对象是刷新view所对应的页面
		// Only pull-up paging is enabled, which is why onRefreshBegin does nothing.
		mPtrFrame.setMode(PtrFrameLayout.Mode.LOAD_MORE);// 设置刷新模式，只上拉加载
		mPtrFrame.disableWhenHorizontalMove(true);// 水平滑动时禁用刷新
		mAdapter = new MyCarportAdapter(mActivity, mList,this);
		mListView.setAdapter(mAdapter);
	}

	private void initEvent() {
		setpull();// 上拉加载更多

		// 点击开关按钮
		iv_onoff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				togglePriceAlert();
			}
		});
	}

	/**
	 * 上拉加载更多
	 */
	private void setpull() {
		// 上拉准备加载的时候被触发的事件，在这个方法里面你可以去进行你想进行的数据请求操作
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// The page is raised before the request; initListData or the error branch lowers
				// it again. For example, from page 2 this requests page 3, and if that comes back
				// empty the page returns to 2 with a toast.
				isFreshload=true;
				page++;
				getMyCarportList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

			}
		});
	}

	/**
	 * 初始化提示开关
	 */
	private void initAlert(String is_alert) {
		// Only "0" and "1" change the switch; any other value leaves the icon and tag as they
		// were. togglePriceAlert later reads this tag to decide which way to flip.
		if ("0".equals(is_alert)) {
			iv_onoff.setImageResource(R.drawable.turn_off2);
			iv_onoff.setTag("close");
		} else if ("1".equals(is_alert)) {
			iv_onoff.setImageResource(R.drawable.turn_on2);
			iv_onoff.setTag("open");
		}
	}
	
	private void initListData(CarportBigBean bigObj){
		List<CarportBigBean.CarportBean> objList = bigObj.getData();
		if (objList != null && objList.size() > 0) {
			
			// Page 1 replaces the list contents, while later pages append to it.
			if(page ==1){
				mList.clear();
			}
			mList.addAll(objList);
			mAdapter.notifyDataSetChanged();
			ll_noData.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.VISIBLE);
			
			// The flag is stored in SharePref, so the guide appears only once. The 500 ms post
			// runs showTip after the rows were just refreshed.
			if(!SharePref.local().getCarportFirstFlag()){
				SharePref.local().setCarportFirstFlag(true);
				Handler mHandler=new Handler();
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						showTip();
					}
				}, 500);
			}
			
		}else{
			// An empty first page swaps the list for the no-data hint, while an empty later page
			// means the end of the data.
			if(page==1){
				ll_noData.setVisibility(View.VISIBLE);
				tv_noData.setText(mActivity.getResources().getString(R.string.no_carport));
				mPtrFrame.setVisibility(View.GONE);
			}else{
				page--;
				T.ss("无更多数据啦！");
			}
		}
	}
	
	private void showTip() {
		// Opening the first row's swipe triggers swipeListener.onOpen, which shows the highlight
		// guide.
		SwipeLayout layout = mAdapter.getFirstSwipe();
		layout.addSwipeListener(swipeListener);
		layout.open();
	}
	
	/**
	 * When the row finishes opening, a guide is laid over the delete view. Tapping it removes the
	 * overlay, closes the row and unregisters this listener, so later swipes do not show the guide
	 * again.
	 */
	SimpleSwipeListener swipeListener=new SimpleSwipeListener() {
		@Override
		public void onOpen(final SwipeLayout layout) {
			final HighLight mHightLight = new HighLight(mActivity);
			mHightLight.addHighLight(R.id.delete,
					R.layout.guider_carport_delete,
					new OnBottomPosCallback(0),
					new RectLightShape());
			mHightLight.setClickCallback(new HighLight.OnClickCallback() {
				@Override
				public void onClick() {
					mHightLight.remove();
					layout.close();
					layout.removeSwipeListener(swipeListener);
				}
			});
			mHightLight.show();
		}
	};
	/**
	 * 获取我的车库列表
	 */
	private void getMyCarportList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("page", "" + page);
		map.put("limit", pageSize);
		map.put("city",PrefUtil.getCurrentCity());
		HttpSender sender = new HttpSender(HttpUrl.getMyCarportList,"获取我的车库", map,new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg,String data) {
				// This is called before any checks, so the load-more footer stops on success and
				// on failure alike.
				mPtrFrame.refreshComplete();
				// "0001000" is the success code checked by all three requests in this activity.
				if ("0001000".equals(code)) {
					CarportBigBean bigObj = GsonUtil.getInstance().json2Bean(data, CarportBigBean.class);
					if (bigObj != null) {
						String is_alert = bigObj.getIs_alert();
						if (!StringUtil.isBlank(is_alert)) {
							initAlert(is_alert);
						}
						initListData(bigObj);
					}
				} else {
					// The rollback only applies after a load-more, so the page never drops below
					// 1.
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

	/**
	 * 删除车库中的车辆
	 */
	private void deleteAgencySaleCar(final int position) {
		// This is reached from the adapter's onDelete; the local list changes only after the
		// server reports success.
		Map<String, String> map = new HashMap<String, String>();
		map.put("token",getUserToken());
		final CarportBigBean.CarportBean bean = mList.get(position);
		map.put("id", bean.getId());
		HttpSender sender = new HttpSender(HttpUrl.deleteCar, "删除车辆", map,new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg,String data) {
				if ("0001000".equals(code)) {
					// The row is removed by the item captured when the delete was requested.
					mList.remove(bean);
					mAdapter.notifyDataSetChanged();
					T.ss("车辆删除成功！");
				} else {
					T.ss(msg);
				}
			}
		});
		sender.setContext(mActivity);
		sender.sendPost();
	}

	/**
	 * 开启关闭降价通知
	 */
	private void togglePriceAlert() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.togglePriceAlert, "开启关闭降价通知", map,new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg,String data) {
				if ("0001000".equals(code)) {
					T.ss("设置成功");
					// The request sends only the token, so on success the icon is simply inverted
					// from its current tag. If no tag was ever set, nothing changes locally.
					String tag = (String) iv_onoff.getTag();
					if ("open".equals(tag)) {
						iv_onoff.setImageResource(R.drawable.turn_off2);
						iv_onoff.setTag("close");
					} else if ("close".equals(tag)) {
						iv_onoff.setImageResource(R.drawable.turn_on2);
						iv_onoff.setTag("open");
					}
				} else {
					T.ss(msg);
				}
			}
		});
		sender.setContext(mActivity);
		sender.sendPost();
	}

	@Override
	public void onDelete(int position) {
		deleteAgencySaleCar(position);
	}
	
	@Override
	public void onFreeQuote(int position) {
		webViewTitle="免费询价";
		webViewUrl=HttpUrl.H5FreeQuote;
		JumpToWebView(position);
	}

	@Override
	public void onFreeDrive(int position) {
		webViewTitle="免费试驾";
		webViewUrl=HttpUrl.H5FreeDrive;
		JumpToWebView(position);
	}

	
	/**
	 * This reads the title and URL left by the caller, plus the row's style id and city as extras.
	 */
	private void JumpToWebView(int position) {
		Intent intent = new Intent(mActivity, NewCarFreeWebViewActvity.class);
		intent.putExtra("title", webViewTitle);
		intent.putExtra("url", webViewUrl);
		intent.putExtra("id", mList.get(position).getStyle_id());
		intent.putExtra("city", mList.get(position).getCity());
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onPageStart("我的车库");	
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd("我的车库");	
		MobclickAgent.onPause(this);
	}

}
