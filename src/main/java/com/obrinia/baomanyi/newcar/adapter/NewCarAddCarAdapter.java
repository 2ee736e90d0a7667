/*
 * Shows the car models already chosen on the add-model page. Each row gets the model's picture,
 * name and transmission, plus its default price in a clickable text that asks the SaleCarCallback
 * to change that row's price.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.NewCarChooseCarCBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 新车我的推荐,添加车型页面,已选车型列表
 *
 */
public class NewCarAddCarAdapter extends BaseAdapter{
	
	private BaseActivity mActivity;
	private List<NewCarChooseCarCBean> list;
	private SaleCarCallback callback;
	
	public NewCarAddCarAdapter(BaseActivity mActivity, List<NewCarChooseCarCBean> list,SaleCarCallback callback) {
		this.list = list;
		this.mActivity = mActivity;
		this.callback = callback;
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
	public View getView(final int position, View view, ViewGroup parent) {
		// A fresh row is inflated on every call and the passed view is not reused, so no holder or
		// stale state carries over.
		View v = LayoutInflater.from(mActivity).inflate(R.layout.new_car_add_car_item, null);
		
		ImageView img_car = (ImageView) v.findViewById(R.id.img_car);
		TextView tv_car_type = (TextView) v.findViewById(R.id.tv_car_type);
		TextView tv_xinghao = (TextView) v.findViewById(R.id.tv_xinghao);
		TextView edit_price = (TextView) v.findViewById(R.id.edit_price);
		
		// The listener captures this row's position; with a null callback the tap does nothing.
		edit_price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(null!=callback){
					callback.onChangePrice(position);
				}

			}
		});
		
		NewCarChooseCarCBean T = list.get(position);
		
		ImgLoader.getInstance().displayFit(mActivity, img_car, T.getPicture(), R.drawable.def_60_60);
		tv_car_type.setText(StringUtil.isBlank(T.getName()) ? "" : T.getName());
		tv_xinghao.setText(StringUtil.isBlank(T.getTrans()) ? "" : T.getTrans());
		// Blank fields show as empty text; def_price fills the price text that is tapped to edit
		// it.
		edit_price.setText(StringUtil.isBlank(T.getDef_price()) ? "" : T.getDef_price());
		
		return v;
	}

	/**
	 * Receives the position of the row whose price text was tapped.
	 */
	public interface SaleCarCallback{
		public void onChangePrice(int position);
	}

}
