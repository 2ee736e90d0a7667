/*
 * Third step of new-car agent certification: lists the dealers found by the previous step's search
 * and lets the user pick one before submitting. The selection lives in the check flags of mList,
 * which ChooseAgencyAdapter displays, and agency_name tracks the chosen entry's name. Submitting
 * writes that name and the user token into the forwarded NewCarRengzhengBean and posts it. On code
 * "0001000" it posts a FinishEvent of type AGENT_RENGZHENG so the earlier step closes, then
 * finishes itself.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.adapter.ChooseAgencyAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ChooseAgencyBean;
import com.obrinia.bean.NewCarRengzhengBean;
import com.obrinia.common.eventbus.FinishEvent;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewCarAgentRenZhengActivity3 extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {

	private ListView mListView;
	private ChooseAgencyAdapter mAdapter;
	private NewCarRengzhengBean obj;
	/**
	 * The same list instance is handed to the adapter, so check changes made here appear after
	 * notifyDataSetChanged.
	 */
	private List<ChooseAgencyBean> mList = new ArrayList<ChooseAgencyBean>();
	private String agency_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_car_agent_renzheng3);

		getDataFromIntent();
		initView();
		initEvent();
	}

	private void getDataFromIntent(){
		Intent intent = getIntent();
		obj = (NewCarRengzhengBean) intent.getSerializableExtra("obj");
		
		List<ChooseAgencyBean> objList = (List<ChooseAgencyBean>)intent.getSerializableExtra("chooseAgencyList");
		// Element 0 is read without a size check; the previous step only starts this screen with a
		// non-empty list whose first entry is checked, so this default name matches the default
		// check.
		agency_name = objList.get(0).getName();
		mList.clear();
		mList.addAll(objList);
	}

	private void initView(){
		mListView = (ListView)findMyViewById(R.id.listview);
		
		mAdapter = new ChooseAgencyAdapter(mActivity, mList);
		mListView.setAdapter(mAdapter);
	}
	
	private void initEvent(){
		((Button)findMyViewById(R.id.btn_submit)).setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}
	/**提交审核*/
	private void commitAudit() {
		// agency_name is the last clicked entry's name, or the first entry's if nothing was
		// clicked.
		obj.setName(agency_name);
		obj.setToken(getUserToken());
		
		HttpSender sender = new HttpSender(HttpUrl.newCarAgentRenZheng,"经纪人申请提交审核", obj, new MyOnHttpResListener() {
			@Override
			public void onComplete(String json,String code, String msg, String entity) {
				if("0001000".equals(code)){
					T.ss("认证提交成功，请等待审核");
					EventBus.getDefault().post(new FinishEvent(FinishEvent.AGENT_RENGZHENG));
					NewCarAgentRenZhengActivity3.this.finish();
				}else{
					T.ss(msg);
				}
			}
		});
		sender.setContext(this);
		sender.sendPost();	
	}
	
	@Override
	public void onRightClick() {
		AndroidUtil.callPhone(mActivity, R.string.hotline_phone);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			commitAudit();
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		agency_name = mList.get(position).getName();
		// Clearing every flag first keeps at most one entry checked.
		for (int i = 0; i < mList.size(); i++) {
			if(mList.get(i).isCheck()){
				mList.get(i).setCheck(false);
			}
		}
		// The clicked entry was just cleared, so this always sets it to true and re-clicking the
		// selected row keeps it selected; e.g. with entry 0 checked, clicking position 2 leaves
		// only entry 2 checked and agency_name holds its name.
		mList.get(position).setCheck(!mList.get(position).isCheck());
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page for the selection step spans
        // resume to pause.
        MobclickAgent.onPageStart("新车经纪人认证第三步(选择经销商)"); 
        MobclickAgent.onResume(this);
	}
	
	@Override
    protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPageEnd("新车经纪人认证第三步(选择经销商)"); 
	        MobclickAgent.onPause(this);
	}
}
