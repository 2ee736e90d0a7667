/*
 * Shows the quotes received for one inquiry order as a paged pull-to-refresh list of agents, which
 * the user can tick and then accept in a single request. getMyQuoteList merges each page into
 * mList and switches between the list and the empty view; it also enables or disables the accept
 * button. mHand is given to the adapter and handles messages with what 100 that carry a
 * SalsemanBean, and these messages keep chooseObjList in step with the ticks. acceptSalesman joins
 * the chosen user ids and posts them; on code 0001000 it moves those beans to the end of mList
 * with status "2".
 */
package com.obrinia.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.adapter.ReceiveQuoteAdapter;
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
import com.obrinia.views.refresh.CustomRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 收到报价 首页 
 *  
 */
public class ReceiveQuoteFrag extends BaseFragment implements OnItemClickListener{

	private ListView listview;
	private LinearLayout ll_noData;
	private TextView tv_noData;

	private CustomRefreshLayout mPtrFrame;
	private ReceiveQuoteAdapter mAdapter;
	/**
	 * Passed to HttpSender as its last argument. It is false only for the first load started from
	 * onCreateView; load-more and refresh set it to true before requesting.
	 */
	private boolean isFreshload;
	private String order_id;//询价单id
	private Button btn_conneteMe;
	private Drawable btnBackground;
	private String agent_ids="";//经纪人id
	private String status="1";//未采纳
	private List<SalsemanBean> mList = new ArrayList<SalsemanBean>();
	private Handler mHand;
	/**
	 * Beans the user has ticked. Only mHand messages add or remove entries. The list is cleared on
	 * pull-to-refresh and after a successful accept, and acceptSalesman reads it.
	 */
	private List<SalsemanBean> chooseObjList=new ArrayList<SalsemanBean>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.quote_people_frag, null, false);
		isFreshload = false;
		// The order id comes from the host activity's intent, not from fragment arguments, so that
		// activity must carry an "order_id" extra.
		order_id = getActivity().getIntent().getStringExtra("order_id");
		
		// Must run before initView, because the adapter receives mHand in its constructor and
		// would otherwise get a null handler.
		initChoosePeople();
		initView(view);
		initEvent();
		getMyQuoteList();
		return view;
	}
	
		private void initChoosePeople() {
			// For what 100, a checked bean is appended and an unchecked one is removed by matching
			// user id, not by object identity. Other message codes are ignored.
			mHand = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what == 100){
						SalsemanBean obj = (SalsemanBean)msg.obj;
						if(obj.isIschecked()){
							chooseObjList.add(obj);
							}else{
								if(chooseObjList.size()>0){
									for (int i = 0; i < chooseObjList.size(); i++) {
										if(obj.getUser_id().equals(chooseObjList.get(i).getUser_id())){
											chooseObjList.remove(chooseObjList.get(i));
										}
									}
								}
							}
					}
				};
			};
			
		}
	private void initView(View view) {
		ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
		tv_noData = (TextView) view.findViewById(R.id.tv_noData);
		btn_conneteMe = (Button) view.findViewById(R.id.btn_conneteMe);
		btn_conneteMe.setText("让经纪人联系我");
		// The original drawable is kept so it can be restored after the button has been switched
		// to the shape_button_forbit background.
		btnBackground = btn_conneteMe.getBackground();
		listview = (ListView) view.findViewById(R.id.listview);
		mPtrFrame = (CustomRefreshLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		
		// The adapter shares mList, so every change to mList here is followed by
		// notifyDataSetChanged.
		mAdapter = new ReceiveQuoteAdapter(mActivity, mList,mHand,status);
		listview.setAdapter(mAdapter);
		
	}
	private void initEvent() {
		btn_conneteMe.setOnClickListener(this);
		setPull();
		listview.setOnItemClickListener(this);
	}
	
	private void setPull() {
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {

				isFreshload = true;
				// The page is advanced before the request; the failure branch of getMyQuoteList
				// steps it back.
				page++;
				getMyQuoteList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh rebuilds mList from page 1, so earlier ticks are dropped together with
				// the joined id string.
				chooseObjList.clear();
				agent_ids= "";
				frushData();
			}
		});

	}
	
	private void getMyQuoteList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("order_id", order_id);
		map.put("page", page+"");
		map.put("limit", pageSize);
		HttpSender sender = new HttpSender(HttpUrl.quoteLists, " 报价列表", map, new MyOnHttpResListener() {
			
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// Runs before any code check, so the pull header closes whatever the server
				// answers.
				mPtrFrame.refreshComplete();
				btn_conneteMe.setVisibility(View.VISIBLE);
				if (code.equals("0001000")) {
					QuoteListBigBean bigObj = GsonUtil.getInstance().json2Bean(data, QuoteListBigBean.class);
					if(bigObj!=null){
					List<SalsemanBean> objList = bigObj.getResult();
					if (objList!= null && objList.size() > 0) {
						// Page 1 replaces the rows and later pages append. For example, a second
						// page of 10 rows after a first page of 10 leaves mList with 20.
						if (page == 1) {
							mList.clear();
						}

						mList.addAll(objList);
						mAdapter.notifyDataSetChanged();

						ll_noData.setVisibility(View.GONE);
						mPtrFrame.setVisibility(View.VISIBLE);
						btn_conneteMe.setBackgroundDrawable(btnBackground);
						btn_conneteMe.setEnabled(true);
					} else {
						// An empty result on the first page hides the list and disables the
						// button; on a later page it only shows a toast and leaves the rows alone.
						if (page == 1) {
							mPtrFrame.setVisibility(View.GONE);
							ll_noData.setVisibility(View.VISIBLE);
							tv_noData.setText(mActivity.getResources().getString(R.string.no_agentlist));
							btn_conneteMe.setBackgroundResource(R.drawable.shape_button_forbit);
							btn_conneteMe.setEnabled(false);
						} else {
							T.ss("无更多数据啦！");
						}
					}
				}
			}else if(code.equals("0001002")){
				
					// Code 0001002 gets the same handling as an empty result: the empty view on
					// the first page, a toast afterwards.
					if (page == 1) {
						mPtrFrame.setVisibility(View.GONE);
						ll_noData.setVisibility(View.VISIBLE);
						tv_noData.setText(mActivity.getResources().getString(R.string.no_agentlist));
						btn_conneteMe.setBackgroundResource(R.drawable.shape_button_forbit);
						btn_conneteMe.setEnabled(false);
					} else {
						T.ss("无更多数据啦！");
					}
			}else{
				btn_conneteMe.setBackgroundResource(R.drawable.shape_button_forbit);
				btn_conneteMe.setEnabled(false);
				// Any other code disables the button and undoes the load-more increment, so the
				// next pull-up asks for the same page again. For example, a failed request for
				// page 3 resets page to 2.
				if (page > 1) {
					page--;
				}
				T.ss(msg);
			}
		}}, isFreshload);

		sender.setContext(mActivity);
		sender.sendPost();
	}
	
	private void acceptSalesman(){

			// A single id is used as is. Otherwise each id is prepended with a trailing comma and
			// the last character is cut off: for ids a, b, c the string goes "a," then "b,a," then
			// "c,b,a," and ends as "c,b,a".
			if(chooseObjList.size()==1){//只有一个
					agent_ids = chooseObjList.get(0).getUser_id();
			}else{
				agent_ids = "";
				for (int i = 0; i < chooseObjList.size(); i++) {
					agent_ids = chooseObjList.get(i).getUser_id()+","+agent_ids;
				}
				agent_ids = agent_ids.substring(0, agent_ids.length()-1);
			}
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		map.put("order_id", order_id);
		map.put("agent_id", agent_ids);
		HttpSender sender = new HttpSender(HttpUrl.acceptSalesman, "用户采纳经纪人", map, new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String code, String msg, String data) {
				if("0001000".equals(code)){
					T.ss(msg);
					// removeAll matches by the bean's equals. The chosen beans are then marked "2"
					// and appended, so accepted agents move to the end of the list.
					mList.removeAll(chooseObjList);
					for (int i = 0; i < chooseObjList.size(); i++) {
						chooseObjList.get(i).setStatus("2");
					}
					mList.addAll(chooseObjList);
					mAdapter.notifyDataSetChanged();
					// Cleared only on success, so after a failed request the same selection can be
					// sent again.
					chooseObjList.clear();
					agent_ids = "";
					
				}else{
					T.ss(msg);
				}
			}
		});
		sender.setContext(mActivity);
		sender.sendPost();
	}
	
	private void frushData() {
		// Resetting page to 1 makes the response replace mList instead of appending to it.
		page = 1;
		isFreshload = true;
		getMyQuoteList();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_conneteMe://让经纪人联系我
			// The join in acceptSalesman ends with substring(0, length - 1), which needs at least
			// one id, so an empty selection is stopped here with a toast.
			if(chooseObjList.size()==0){
				T.ss("至少选择一个经济人");
				return ;
			}
				acceptSalesman();
			break;
		}
	}
		

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long rowId){
			// The position indexes mList directly; no header views are added to this list view.
			String id = mList.get(position).getUser_id();
	        Intent intent = new Intent(mActivity,PeopleDetailActivity.class);
	        intent.putExtra("title", "经纪人详情");
	        intent.putExtra("url", HttpUrl.H5CarAgentDetail);
	        intent.putExtra("id",id);
	        intent.putExtra("mtype","car");
	        intent.putExtra("enter_id","0");
	        startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page-start and page-end analytics calls are paired across onResume and onPause under the
		// same page name.
		MobclickAgent.onPageStart("车险-收到的报价");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("车险-收到的报价");
	}

	
}
