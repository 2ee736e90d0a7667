/*
 * Feeds dealer sale cars into a swipe-to-reveal list built on BaseSwipeAdapter, which creates row
 * views with generateView and rebinds them with fillValues. The delete button's listener is
 * attached once, at creation, and reads the row position from the button's tag, which fillValues
 * refreshes on each bind. The edit icon instead gets a new listener on every bind. Both actions
 * reach the SaleCarCallback with the row position, and the swipe layout bound at position 0 is
 * kept so callers can reach the first row.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AgencySaleCarBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;

import java.util.List;

public class NewCarTypeMainAdapter extends BaseSwipeAdapter {
	private List<AgencySaleCarBean> list;
	private BaseActivity mActivity;
	private SaleCarCallback callback;
	/**
	 * Set only when position 0 is filled; it stays null until that row has been bound.
	 */
	private SwipeLayout swipeLayout;

	public NewCarTypeMainAdapter(BaseActivity mActivity, List<AgencySaleCarBean> list,
			SaleCarCallback callback) {
		this.list = list;
		this.mActivity = mActivity;
		this.callback = callback;
	}

	public SwipeLayout getFirstSwipe() {
		return swipeLayout;
	}

	@Override
	public int getCount() {
		// The list must be non-null; unlike the other adapters here, there is no null guard.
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
		ImageView img_car = (ImageView) view.findViewById(R.id.img_car);
		ImageView img_edit = (ImageView) view.findViewById(R.id.img_edit);
		TextView tv_car_type = (TextView) view.findViewById(R.id.tv_car_type);
		TextView tv_xinghao = (TextView) view.findViewById(R.id.tv_xinghao);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		// The row's current position, read by the delete listener of a reused view.
		view.findViewById(R.id.delete).setTag(position);
		final SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
		
		// Only row 0's layout is remembered, so getFirstSwipe returns whichever layout was most
		// recently bound at position 0.
		if(position==0){
			this.swipeLayout=swipeLayout;
		}
		
	    // Closing the layout on each bind stops a reused view from appearing still swiped open on
	    // a different row.
	    swipeLayout.close();

		AgencySaleCarBean T = list.get(position);
		ImgLoader.getInstance().displayFit(mActivity, img_car, T.getPicture(),
				R.drawable.def_60_60);
		tv_car_type.setText(StringUtil.isBlank(T.getName()) ? ""
				: T.getName());
		tv_xinghao.setText(StringUtil.isBlank(T.getStyle_name()) ? ""
				: T.getStyle_name());
		tv_price.setText(StringUtil.isBlank(T.getPrice()) ? ""
				: T.getPrice());
		// The listener captures this bind's position, and a null callback makes the click do
		// nothing.
		img_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (callback != null) {
					callback.onChangePrice(position);
				}
			}
		});
	}

	@Override
	public View generateView(final int position, ViewGroup arg1) {
		// The delete listener is attached once, when the view is created, and reports the position
		// that fillValues last stored on the button.
		View v = LayoutInflater.from(mActivity).inflate(
				R.layout.new_car_type_main_item, null);
		v.findViewById(R.id.delete).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (callback != null) {
							callback.onDelete((Integer) view.getTag());
						}
					}
				});
		return v;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every row uses the same swipe layout id, whatever its position.
		return R.id.swipe;
	}

	public interface SaleCarCallback {
		public void onDelete(int position);

		public void onChangePrice(int position);
	}

}
