/*
 * Lists saved car-port entries in a swipe-to-reveal list built on BaseSwipeAdapter. generateView
 * inflates item_carport, and fillValues binds each row, finding its swipe layout by the id from
 * getSwipeLayoutResourceId. Delete, quote and test-drive taps are passed to CarportCallback as
 * positions. The swipe layout of position 0 is kept so callers can reach it through getFirstSwipe.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarportBigBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 车位适配器,使用{@link BaseSwipeAdapter}实现删除功能
 *
 */
public class MyCarportAdapter extends BaseSwipeAdapter{
	
	private BaseActivity mActivity;
	private List<CarportBigBean.CarportBean> list;
	private CarportCallback callback;
	/**
	 * Swipe layout from the latest bind of position 0; null until that row has been bound.
	 */
	private SwipeLayout swipeLayout;
	
	public MyCarportAdapter(BaseActivity mActivity,List<CarportBigBean.CarportBean> list, CarportCallback callback) {
		this.list = list;
		this.mActivity = mActivity;
		this.callback = callback;
	}
	
	/**
	 * Returns the position-0 swipe layout as last bound, or null if that row has not been bound
	 * yet.
	 */
	public SwipeLayout getFirstSwipe(){
		return swipeLayout;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void fillValues(final int position, View view) {
		ImageView iv_car_imag = (ImageView) view.findViewById(R.id.iv_car_imag);
		ImageView iv_down_price = (ImageView) view.findViewById(R.id.iv_down_price);
		TextView tv_carName = (TextView) view.findViewById(R.id.tv_carName);
		TextView tv_carModel = (TextView) view.findViewById(R.id.tv_carModel);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		TextView tv_quote = (TextView) view.findViewById(R.id.tv_quote);
		TextView tv_drive = (TextView) view.findViewById(R.id.tv_drive);
		
		Button delBtn = (Button) view.findViewById(R.id.delete);
		// The position is stored on the button and read back when it is clicked, so the delete
		// callback gets the position from the latest bind.
		delBtn.setTag(position);
		// This local variable shadows the field; this.swipeLayout below refers to the field.
		SwipeLayout swipeLayout = (SwipeLayout)(view.findViewById(getSwipeLayoutResourceId(position)));
		if (position==0) {
			this.swipeLayout = swipeLayout;
		}
		swipeLayout.close(); // 用这个来解决上下滑动时,item的打开状态的混乱,当然如果需求不同可以改变的
		
		CarportBigBean.CarportBean carportBean= list.get(position);
		tv_carName.setText(StringUtil.isBlank(carportBean.getSerie()) ? "" : carportBean.getSerie());
		tv_carModel.setText(StringUtil.isBlank(carportBean.getName()) ? "":carportBean.getName());
		tv_price.setText(StringUtil.isBlank(carportBean.getPrice()) ? "" : carportBean.getPrice());
		// def_110_110 is the placeholder image for the car picture.
		ImgLoader.getInstance().displayFit(mActivity, iv_car_imag, carportBean.getPicture(), R.drawable.def_110_110);
		
		String reduce = carportBean.getReduce();
		// The price-drop icon shows only when reduce is "1". Otherwise it is INVISIBLE, which
		// keeps its space in the layout. It is set on every path so a rebound row does not keep an
		// old icon.
		if (!StringUtil.isBlank(reduce)) {
			if (("1").equals(reduce)) {
				iv_down_price.setVisibility(View.VISIBLE);
			}else {
				iv_down_price.setVisibility(View.INVISIBLE);
			}
		}else {
			iv_down_price.setVisibility(View.INVISIBLE);
		}
		
		delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if(null!=callback){
					callback.onDelete((Integer) view.getTag());
				}

			}
		});
		
		// The quote and drive listeners capture position directly instead of reading a tag.
		tv_quote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null!=callback){
					callback.onFreeQuote(position);
				}
			}
		});
		
		tv_drive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null!=callback){
					callback.onFreeDrive(position);
				}
			}
		});
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(mActivity).inflate(R.layout.item_carport, null);
		return v;
	}


	@Override
	public int getSwipeLayoutResourceId(int position) {
		// The same id for every row; fillValues uses it to find the row's SwipeLayout.
		return R.id.swipe;
	}
	
	/**
	 * 车位的删除、询价、试驾回调接口
	 *
	 */
	public interface CarportCallback{
		/** 删除的回调*/
		public void onDelete(int position);
		/** 询价的回调*/
		public void onFreeQuote(int position);
		/** 试驾的回调*/
		public void onFreeDrive(int position);
	}
}
