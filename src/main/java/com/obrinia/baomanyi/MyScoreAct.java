/*
 * Shows the user's score in a list header and fetches the score change history page by page below
 * it. The stored score is shown at once from preferences. getScoreList fetches the rows; onCreate
 * calls it for the first page, and the pull handler calls it again with page reset to 1 or
 * incremented. The callback clears rows on page 1 and appends on later pages. It undoes the page
 * increment whenever a later page returns nothing or fails. Tapping the rules link in the header
 * opens a web page.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.adapter.JifenmingxiAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ScoreBean;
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

/**
 * 我的积分
 * @ClassName: MyScoreAct
 */

public class MyScoreAct extends BaseActivity {

	private ListView listView;
	private TextView tv_score,point_rules;
	private List<ScoreBean> mList = new ArrayList<ScoreBean>();
	private JifenmingxiAdapter mAdapter;
	private CustomRefreshLayout mPtrFrame;
	private boolean isFreshload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_score);
		initView();
		getScoreList(); // 获取积分明细
	}

	private void initView() {
		listView = (ListView) findMyViewById(R.id.listview);
		// The header is inflated with no parent and added before setAdapter; it scrolls with the
		// rows but is not part of mList.
		View headView = LayoutInflater.from(mActivity).inflate(R.layout.layout_jifen_headview, null);
		listView.addHeaderView(headView);
		tv_score = (TextView) headView.findViewById(R.id.tv_score);
		point_rules = (TextView) headView.findViewById(R.id.point_rules);
		
		mAdapter = new JifenmingxiAdapter(mActivity, mList);
		listView.setAdapter(mAdapter);
		String score = SharePref.user().getScore();
		// When StringUtil.isBlank reports the stored score as blank, the text is set to an empty
		// string instead.
		tv_score.setText(StringUtil.isBlank(score) ? "" : score);
		
		mPtrFrame = (CustomRefreshLayout) findViewById(R.id.rotate_header_grid_view_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		setPull();
		point_rules.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goToWebView("积分规则",HttpUrl.H5PointRules,"");
			}
		});
	}


	private void setPull() {
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// Both handlers mark the request as pull-triggered before sending it; load-more
				// asks for the next page and refresh starts over from page 1.
				isFreshload = true;
				page++;
				getScoreList();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isFreshload = true;
				page = 1;
				getScoreList();
			}
		});
	}
	
	private void getScoreList(){
		HashMap<String, String> baseMap = new HashMap<String, String>();
		baseMap.put("token", getUserToken());
		baseMap.put("page", page+"");
		// page is the counter the pull handler moves; the callback rolls it back when a later page
		// yields nothing.
		baseMap.put("limit", pageSize);

		HttpSender sender = new HttpSender(HttpUrl.getScoreList, "积分变更列表", baseMap, new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// Called first so the refresh or load-more indicator stops on every outcome.
				mPtrFrame.refreshComplete();
				if ("0001000".equals(code)) {
					// The whole json string is parsed again into a typed list; the data argument
					// goes unused here.
					HttpBaseList<ScoreBean> bean = (HttpBaseList<ScoreBean>) GsonUtil.getInstance().json2List(json,
							new TypeToken<HttpBaseList<ScoreBean>>() {
							}.getType());
					List<ScoreBean> objList = bean.getData();
					// A success with no rows empties the list on page 1 and otherwise steps page back without touching the list or visibility.
					if (objList == null || objList.size() <= 0) {
						if (page == 1) {
							mList.clear();
							mAdapter.notifyDataSetChanged();
						} else {
							page--;
						}
						return;
					}
					if (page == 1) { // 第一页时先清空list
						mList.clear();
					}
					mList.addAll(objList);
					mAdapter.notifyDataSetChanged();
					mPtrFrame.setVisibility(View.VISIBLE);
				}else if ("0001002".equals(code)) {
					// The score header sits in the list, so an empty page 1 empties the rows but keeps the frame shown.
					if (page != 1) {
						// Example: a load-more from page 4 to 5 answered with this code puts page
						// back to 4 and shows a no-more-data toast.
						page--;
						T.ss("无更多数据啦！");
					} else {
						mList.clear();
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// For any other code, a failed later page is stepped back so the next
					// load-more retries it, and the server message is shown.
					if (page > 1) {
						page--;
					}
					T.ss(msg);
				}
			}
		}, isFreshload);
		sender.setContext(MyScoreAct.this);
		sender.sendPost();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    MobclickAgent.onPageStart("我的积分"); // 统计页面
	    MobclickAgent.onResume(this); // 统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的积分");
		MobclickAgent.onPause(this);
	}
	
}
