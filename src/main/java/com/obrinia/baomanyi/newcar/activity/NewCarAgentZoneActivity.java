package com.obrinia.baomanyi.newcar.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.fragment.AgentFreeDriveFragment;
import com.obrinia.baomanyi.newcar.fragment.AgentFreeQuoteFragment;
import com.obrinia.base.BaseActivity;
import com.obrinia.base.BaseFragment;
import com.obrinia.common.preferences.SharePref;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewCarAgentZoneActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private boolean acceptFrag;

	/**
	 * 判断应该跳转到哪个页面
	 */
	private int index;

	private View line;
	/**
	 * 窗口界面宽度
	 */
	private int screenWidth;

	private int section;
	private int currentIndex;

	private List<BaseFragment> quote_List;

	private ViewPager mViewPager;

	/**
	 * 自由报价
	 */
	private TextView tv_free_quote;

	private TextView tv_free_drive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newcar_agent_activity_layout);
		index = getIntent().getIntExtra("index", 0);

		acceptFrag = getIntent().getBooleanExtra("acceptFrag", false);
		initView();
		initEvent();
	}

	private TextView point1, point2;

	public void initView() {
		tv_free_quote = (TextView) findMyViewById(R.id.tv_free_quote);// 自由报价
		tv_free_drive = (TextView) findMyViewById(R.id.tv_free_drive);
		point1 = (TextView) findMyViewById(R.id.point1);
		point2 = (TextView) findMyViewById(R.id.point2);

		mViewPager = (ViewPager) findMyViewById(R.id.viewFlipper1);
		line = (View) findViewById(R.id.cursor);

		quote_List = new ArrayList<BaseFragment>();
		AgentFreeQuoteFragment fq = new AgentFreeQuoteFragment();
		quote_List.add(fq);
		AgentFreeDriveFragment fd = new AgentFreeDriveFragment();
		quote_List.add(fd);

		ShouchangFragmentAdapter adapter = new ShouchangFragmentAdapter(
				getSupportFragmentManager(), quote_List);
		mViewPager.setAdapter(adapter);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		section = screenWidth / 2;

		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) line
				.getLayoutParams(); // 取下划线当前的布局参数
		linearParams.height = 3;// 下划线的高设成3

		linearParams.width = screenWidth / 2;// 下划线的宽设成屏幕宽度的一半

		linearParams.setMargins(0, 0, 0, 0);
		line.setLayoutParams(linearParams);

		jumpToWhere();

	}

	// 跳转到指定位置
	private void jumpToWhere() {
		switch (index) {
		case 0:
			currentIndex = 0;
			mViewPager.setCurrentItem(0);
			onfreeQuateSeclect();
			startMyAnimation(0);
			break;
		case 1:
			currentIndex = 0;
			mViewPager.setCurrentItem(1);
			onfreedriveSeclect();
			startMyAnimation(1);
			break;

		}
	}

	private void initEvent() {
		mViewPager.setOnPageChangeListener(this);
		tv_free_quote.setOnClickListener(this);
		tv_free_drive.setOnClickListener(this);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

		switch (position) {
		case 0:
			onfreeQuateSeclect();
			break;
		case 1:
			onfreedriveSeclect();
			break;
		}
		startMyAnimation(position);

	}

	private void startMyAnimation(int position) {
		// 从第currentIndex位移到第position
		Animation animation = new TranslateAnimation(section * currentIndex,
				section * position, 0, 0);
		currentIndex = position;
		animation.setDuration(300);
		animation.setFillAfter(true);
		line.startAnimation(animation);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_free_quote:// 自由报价
			mViewPager.setCurrentItem(0);
			onfreeQuateSeclect();
			break;
		case R.id.tv_free_drive:// 自由试驾
			mViewPager.setCurrentItem(1);
			onfreedriveSeclect();
			break;
		}

	}

	/**
	 * 自由报价选中状态
	 */
	private void onfreeQuateSeclect() {

		tv_free_quote.setTextColor(getResources()
				.getColor(R.color.orange_color));
		tv_free_drive.setTextColor(getResources().getColor(
				R.color.text_main_color));

	}

	/**
	 * 自由试驾选中状态
	 */
	private void onfreedriveSeclect() {

		tv_free_drive.setTextColor(getResources()
				.getColor(R.color.orange_color));

		tv_free_quote.setTextColor(getResources().getColor(
				R.color.text_main_color));

	}

	public class ShouchangFragmentAdapter extends FragmentPagerAdapter {
		private List<BaseFragment> list = new ArrayList<BaseFragment>();

		public ShouchangFragmentAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		public ShouchangFragmentAdapter(FragmentManager fragmentManager,
				List<BaseFragment> list) {
			super(fragmentManager);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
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
		showNoRead();
		MobclickAgent.onResume(this);
	}

	/**
	 * 显示未读的自由报价和自由试驾数量
	 */
	private void showNoRead() {
		int freeQuote = SharePref.local().getFreeQuoteNoRead();
		int freeDrive = SharePref.local().getFreeDriveNoRead();

		if (freeQuote > 1 || freeQuote == 1) {
			point1.setVisibility(View.VISIBLE);
			point1.setText(freeQuote + "");
		}
		if (freeDrive > 1 || freeDrive == 1) {
			point2.setVisibility(View.VISIBLE);
			point2.setText(freeDrive + "");
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
