/*
 * Turns a RelativeLayout into an image carousel. start() adds a ViewPager, one ImageView per URL
 * in list (or a single placeholder image when list is null or empty), a row of dot indicators and
 * a background thread. The thread sleeps wheelTime milliseconds, then sends the next page index to
 * handler, which moves the pager on the thread that built the object. onPageSelected keeps the
 * dots in step with the page, and tapping an image reports its index to back. stopCirculation ends
 * the cycling through the volatile isCirculation flag and empties both lists.
 */
package com.obrinia.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.common.imgloader.ImgLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片滚动
 */
public class RollViewPage implements android.support.v4.view.ViewPager.OnPageChangeListener
{
	private android.support.v4.view.ViewPager	vp;
	private List<ImageView>				list_image		= new ArrayList<>();		// 定义一个以ImageView为组件的ImageView数组,建立集合
	private LinearLayout				ll_dot;										// 装点的容器
	private List<String>				list;
	private RelativeLayout				rl;

	private Context						context;
	/**
	 * The pause, in milliseconds, between automatic page changes.
	 */
	private int							wheelTime		= 1000;
	
	private long						releaseTime		= 0;
	private int							WHEEL			= 100;
	private int							WHEEL_WAIT		= 101;
	/**
	 * Written only by the cycling thread; it wraps back to 0 once it reaches the image count.
	 */
	private int							currentPosition	= 0;									// 定义当前显示图片的索引
	ClikcBack							back;
	private Mode						mode;

	private volatile boolean			isCirculation;												// 是否循环 默认 false
	/**
	 * Created without an explicit Looper, so it binds to the constructing thread's Looper;
	 * msg.what carries the page index to show. If the pager is gone, cycling is stopped instead.
	 */
	Handler								handler			= new Handler()
																{
																	@Override
																	public void handleMessage(Message msg)
																	{
																		if (vp != null)
																		{
																			vp.setCurrentItem(msg.what);
																		}
																		else
																		{
																			stopCirculation();
																		}
																	}
																};

	public RollViewPage(Context context, RelativeLayout rl, List<String> list)
	{
		// The defaults are dots aligned right and no automatic cycling.
		this(context, rl, list, Mode.right, false);
	}

	public RollViewPage(Context context, RelativeLayout rl, List<String> list, Mode mode)
	{
		this(context, rl, list, mode, false);
	}

	public RollViewPage(Context context, RelativeLayout rl, List<String> list, boolean isCirculation)
	{
		this(context, rl, list, Mode.right, isCirculation);
	}

	public RollViewPage(Context context, RelativeLayout rl, List<String> list, Mode mode, boolean isCirculation)
	{
		this.mode = mode;
		this.rl = rl;
		this.list = list;
		this.context = context;
		this.isCirculation = isCirculation;
	}
	
	public void start(){
		init();
	}

	private void init()
	{
		if (vp == null)
		{
			vp = new android.support.v4.view.ViewPager(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			vp.setLayoutParams(lp);
		}
		rl.addView(vp);
		// The dot row is attached only when there are real images; with no URLs a single
		// placeholder page is shown, and its dot container is never added to rl.
		if (list == null || list.size() == 0)
		{
			addView(1, true);
		}
		else
		{
			addView(list.size(), false);
			rl.addView(ll_dot);
		}
		vp.setAdapter(new PageAdapter());
		vp.setOnPageChangeListener(this);
	}

	/**
	 * isNull selects the bundled placeholder instead of loading list.get(i), so when it is false,
	 * size must not exceed the length of list.
	 */
	private void addView(int size, boolean isNull)
	{
		for (int i = 0; i < size; i++)
		{
			ImageView iv = new ImageView(context); // ImageView对象布局
			android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			if (isNull)
			{
				iv.setImageResource(R.drawable.hq_normalimage);
			}
			else
			{
				ImgLoader.getInstance().displayCrop(context, iv, list.get(i));
			}
			// The tag stores the page index so the shared click code can report which image was
			// tapped; back is read at click time, so setClickListion may be called after start.
			iv.setTag(i);
			iv.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (back != null)
					{
						int index = (Integer) v.getTag();
						back.onClick(index);
					}
				}

			});
			list_image.add(iv);
		}

		// 这个容器用来布局点
		ll_dot = new LinearLayout(context);
		// The dot row is 30 px high across the full width, and dots are added only when there are
		// at least two pages, so a single page shows none.
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 30);
		lp.setMargins(10, 0, 20, 1);
		ll_dot.setLayoutParams(lp);
		if (size > 1)
		{
			if (mode.equals(Mode.left))
			{
				ll_dot.setGravity(Gravity.LEFT);
			}
			else if (mode.equals(Mode.middle))
			{
				ll_dot.setGravity(Gravity.CENTER);
			}
			else if (mode.equals(Mode.right))
			{
				ll_dot.setGravity(Gravity.RIGHT);
			}
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			ll_dot.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < size; i++)
			{
				// ***************给点添加View***************
				TextView tv = new TextView(context);
				LinearLayout.LayoutParams lp_dot = new LinearLayout.LayoutParams(80, 10);
				lp_dot.setMargins(10, 0, 0, 0);
				tv.setLayoutParams(lp_dot);
				// The first dot starts selected to match page 0.
				tv.setBackgroundResource(i == 0 ? R.drawable.scroll1 : R.drawable.scroll2);
				ll_dot.addView(tv);
			}

		}
		// The thread starts in every case, but when isCirculation is false its loop ends at once,
		// so cycling happens only for instances built with true.
		circulation();
	}
    //页面切换处理
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int arg0)
	{

		// Every dot is reset first and then the selected one is marked, so exactly one dot shows
		// as current.
		for (int i = 0; i < ll_dot.getChildCount(); i++)
		{
			ll_dot.getChildAt(i).setBackgroundResource(R.drawable.scroll2);
		}
		ll_dot.getChildAt(arg0).setBackgroundResource(R.drawable.scroll1);

	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{

	}

	private void circulation()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				// With 3 images and wheelTime 1000, the pager receives 0, 1, 2, 0, and so on,
				// about once a second; the first message after start targets page 0, which is
				// already showing.
				while (isCirculation)
				{
					if (currentPosition >= list_image.size())
					{
						currentPosition = 0;
					}
					try
					{
						Thread.sleep(wheelTime);
						handler.sendEmptyMessage(currentPosition);
						currentPosition++;
					}
					catch (InterruptedException e)
					{
						// An interrupt clears the flag so that the loop exits instead of
						// continuing to post.
						isCirculation = false;
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public interface ClikcBack
	{
		void onClick(int index);
	}

	private class PageAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			return list_image.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// An identity comparison works here because instantiateItem returns the ImageView
			// itself as the page key.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			container.addView(list_image.get(position));
			return list_image.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// The views stay in list_image, so a page removed here is added back later from the
			// same object.
			container.removeView(list_image.get(position));
		}

	}

	public void setClickListion(ClikcBack back)
	{
		this.back = back;
	}

	public void stopCirculation()
	{
		isCirculation = false;
		if (vp != null)
		{
			vp.setAdapter(null);
		}
		// list is the caller's own object, stored without copying in the constructor, so clearing
		// it also empties the caller's list.
		list.clear();
		list_image.clear();
	}
	
	public enum Mode{
		/**
		 * Chooses the dot row's gravity: left, centre or right.
		 */
		left,middle,right
	}
}
