/*
 * Shows a paged list of quick consultations on an agent screen and lets the agent buy a client's
 * phone number or call the client. onCreate and the pull-to-refresh handler both call
 * adviceProductList, which fills the shared list behind LifeAgentZoneRightAdapter, with page
 * tracking which page is being shown. Tapping a row's button either calls the stored telephone or
 * stores that row's user_id and order_id and opens the confirmation dialog in getPhone. Confirming
 * the dialog calls adviceUserPhone, which reads those fields and, on success, reloads from page 1.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.LifeAgentZoneLeftBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.StringUtil;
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
 * 寿险快速咨询
 * */
public class LifePiccAgentZoneActivity extends BaseActivity {
	private ListView listview;
	private CustomRefreshLayout mPtrFrame;
	private LifeAgentZoneRightAdapter adapter;
	private LinearLayout ll_noData;
	private TextView tv_noData;
	private ImageView iv_noData;
	/**
	 * Stays false for the load started in onCreate and becomes true once any pull action starts a
	 * load; the value is handed to each HttpSender built in adviceProductList.
	 */
	private boolean isFreshload;
	Intent intent = new Intent();
	/**
	 * One-based page number sent with each list request; load-more raises it before the request,
	 * and an empty or failed later page lowers it again.
	 */
	private int page = 1;
	/**
	 * Set with order_id from the tapped row just before the dialog opens and read later by
	 * adviceUserPhone, so the request always targets the most recently tapped row.
	 */
	private String user_id;
	private String order_id;//订单id
	private View view;
	/**
	 * Backing list shared with the adapter; it is mutated in place, so notifyDataSetChanged is
	 * enough to redraw the list.
	 */
	List<LifeAgentZoneLeftBean> list = new ArrayList<LifeAgentZoneLeftBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_agent_activity_layout);
		isFreshload = false;
		initView();
		adviceProductList();
	}

	private void initView() {
		ll_noData = (LinearLayout) findMyViewById(R.id.ll_noData);
		tv_noData = (TextView) findMyViewById(R.id.tv_noData);
		iv_noData = (ImageView) findMyViewById(R.id.iv_noData);
		listview = (ListView) findMyViewById(R.id.listview);
		mPtrFrame = (CustomRefreshLayout) findMyViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);

		adapter = new LifeAgentZoneRightAdapter(mActivity, list);
		listview.setAdapter(adapter);

		/** 设置下拉刷新 */
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

			public void onLoadMoreBegin(final PtrFrameLayout frame) {
				isFreshload = true;
				// Advances to the next page before requesting it; adviceProductList steps back if
				// that page turns out empty or fails.
				page++;
				adviceProductList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isFreshload = true;
				page = 1;
				adviceProductList();
			}
		});

	}

	/**
	 * Posts token, page and a fixed limit of 10, then, by response code, replaces or extends list,
	 * shows the empty view, or rolls page back.
	 */
	private void adviceProductList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("page", page + "");
		map.put("limit", "10");
		HttpSender sender = new HttpSender(HttpUrl.adviceAgentList, "经纪人专区快速咨询客户", map,
				new MyOnHttpResListener() {
					@Override
					public void onComplete(String json, String code, String msg, String data) {
						// Closes the pull header first so it finishes on every response code, not
						// only on success.
						mPtrFrame.refreshComplete();
						if ("0001000".equals(code)) {
							HttpBaseList<LifeAgentZoneLeftBean> objList = (HttpBaseList<LifeAgentZoneLeftBean>) GsonUtil
									.getInstance().json2List(json, new TypeToken<HttpBaseList<LifeAgentZoneLeftBean>>() {
									}.getType());
							if (objList.getData() != null  && objList.getData().size()>0) {
								// On page 1 the old rows are dropped, e.g. a refresh after three
								// loaded pages clears 30 rows before adding the new 10.
								if (page == 1) {
									list.clear();
								}
								mPtrFrame.setVisibility(View.VISIBLE);
								ll_noData.setVisibility(View.GONE);
								list.addAll(objList.getData());
								adapter.notifyDataSetChanged();
							}
						} else if ("0001002".equals(code)) {
							// An empty first page shows the placeholder; an empty later page only
							// shows a toast, and page-- makes the next load-more ask for the same
							// page again.
							if (page == 1) {
								ll_noData.setVisibility(View.VISIBLE);
								tv_noData.setText(mActivity.getResources().getString(R.string.no_ask_agent));
								iv_noData.setImageResource(R.drawable.nana_yuyuezixun_none);
							} else {
								T.ss("无更多数据啦！");
								ll_noData.setVisibility(View.GONE);
								page--;
							}
						} else {
							// The page > 1 check keeps page from falling below 1 when the first
							// page fails.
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
	 * 获取客户联系电话
	 * */
	protected void adviceUserPhone() {
		// Asks for the phone number of the row stored in user_id and order_id; called only from
		// the dialog's confirm button.
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("user_id", user_id);
		map.put("order_id", order_id);
		HttpSender sender = new HttpSender(HttpUrl.adviceUserPhone, "咨询-获取客户电话", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				if ("0001000".equals(code)) {
					int noReadNumber = SharePref.local().getLifeNoRead();
					// Lowers the locally stored unread count only when it is at least 1, so it
					// never goes negative.
					if (noReadNumber > 1 || noReadNumber == 1) {
						SharePref.local().setLifeNoRead(noReadNumber - 1);// 更改本地保存的未读取的个数
					}
					// Reloads the list from page 1 so the rows pick up the
					// changed is_get_phone state.
					page = 1;
					adviceProductList();
					T.ss("获取此用户电话号码成功!");
				} else {
					T.ss(msg);
				}

			}
		});
		sender.setContext(mActivity);
		sender.sendPost();
	}

	/**
	 * Binds one consultation row; the label text and what the button does both depend on whether
	 * is_get_phone is "0".
	 */
	class LifeAgentZoneRightAdapter extends Adapter<LifeAgentZoneLeftBean> {

		public LifeAgentZoneRightAdapter(BaseActivity activity, List<LifeAgentZoneLeftBean> list) {
			super(activity, list, R.layout.life_agent_zone_right_item);
		}

		@Override
		public void getview(ViewHolder vh, final int position, final LifeAgentZoneLeftBean item) {
			TextView tv_phone_name = (TextView) vh.getView(R.id.tv_phone_name);
			TextView tv_change = (TextView) vh.getView(R.id.tv_change);
			TextView tv_btn = (TextView) vh.getView(R.id.tv_btn);
			tv_phone_name.setText(StringUtil.isBlank(item.getReal_name()) ? "" : item.getReal_name());
			if (tv_change.getTag(R.id.tv_change) == null) {
				tv_change.setTag(R.id.tv_change, tv_change.getTextColors());
			}
			tv_change.setTextColor((ColorStateList) tv_change.getTag(R.id.tv_change));
			// Re-enables the button, because a recycled view may still be disabled from an expired
			// row.
			tv_btn.setEnabled(true);
			tv_btn.setClickable(true);

			tv_btn.setBackgroundResource("0".equals(item.getIs_get_phone()) ? R.drawable.selector_button_orange
					: R.drawable.selector_button_green);// 根据是否获得电话号码来更改btn背景

			if ("0".equals(item.getIs_get_phone())) {// 0 表示尚未获取号码

				// 剩余有效时间，按秒计
				int date = Integer.parseInt(item.getExpire_day());
				// Each range rounds partial units up, e.g. 3601 s is past 3600 and 3601 % 3600 =
				// 1, giving 3601 / 3600 + 1 = "还剩：2时", while 120 s gives exactly "还剩：2分".
				if (date <= 0) {
					tv_change.setText("已过期");
					tv_change.setTextColor(Color.parseColor("#c9c9c9"));
					tv_btn.setBackgroundResource(R.drawable.shape_button_forbit);
					tv_btn.setEnabled(false);
					tv_btn.setClickable(false);
				} else if (date < 60) {
					tv_change.setText("还剩：" + date + "秒");
				} else if (date < 3600) {
					if (date % 60 == 0) {
						tv_change.setText("还剩：" + date / 60 + "分");
					} else {
						tv_change.setText("还剩：" + ((date / 60) + 1) + "分");
					}
				} else if (date < 24 * 3600) {
					if (date % 3600 == 0) {
						tv_change.setText("还剩：" + date / 3600 + "时");
					} else {
						tv_change.setText("还剩：" + ((date / 3600) + 1) + "时");
					}
				} else {
					if (date % (24 * 3600) == 0) {
						tv_change.setText("还剩：" + date / (24 * 3600) + "天");
					} else {
						tv_change.setText("还剩：" + ((date / (24 * 3600)) + 1) + "天");
					}
				}
				tv_btn.setText("获取号码");
			} else {
				tv_change.setText(StringUtil.isBlank(item.getCreate_dt()) ? "" : "咨询时间：" + item.getCreate_dt());
				tv_btn.setText("联系 TA");
			}

			tv_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The check runs at tap time against the bound item, so a row that already has
					// its number dials instead of buying it again.
					if ("0".equals(item.getIs_get_phone())) {
						user_id = item.getUser_id();
						order_id = item.getOrder_id();
						getPhone();
					} else {
						AndroidUtil.callPhone(mActivity, item.getTelephone());
					}
				}
			});
		}

	}

	/**
	 * 确认是否获取客户号码
	 * */
	private void getPhone() {
		// The right button confirms and starts adviceUserPhone; the left button only closes the
		// dialog.
		MyDialog2 mDialog = new MyDialog2(mActivity, "确定花1满意币，获得该客户的联系方式吗？", "取消", "确定", "", new MyDialog2.ConfirmListener() {

			@Override
			public void onClickRight() {
				adviceUserPhone();
			}

			@Override
			public void onClickLeft() {
			}
		});
		mDialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired across onResume and onPause so the analytics page time
		// covers only the visible period.
		MobclickAgent.onPageStart("寿险经纪人专区快速咨询");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("寿险经纪人专区快速咨询");
		MobclickAgent.onPause(this);
	}
}
