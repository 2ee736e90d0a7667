/*
 * Full-screen image viewer: reads the image list and start index from the intent, pages through
 * one ImageView per image and shows a "current/total" indicator. The page change listener keeps
 * the indicator in step after the first page is set in onCreate. Page visits are reported to Umeng
 * analytics between onResume and onPause.
 */
package com.obrinia.baomanyi;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.base.BaseActivity;
import com.obrinia.bean.WenDaImgListBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 查看大图：extra image_urls 为图片列表，image_index 为先显示的一张
 */
public class ImagePagerActivity extends BaseActivity {

	private ViewPager mPager;
	private TextView tv_indicator;
	/**
	 * Read once in onCreate; null gives a pager with no pages.
	 */
	private ArrayList<WenDaImgListBean> urls;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		// The extra must hold an ArrayList of WenDaImgListBean, hence the unchecked cast.
		urls = (ArrayList<WenDaImgListBean>) getIntent().getSerializableExtra("image_urls");
		int index = getIntent().getIntExtra("image_index", 0);

		mPager = findMyViewById(R.id.pager);
		tv_indicator = findMyViewById(R.id.tv_indicator);
		mPager.setAdapter(new ImagePagerAdapter());
		// The listener is added before setCurrentItem so a jump to the start index updates the
		// indicator.
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		mPager.setCurrentItem(index);
		// Called directly because the listener does not fire for the page that is already current,
		// as with index 0. With 5 images and image_index 1, the text becomes 2/5.
		showIndicator(mPager.getCurrentItem());
	}

	/** 显示 当前张/总张数，如 2/5 */
	private void showIndicator(int position) {
		tv_indicator.setText((position + 1) + "/" + mPager.getAdapter().getCount());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls == null ? 0 : urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a new ImageView built in code and added at full size; destroyItem
			// removes it again, and isViewFromObject matches it because the view itself is the
			// returned key.
			ImageView imageView = new ImageView(mActivity);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Uses getImg_url, the full image, unlike the grid, which loads getImg_thumb.
			ImgLoader.getInstance().displayFit(mActivity, imageView, urls.get(position).getImg_url(), R.drawable.def_160_160);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd use the same page name so the visit is paired.
		MobclickAgent.onPageStart("查看大图");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("查看大图");
		MobclickAgent.onPause(this);
	}
}
