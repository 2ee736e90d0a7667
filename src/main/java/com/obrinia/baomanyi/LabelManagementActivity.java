/*
 * Lets the user build up to three tags shown in a GridView through TagListAdapter. An add tap
 * validates the trimmed text and appends a TagBean, while the adapter's delete callback removes
 * the tapped entry. Both change the same mList_tag the adapter was given and then call
 * notifyDataSetChanged so the grid redraws.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.obrinia.adapter.OnCustomListener;
import com.obrinia.adapter.TagListAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.TagBean;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Function:标签管理界面
 */
public class LabelManagementActivity extends BaseActivity implements View.OnClickListener{
	private  TagListAdapter  adapter_tag;
	private  ArrayList<TagBean> mList_tag;
	private  Button  btn_addLable; //添加标签按钮
	private  EditText edit_lable; //标签编辑框
	private  GridView gridView; //标签列表
	/**
	 * Incremented on each add and decremented on each delete, so it follows mList_tag's size; in
	 * this class it is only logged.
	 */
	int num =0;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.label_management);
		
		initView();
		
		
	}
	public void initView(){
		
		gridView = (GridView) findMyViewById(R.id.gridView);
		btn_addLable = (Button) findMyViewById(R.id.btn_addLable);
		edit_lable = (EditText) findMyViewById(R.id.edit_lable);
		btn_addLable.setOnClickListener(this);
		
		mList_tag = new ArrayList<TagBean>();
		adapter_tag = new TagListAdapter(LabelManagementActivity.this, mList_tag);
		gridView.setAdapter(adapter_tag);
		
		adapter_tag.setOnCustomListener(new OnCustomListener() {
			
			@Override
			public void onCustomerListener(View v, int position) {
				
				switch (v.getId()) {
				case R.id.img_delete:
					// position comes from the adapter, which indexes this same list, so removing
					// and notifying keeps the grid and the list in step.
					mList_tag.remove(position);
					num--;
					System.out.println("num--"+ num);
					adapter_tag.notifyDataSetChanged();
					break;
				}
			}
		});  
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_addLable:
			String temp = edit_lable.getText().toString().trim();
			TagBean tagObj = new TagBean();
			// The count limit is checked before the text: with three tags present, any input is
			// rejected, so the list reaches 3 but never 4.
			if(mList_tag.size()>2 ){
				T.ss("最多3条");
				return;
			}else if(temp.length()>=2 && temp.length()<=6){
				LayoutInflater inflater = LayoutInflater.from(LabelManagementActivity.this);//将xml文件转换为View对象：
				inflater.inflate(R.layout.lable_layout, null);
				tagObj.setName(temp);
				mList_tag.add(tagObj);
				num++;
				System.out.println("num++"+ num);
				System.out.println("mList_tag"+ mList_tag);
				adapter_tag.notifyDataSetChanged();
				// The box is cleared only after a successful add; rejected input stays in it for
				// correction.
				edit_lable.setText("");
			}else {
				T.ss("请输入正确的标签");
			}
			break;

		default:
			break;
		}
		
	}
	/** 友盟统计开始 **/
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("标签管理");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("标签管理");
		MobclickAgent.onPause(this);
	}
	/** 友盟统计结束 **/
	
	
	
}
