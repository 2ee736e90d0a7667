/*
 * Shows the agents already chosen for one order, whose id and city come from the host activity's
 * intent, as a paged list with pull-to-refresh and load-more. Every load goes through
 * getSelectedagents, which reads the shared page counter and moves it back when a later page fails
 * or comes back empty, so page always names the last page loaded. A long press vibrates and asks
 * for confirmation before deleteAgent posts the removal and drops the row locally. A tap opens the
 * agent's web detail page, and the button opens another agent list for the same order and city.
 */
package com.obrinia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.adapter.ReceiveQuoteAdapter;
import com.obrinia.baomanyi.CarPeopleListActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.webviewactivity.PeopleDetailActivity;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.QuoteListBigBean;
import com.obrinia.bean.SalsemanBean;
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

public class ChoosePeopleFrag extends BaseFragment
		implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	private ListView listview;
	/**
	 * Passed to the adapter as its last constructor argument and never changed here.
	 */
	private String status = "2";
	private ReceiveQuoteAdapter mAdapter;
	private List<SalsemanBean> mList = new ArrayList<SalsemanBean>();
	private CustomRefreshLayout mPtrFrame;
	private LinearLayout ll_noData;
	private TextView tv_noData;
	private Button btn_other;
	private String order_id, city_name;
	/**
	 * Passed as the last HttpSender argument: false for the first load from onCreateView, true
	 * once either pull gesture has started a load.
	 */
	private boolean isFreshload;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.choose_people_frag, null, false);
		isFreshload = false;
		initView(view);
		initEvent();
		// Read before getSelectedagents runs below, because both the list request and the delete
		// request send order_id.
		order_id = getActivity().getIntent().getStringExtra("order_id");
		city_name = getActivity().getIntent().getStringExtra("city_name");
		getSelectedagents();
		return view;
	}

	private void initView(View view) {
		ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		btn_other = (Button) view.findViewById(R.id.btn_other);
		listview = (ListView) view.findViewById(R.id.listview);
		mPtrFrame = (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mAdapter = new ReceiveQuoteAdapter(mActivity, mList, null, status);
		listview.setAdapter(mAdapter);
	}

	private void initEvent() {
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				isFreshload = true;
				// The page moves forward before the request is sent; the callback steps it back on
				// failure, so asking for page 3 and getting no data leaves page at 2.
				page++;
				getSelectedagents();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isFreshload = true;
				page = 1;
				getSelectedagents();
			}
		});
		btn_other.setOnClickListener(this);
		listview.setOnItemLongClickListener(this);
		listview.setOnItemClickListener(this);
	}

	private void getSelectedagents() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("order_id", order_id);
		map.put("page", page + "");
		map.put("limit", pageSize);
		HttpSender sender = new HttpSender(HttpUrl.getSelectedagents, "已选经济人", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// Called before any code check, so the pull indicator stops whatever the server
				// answers.
				mPtrFrame.refreshComplete();
				if (code.equals("0001000")) {
					QuoteListBigBean bigObj = GsonUtil.getInstance().json2Bean(data, QuoteListBigBean.class);
					if (bigObj != null) {
						List<SalsemanBean> objList = bigObj.getResult();
						bigObj.getNum();
						if (objList != null && objList.size() > 0) {
							// Page 1 replaces the whole list and later pages append, so a refresh
							// does not duplicate rows.
							if (page == 1) {
								mList.clear();
							}
							mList.addAll(objList);
							mAdapter.notifyDataSetChanged();
							ll_noData.setVisibility(View.GONE);
							mPtrFrame.setVisibility(View.VISIBLE);
						} else if (page > 1) {
							page--;
						}
					} else if (page > 1) {
						page--;
					}
				} else if (code.equals("0001002")) {
					if (page == 1) {
						ll_noData.setVisibility(View.VISIBLE);
						tv_noData.setText(mActivity.getResources().getString(R.string.no_agentlist));
						mPtrFrame.setVisibility(View.GONE);
					} else {
						page--;
						T.ss("无更多数据啦！");
					}
				} else {
					// For any other code page 1 stays as it is, so the next load-more asks for
					// page 2 again.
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
	 * 弹出选择窗口 长按
	 * 
	 * @param position
	 */
	private void showDeleteDialog(final int position) {
		// Only the right button deletes; the left button just closes the dialog.
		MyDialog2 cityDialog = new MyDialog2(mActivity, "确定删除该经纪人吗", "取消", "确定", "",
				new MyDialog2.ConfirmListener() {

					@Override
					public void onClickRight() {
						deleteAgent(position);
					}

					@Override
					public void onClickLeft() {

					}
				});
		cityDialog.show();
	}

	/**
	 * 删除已选经纪人
	 * 
	 * @param position
	 */
	private void deleteAgent(final int position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("order_id", order_id);
		// The agent id is taken from the row at the tapped position when the request is built.
		map.put("agent_id", mList.get(position).getUser_id());
		HttpSender sender = new HttpSender(HttpUrl.deleteAgent, "删除已选经纪人", map, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				if ("0001000".equals(code)) {
					T.ss(msg);
					// The row is removed locally by the same position after the server confirms,
					// without reloading the list.
					mList.remove(position);
					mAdapter.notifyDataSetChanged();
				} else {
					T.ss(msg);
				}
			}
		});
		sender.setContext(mActivity);
		sender.sendPost();
	}

	@Override
	public void onClick(View v) {
		// The button is wired to this fragment in initEvent, so its clicks land here after the
		// base class has handled them.
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_other:
			Intent intent = new Intent(mActivity, CarPeopleListActivity.class);
			intent.putExtra("insure_city", city_name);
			intent.putExtra("orderid", order_id);
			intent.putExtra("fromQuotePeople", true);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Vibrates for 100 ms as feedback before the confirm dialog.
		Vibrator vibrator = (Vibrator) mActivity.getSystemService(mActivity.VIBRATOR_SERVICE);
		vibrator.vibrate(100);
		showDeleteDialog(position);
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The detail page is given the agent's user id together with the car-agent H5 URL.
		String id_str = mList.get(position).getUser_id();
		Intent intent = new Intent(mActivity, PeopleDetailActivity.class);
		intent.putExtra("title", "经纪人详情");
		intent.putExtra("url", HttpUrl.H5CarAgentDetail);
		intent.putExtra("id", id_str);
		intent.putExtra("mtype", "car");
		intent.putExtra("enter_id", "0");
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired with onPause under the same page name.
		MobclickAgent.onPageStart("车险已选经济人");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车险已选经济人");
	}

}
