/*
 * Shows the user's orders on three swipeable tabs (all, waiting, completed), each a FragmentOrder
 * built with its own number. A thin cursor line under the tab titles slides to the selected tab,
 * and the title colors follow it. On start, filter conditions are fetched from the server into
 * mList, and the menu button opens OrderMenuDialog with them. When a choice comes back, the chosen
 * id is stored in SharePref and a FinishEvent.ORDER_SHAIXUAN is posted so subscribers can react.
 * onStop resets the stored filter to "0".
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obrinia.base.BaseActivity;
import com.obrinia.base.BaseFragment;
import com.obrinia.bean.OrderSearchBean;
import com.obrinia.common.eventbus.FinishEvent;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.fragment.FragmentOrder;
import com.obrinia.http.HttpBaseList;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.GsonUtil;
import com.obrinia.views.ViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/***
 * 我的订单页面
 */
public class MyOrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ImageView iv_arrow;
	private TextView tv_complete, tv_wait, tv_all;// 已完成、待确认、全部
	private ViewPager mViewPager;
	private View line;// 游标指示器
	/**
	 * Width of one tab in pixels, and the distance the cursor moves per tab.
	 */
	private int section;// 一个Section代表的宽度
	/**
	 * The tab where the cursor currently rests, used as the start point of the next cursor
	 * animation.
	 */
	private int currentIndex;
	private int screenWidth;// 获取屏幕宽度，适应不同的屏幕
	private List<BaseFragment> order_List;
	/**
	 * Starting tab from the launching Intent, where 0 is all, 1 is waiting and 2 is completed.
	 */
	private int index;
	private List<OrderSearchBean> mList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		index = getIntent().getIntExtra("index", 0);
		initView();
		initEvent();
		getSearchList();
		// The event is posted to any registered subscriber each time this screen is created.
		EventBus.getDefault().post(new FinishEvent(FinishEvent.PRODUCT_BUYBAOXIAN_PAY_SUCCESS_FAILURE));
	}

	private void initView() {
		iv_arrow = (ImageView) findMyViewById(R.id.iv_arrow);
		tv_complete = (TextView) findMyViewById(R.id.tv_complete);
		tv_wait = (TextView) findMyViewById(R.id.tv_wait);
		tv_all = (TextView) findMyViewById(R.id.tv_all);
		mViewPager = (ViewPager) findViewById(R.id.viewFlipper1);
		line = (View) findViewById(R.id.cursor);
		order_List = new ArrayList<>();
		order_List.add(FragmentOrder.newInstance(1));
		order_List.add(FragmentOrder.newInstance(2));
		order_List.add(FragmentOrder.newInstance(3));
		OrderFragmentAdapter adapter = new OrderFragmentAdapter(getSupportFragmentManager(), order_List);
		mViewPager.setAdapter(adapter);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		// Integer division splits the screen into three equal parts. For example, a 1080-pixel
		// width gives a section of 360, and the cursor is 360 pixels wide.
		section = screenWidth / 3;
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) line.getLayoutParams();
		// Height and width are raw pixels, not dp.
		linearParams.height = 3;
		linearParams.width = screenWidth / 3;
		linearParams.setMargins(0, 0, 0, 0);// 设置动画下标的左间距
		line.setLayoutParams(linearParams);
		jumpToWhere();
	}

	private void jumpToWhere() {
		switch (index) {
		case 0:
			// The cursor is assumed to start at the left edge, so startMyAnimation slides it from
			// x = 0 to the requested tab.
			currentIndex = 0;
			mViewPager.setCurrentItem(0);
			onALLSeclect();
			startMyAnimation(0);
			break;
		case 1:
			currentIndex = 0;
			mViewPager.setCurrentItem(1);
			onWaitSeclect();
			startMyAnimation(1);
			break;
		case 2:
			currentIndex = 0;
			mViewPager.setCurrentItem(2);
			onCompleteSeclect();
			startMyAnimation(2);
			break;
		// An index outside 0–2 selects nothing and starts no animation, leaving the pager, colors
		// and cursor in their layout defaults.
		default:
			break;
		}
	}

	/**
	 * 获取订单筛选条件
	 */
	private void getSearchList() {
		Map<String, String> map = new HashMap<>();
		map.put("token", getUserToken());
		HttpSender sender = new HttpSender(HttpUrl.getSearchList, "订单筛选条件", map, new MyOnHttpResListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onComplete(String json, String code, String msg, String data) {
				// Only the success code is handled. Failures and empty lists leave mList as it
				// was.
				if ("0001000".equals(code)) {
					HttpBaseList<OrderSearchBean> bean = (HttpBaseList<OrderSearchBean>) GsonUtil.getInstance().json2List(json,
							new TypeToken<HttpBaseList<OrderSearchBean>>() {
							}.getType());
					List<OrderSearchBean> objList = bean.getData();
					if (objList != null && objList.size() > 0) {
						// The list is cleared only when page is 1; otherwise new conditions are
						// appended to those already held.
						if (page == 1) {
							mList.clear();
						}
						mList.addAll(objList);
						// Exactly one condition ends up chosen, the first one. With three items,
						// item 0 is set true and items 1 and 2 are set false.
						for (int i = 0; i < mList.size(); i++) {
							if (i == 0) {
								mList.get(i).setChoose(true);
							} else {
								mList.get(i).setChoose(false);
							}
						}
					}
				}
			}
		});
		sender.setContext(mActivity);
		sender.sendPost();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is required so the next getIntent returns the new Intent. Otherwise the old
		// index would be read.
		setIntent(intent);
		index = getIntent().getIntExtra("index", 0);
		initView();
		initEvent();
		getSearchList();
	}

	@Override
	protected void onStop() {
		// Resets the stored filter when the screen leaves view, so the next visit starts
		// unfiltered.
		SharePref.local().setSearchTiaojian("0");
		super.onStop();
	}

	private void initEvent() {
		mViewPager.setOnPageChangeListener(this);
		((LinearLayout) findMyViewById(R.id.ll_all)).setOnClickListener(this);
		((LinearLayout) findMyViewById(R.id.ll_wait)).setOnClickListener(this);
		((LinearLayout) findMyViewById(R.id.ll_complete)).setOnClickListener(this);
		((LinearLayout) findMyViewById(R.id.ll_back)).setOnClickListener(this);
		((LinearLayout) findMyViewById(R.id.ll_order)).setOnClickListener(this);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			onALLSeclect();
			break;
		case 1:
			onWaitSeclect();
			break;
		case 2:
			onCompleteSeclect();
			break;
		default:
			break;
		}
		startMyAnimation(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void startMyAnimation(int position) {
		// Moves from the resting tab to the new one. For example, going from tab 0 to tab 2 with a
		// 360-pixel section translates the cursor from 0 to 720 pixels.
		Animation animation = new TranslateAnimation(section * currentIndex, section * position, 0, 0);
		// Updated as soon as the animation is built, so the next move starts where this one ends.
		currentIndex = position;
		animation.setDuration(300);
		// Keeps the cursor at its end position after the animation; otherwise it would jump back
		// to x = 0.
		animation.setFillAfter(true);
		line.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			back();
			break;
		case R.id.ll_order:
			// The arrow points up while the menu is open, and onResume turns it back down when
			// this screen returns.
			iv_arrow.setImageResource(R.drawable.nana_up_arrow);
			showMenDialog();
			break;
		case R.id.ll_all:
			mViewPager.setCurrentItem(0);
			onALLSeclect();
			break;
		case R.id.ll_wait:
			mViewPager.setCurrentItem(1);
			onWaitSeclect();
			break;
		case R.id.ll_complete:
			mViewPager.setCurrentItem(2);
			onCompleteSeclect();
			break;
		default:
			break;
		}
	}

	private void showMenDialog() {
		Intent intent = new Intent(mActivity, OrderMenuDialog.class);
		// The cast works because mList is created as an ArrayList, which is Serializable.
		intent.putExtra("list", (Serializable) mList);
		startActivityForResult(intent, 100);
	}

	private void onALLSeclect() {
		tv_all.setTextColor(getResources().getColor(R.color.orange_color));
		tv_complete.setTextColor(getResources().getColor(R.color.text_main_color));
		tv_wait.setTextColor(getResources().getColor(R.color.text_main_color));
	}

	private void onWaitSeclect() {
		tv_wait.setTextColor(getResources().getColor(R.color.orange_color));
		tv_all.setTextColor(getResources().getColor(R.color.text_main_color));
		tv_complete.setTextColor(getResources().getColor(R.color.text_main_color));
	}

	private void onCompleteSeclect() {
		tv_complete.setTextColor(getResources().getColor(R.color.orange_color));
		tv_all.setTextColor(getResources().getColor(R.color.text_main_color));
		tv_wait.setTextColor(getResources().getColor(R.color.text_main_color));
	}

	public class OrderFragmentAdapter extends FragmentPagerAdapter {
		private List<BaseFragment> list = new ArrayList<>();

		public OrderFragmentAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		public OrderFragmentAdapter(FragmentManager fragmentManager, List<BaseFragment> list) {
			super(fragmentManager);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt fragments from order_List. The one-argument constructor keeps
			// an empty list, so that adapter has a count of 0.
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		iv_arrow.setImageResource(R.drawable.nana_down_arrow);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// A cancelled or empty result leaves both the filter and the list untouched.
			if (resultCode == RESULT_OK && data != null) {
				String id = data.getStringExtra("id");
				@SuppressWarnings("unchecked")
				List<OrderSearchBean> objList = (List<OrderSearchBean>) data.getSerializableExtra("list");
				if (objList != null && objList.size() > 0) {
					// The returned list replaces the old one only if it is non-empty, so choices
					// marked in the menu carry over to the next opening.
					mList.clear();
					mList.addAll(objList);
					Log.e("ouyang", "我进来了");
				}
				// The chosen id is stored before the event is posted, so subscribers that read
				// SharePref see the new filter.
				SharePref.local().setSearchTiaojian(id);
				EventBus.getDefault().post(new FinishEvent(FinishEvent.ORDER_SHAIXUAN));
			}
			break;
		}
	}

}
