/*
 * Shows a searchable list of friends passed in by the launching screen, filtering it in memory by
 * name or phone number. The full list arrives once in onCreate; each search rebuilds searchList
 * from it and hands that list to a MyFriendAdapter bound to the ListView. A search runs silently
 * on every text change and with a notice on an explicit search from the button or the keyboard.
 * Umeng page tracking runs in onResume and onPause.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.adapter.MyFriendAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.MyFriendBean;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyFriendSearchAct extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_back;
	private ImageView iv_clear;
	private Button btn_search;
	private EditText edit_search;
	private ListView listView;
	/**
	 * Holds the current matches; every adapter created by searching wraps this same instance, so
	 * clearing it also empties whatever the list view shows.
	 */
	private List<MyFriendBean> searchList=new ArrayList<MyFriendBean>();
	/**
	 * Full friend list from the intent extra "mList"; the intent must carry it, since its size is
	 * read right away.
	 */
	private List<MyFriendBean> mList;
	private MyFriendAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_friend_search);
		mList=(List<MyFriendBean>) getIntent().getSerializableExtra("mList");
		Log.e("log",String.valueOf(mList.size()));
		initView();
		initEvent();
	}

	private void initView() {
		ll_back=(LinearLayout)findMyViewById(R.id.ll_back);
		iv_clear=(ImageView)findMyViewById(R.id.iv_clear);
		btn_search=(Button)findMyViewById(R.id.btn_search);
		edit_search=(EditText)findMyViewById(R.id.edit_search);
		
		listView=(ListView)findMyViewById(R.id.listview);
		

		iv_clear.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);
	}
	
	private void initEvent() {
		addEditTextListener(edit_search);
		// Treats the keyboard's send action or a hardware Enter key as a search request, then
		// returns true so the event is consumed.
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
			  @Override
			  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			    boolean isEnter = (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
			    if (actionId == EditorInfo.IME_ACTION_SEND || isEnter) {
			    	String keyWord = StringUtil.getEditText(edit_search);
					if (StringUtil.isBlank(keyWord)) {
						T.ss("请先输入姓名或者手机号");
					} else {
						searching(keyWord,"1");
					}
					return true;
			    }
			    return false; 
			  } 
		
		});
	}
	
	// 设置编辑框监听器
		private void addEditTextListener(EditText et_text) {
			et_text.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
				}
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}
				@Override
				public void afterTextChanged(Editable arg0) {
					// Runs on every edit, including clearing the box; an empty keyword matches
					// every friend because contains("") is true, so an empty box lists everyone.
					searching(arg0.toString(),"2");
				}
			});
		}
		
		/**
		 * type "1" marks an explicit search, which gives notice when nothing matches; type "2"
		 * comes from typing and stays silent.
		 */
		private void searching(String keyWord, String type) {
			searchList.clear();
			for (int i = 0; i < mList.size(); i++) {
				// Substring match on either field, e.g. keyword "138" keeps any friend whose phone
				// contains "138" anywhere.
				if (mList.get(i).getReal_name().contains(keyWord)||mList.get(i).getTelphone().contains(keyWord)) {
					searchList.add(mList.get(i));
				}
			}
			// With no matches the old adapter is kept, but because it wraps the now-cleared
			// searchList, the notify below shows an empty list.
			if (searchList != null && searchList.size() > 0) {
				mAdapter=new MyFriendAdapter(mActivity, searchList);
				listView.setAdapter(mAdapter);
			} else if("1".equals(type)){
				T.ss("亲，未找到你的朋友");
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:
			// Setting empty text fires afterTextChanged, which reruns the search with "" and shows
			// the full list again.
			edit_search.setText("");
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_search:
			String keyWord = StringUtil.getEditText(edit_search);
			if (StringUtil.isBlank(keyWord)) {
				T.ss("请先输入姓名或者手机号");
			} else {
			searching(keyWord,"1");
			}
			break;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的好友(直接客户)搜索页面");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的好友(直接客户)搜索页面");
		MobclickAgent.onPause(this);
	}

}
