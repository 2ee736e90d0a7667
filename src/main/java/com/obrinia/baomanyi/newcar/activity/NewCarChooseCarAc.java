/*
 * Lets the user pick child items, grouped under headers, for the id passed in the launching
 * intent, and then forwards the picks. onCreate reads the extras, binds an adapter to group_list,
 * and posts a request whose groups are appended to that list. Selection state lives in the adapter
 * and is shared by child clicks and the select-all checkbox. The next button sends the picks to
 * NewCarAddCarAc, and an OK result from it closes this screen too.
 */
package com.obrinia.baomanyi.newcar.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.adapter.MyExpandableListViewAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.NewCarChooseCarCBean;
import com.obrinia.bean.NewCarChooseCarPBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCarChooseCarAc extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_btn;
	private TextView tv_choose_car_num,tv_car_name,tv_next;
	private CheckBox checkBox;
	private ImageView img_car;
	private ExpandableListView expandableListView;
	/**
	 * The adapter keeps this same list instance, so fetched groups reach the view by appending
	 * here and notifying; the list is never reassigned.
	 */
	private List<NewCarChooseCarPBean> group_list = new ArrayList<>();
	private MyExpandableListViewAdapter adapter;
	private String id,picture,name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_car_choose_car);
		getValue();
		initView();
		getSelectStyleCar();
	}

	/**
	 * Missing extras leave these fields null; id goes into the request, while picture and name
	 * only fill the header.
	 */
	private void getValue() {
		id=getIntent().getStringExtra("id");
		picture=getIntent().getStringExtra("picture");
		name=getIntent().getStringExtra("name");
	}

	private void initView() {
		rl_btn=(RelativeLayout) findMyViewById(R.id.rl_btn);
		tv_choose_car_num=(TextView) findMyViewById(R.id.tv_choose_car_num);
		tv_car_name=(TextView) findMyViewById(R.id.tv_car_name);
		img_car=(ImageView) findMyViewById(R.id.img_car);
		tv_next=(TextView) findMyViewById(R.id.tv_next);
		checkBox=(CheckBox) findMyViewById(R.id.checkBox);
		
		expandableListView=(ExpandableListView)findViewById(R.id.expendlist);
		expandableListView.setGroupIndicator(null);
 
		adapter=new MyExpandableListViewAdapter(mActivity, group_list);
		expandableListView.setAdapter(adapter);
		
		tv_next.setOnClickListener(this);
		checkBox.setOnClickListener(this);
		
		ImgLoader.getInstance().displayFit(mActivity, img_car, picture, R.drawable.def_160_160);
		tv_car_name.setText(name);
	}

	/**
	 * 编辑listeview
	 */
	private void editExpandableListView() {
		// Expanding every group, together with a group-click listener that returns true and so
		// consumes the click, keeps all groups open.
		for (int i = 0; i < group_list.size(); i++) {
			expandableListView.expandGroup(i);
		}
		// 拦截群组点击，群组保持展开
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Positions come straight from group_list, which matches what the adapter shows
				// because both use the same list.
				NewCarChooseCarCBean  bean=group_list.get(groupPosition).getList().get(childPosition);
			
				// Children whose addition is "1" cannot be toggled; a click on them only logs.
				if(!"1".equals(bean.getAddition())){
					if(!adapter.isSelected(bean)){
						adapter.addSelected(bean);
					}else{
						adapter.removeSelected(bean);
					}
					adapter.notifyDataSetChanged();
						
					// The checkbox mirrors the adapter's all-selected state, so deselecting one
					// child unticks it.
					if (adapter.isSelectedAll()) {
						checkBox.setChecked(true);
					}else{
						checkBox.setChecked(false);
					}
					
					tv_choose_car_num.setText("已选车辆："+adapter.getSelectedCount());
				}
				
				Log.e("log","单选择车辆的id》"+bean.getSerie_id());
				
				return true;
			}
		});
	}
	
	/**
	 * 获取车款
	 */
	private void getSelectStyleCar() {
		Map<String, String> map = new HashMap<>();
		map.put("token", getUserToken());
		map.put("id", id);
		HttpSender httpSender = new HttpSender(HttpUrl.getSelectStyleCar,"新车-经销商管理-添加车辆-车辆款式选择", map,
				new MyOnHttpResListener() {

					@Override
					public void onComplete(String json, String code, String msg,String ret) {
						// Only code "0001000" counts as success; any other code passes msg to
						// T.ss.
						if ("0001000".equals(code)) {
							HttpBaseList<NewCarChooseCarPBean> palyerData = (HttpBaseList<NewCarChooseCarPBean>) GsonUtil.getInstance().json2List(json,new TypeToken<HttpBaseList<NewCarChooseCarPBean>>() {}.getType());

							// Null or empty data hides rl_btn, so the next and select-all controls
							// stay unreachable.
							if (palyerData!=null && palyerData.getData()!=null && palyerData.getData().size()>0) {
								rl_btn.setVisibility(View.VISIBLE);
								
								group_list.addAll(palyerData.getData());
								adapter.notifyDataSetChanged();
								
								// This runs only after the data arrives, because expandGroup needs
								// the groups to exist.
								editExpandableListView();
							} else {
								rl_btn.setVisibility(View.GONE);
							}

						} else {
							T.ss(msg);
						}
					}
				}, false);
		httpSender.setContext(mActivity);
		httpSender.sendPost();
	}

	
	
	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.tv_next:
			Log.e("log","选中的车辆数量"+adapter.getSelectedCount());
			// Moving on with nothing selected is refused with a dialog.
			if(adapter.getSelectedCount()==0){
				AlertDialog.Builder builder1=new AlertDialog.Builder(this);
		    	builder1.setMessage("请至少选择一款车");
		    	builder1.show();
				return;
			}
		
			intent=new Intent(mActivity,NewCarAddCarAc.class);
			bundle=new Bundle();
			// Whatever getSelected returns must be Serializable to travel in the bundle.
			bundle.putSerializable("chooseCarList", adapter.getSelected());
			intent.putExtras(bundle);
			// Request code 100 is the one onActivityResult reacts to.
			startActivityForResult(intent, 100);
			break;
			
		case R.id.checkBox:			
			// By the time the click listener fires, isChecked already holds the new state. Ticking
			// adds every selectable child, skipping groups whose list is null and children whose
			// addition is "1". Unticking clears all picks.
			if(checkBox.isChecked()){
				for(NewCarChooseCarPBean p:group_list){
					if(p.getList()==null){
						continue;
					}
					for(NewCarChooseCarCBean c:p.getList()){
						if(!"1".equals(c.getAddition())){
							adapter.addSelected(c);						
						}
					}
				}
			}else{
				adapter.clearSelected();
			}
			
			adapter.notifyDataSetChanged();
			
			tv_choose_car_num.setText("已选车辆："+adapter.getSelectedCount());
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// An OK result for request 100 finishes this screen and reports RESULT_OK to its own
		// caller. A cancel leaves it open with the picks intact.
		if(resultCode == RESULT_OK){ 
			if(requestCode==100){
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the two calls pair
		// up.
		MobclickAgent.onPageStart("新车-经销商管理-主营车辆-添加车辆-选具体车"); 
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新车-经销商管理-主营车辆-添加车辆-选具体车"); 
		MobclickAgent.onPause(this);
	}

}
