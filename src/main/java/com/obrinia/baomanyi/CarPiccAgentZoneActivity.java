package com.obrinia.baomanyi;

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

import com.obrinia.base.BaseActivity;
import com.obrinia.base.BaseFragment;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.fragment.AcceptQuoteFrag;
import com.obrinia.fragment.CheckedQuoteFrag;
import com.obrinia.fragment.HaveQuoteFrag;
import com.obrinia.fragment.NoQuoteFrag;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CarPiccAgentZoneActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager mViewPager;
	private View line;
	private TextView tv_noQuote, tv_haveQuote, tv_accept, tv_check, tv_point;
	private int screenWidth, section, currentIndex, index;
	private List<BaseFragment> quote_List;
	private boolean acceptFrag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_agent_activity_layout);
		// Both extras are optional. Without them the first tab opens and the accept branch is
		// skipped.
		index = getIntent().getIntExtra("index", 0);
		acceptFrag = getIntent().getBooleanExtra("acceptFrag", false);
		initViews();
		initEvent();
	}

	public void initViews() {
		tv_noQuote = (TextView) findMyViewById(R.id.tv_noQuote);
		tv_haveQuote = (TextView) findMyViewById(R.id.tv_haveQuote);
		tv_accept = (TextView) findMyViewById(R.id.tv_accept);
		tv_check = (TextView) findMyViewById(R.id.tv_check);
		mViewPager = (ViewPager) findMyViewById(R.id.viewFlipper1);
		tv_point = (TextView) findMyViewById(R.id.point);
		line = (View) findViewById(R.id.cursor);
		// List order fixes the page index: 0 no quote, 1 have quote, 2 accept, 3 check. This
		// matches the tab ids used in onClick and onPageSelected.
		quote_List = new ArrayList<BaseFragment>();
		quote_List.add(new NoQuoteFrag());
		quote_List.add(new HaveQuoteFrag());
		quote_List.add(new AcceptQuoteFrag());
		quote_List.add(new CheckedQuoteFrag());
		ShouchangFragmentAdapter adapter = new ShouchangFragmentAdapter(
				getSupportFragmentManager(), quote_List);
		mViewPager.setAdapter(adapter);
		Display display = getWindowManager().getDefaultDisplay();
		final DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		// The width of one tab column. For example, 1080 px gives a 270 px column, and the cursor
		// moves in steps of this size.
		section = screenWidth / 4;
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) line
				.getLayoutParams();
		linearParams.height = 3;
		linearParams.width = screenWidth / 4;
		linearParams.setMargins(0, 0, 0, 0);
		line.setLayoutParams(linearParams);
		// The page change listener is not attached until initEvent, so the first page's highlight
		// and cursor are set here by hand. Here the cursor slides from the third column to the
		// fourth.
		if (acceptFrag == true) {
			currentIndex = 2;
			mViewPager.setCurrentItem(3);
			onCheckquoteSeclect();
			startMyAnimation(3);
		} else {
			jumpToWhere();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		showNoRead();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The badge is only shown for a count of one or more. A count of zero leaves the badge as it
	 * was.
	 */
	private void showNoRead() {
		int noReadNumber = SharePref.local().getCarNoRead();
		if (noReadNumber > 1 || noReadNumber == 1) {
			tv_point.setVisibility(View.VISIBLE);
			tv_point.setText(noReadNumber + "");
		}
	}

	private void jumpToWhere() {
		switch (index) {
		case 0:
			// Starting from column 0 makes the cursor slide in from the left edge. An index
			// outside 0 to 3 leaves the default page with no highlight and no cursor move.
			currentIndex = 0;
			mViewPager.setCurrentItem(0);
			onNoquoteSeclect();
			startMyAnimation(0);
			break;
		case 1:
			currentIndex = 0;
			mViewPager.setCurrentItem(1);
			onHavequoteSeclect();
			startMyAnimation(1);
			break;
		case 2:
			currentIndex = 0;
			mViewPager.setCurrentItem(2);
			onAcceptquoteSeclect();
			startMyAnimation(2);
			break;
		case 3:
			currentIndex = 0;
			mViewPager.setCurrentItem(3);
			onCheckquoteSeclect();
			startMyAnimation(3);
			break;

		default:
			break;
		}
	}

	private void initEvent() {
		mViewPager.setOnPageChangeListener(this);
		tv_noQuote.setOnClickListener(this);
		tv_haveQuote.setOnClickListener(this);
		tv_accept.setOnClickListener(this);
		tv_check.setOnClickListener(this);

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
			onNoquoteSeclect();
			break;
		case 1:
			onHavequoteSeclect();
			break;
		case 2:
			onAcceptquoteSeclect();
			break;
		case 3:
			onCheckquoteSeclect();
			break;
		default:
			break;
		}
		// Both swipes and tab clicks arrive here once the page changes, so this is the single
		// place that moves the cursor after setup.
		startMyAnimation(position);

	}

	private void startMyAnimation(int position) {
		// Slides from the old column to the new one. For example, with 270 px columns, going from
		// 0 to 2 moves the cursor from 0 to 540 px. currentIndex must be updated after the
		// animation is built, or the start point would be lost. setFillAfter keeps the cursor at
		// the end position.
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
		case R.id.tv_noQuote:
			// No animation is started here. Changing the page fires onPageSelected, which moves
			// the cursor.
			mViewPager.setCurrentItem(0);
			onNoquoteSeclect();
			break;
		case R.id.tv_haveQuote:
			mViewPager.setCurrentItem(1);
			onHavequoteSeclect();
			break;
		case R.id.tv_accept:
			mViewPager.setCurrentItem(2);
			onAcceptquoteSeclect();
			break;
		case R.id.tv_check:
			mViewPager.setCurrentItem(3);
			onCheckquoteSeclect();
			break;
		default:
			break;
		}

	}

	private void onNoquoteSeclect() {
		tv_noQuote.setTextColor(getResources().getColor(R.color.orange_color));
		tv_haveQuote.setTextColor(getResources().getColor(
				R.color.text_main_color));
		tv_accept.setTextColor(getResources()
				.getColor(R.color.text_main_color));
		tv_check.setTextColor(getResources().getColor(R.color.text_main_color));

	}

	private void onHavequoteSeclect() {
		tv_haveQuote.setTextColor(getResources()
				.getColor(R.color.orange_color));
		tv_noQuote.setTextColor(getResources().getColor(R.color.text_main_color));
		tv_accept.setTextColor(getResources()
				.getColor(R.color.text_main_color));
		tv_check.setTextColor(getResources().getColor(R.color.text_main_color));
	}

	private void onAcceptquoteSeclect() {
		tv_accept.setTextColor(getResources().getColor(R.color.orange_color));
		tv_haveQuote.setTextColor(getResources().getColor(
				R.color.text_main_color));
		tv_noQuote.setTextColor(getResources().getColor(
				R.color.text_main_color));
		tv_check.setTextColor(getResources().getColor(R.color.text_main_color));

	}

	private void onCheckquoteSeclect() {
		tv_check.setTextColor(getResources().getColor(R.color.orange_color));
		tv_haveQuote.setTextColor(getResources().getColor(
				R.color.text_main_color));
		tv_accept.setTextColor(getResources().getColor(
				R.color.text_main_color));
		tv_noQuote.setTextColor(getResources().getColor(
				R.color.text_main_color));

	}

	/**
	 * Returns the prebuilt fragment instances in list order. A position must be below the list
	 * size.
	 */
	public class ShouchangFragmentAdapter extends FragmentPagerAdapter {

		private List<BaseFragment> list = new ArrayList<BaseFragment>();

		public ShouchangFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		public ShouchangFragmentAdapter(FragmentManager fm,
				List<BaseFragment> list) {
			super(fm);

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

}
