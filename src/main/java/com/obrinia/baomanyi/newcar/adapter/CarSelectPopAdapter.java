/*
 * Shows PopItem choices in a list with two row styles: DEF rows are plain text chips and MODEL
 * rows add an icon drawn from a resource array. Each row is styled from its item's isChoose flag,
 * orange with the selected shape when chosen and the muted colour with the normal shape otherwise.
 * The items are the caller's own objects, so selection changes show up by toggling isChoose
 * outside and then refreshing the adapter; reset clears every flag for the same purpose.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;

import java.util.ArrayList;
import java.util.List;

public class CarSelectPopAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	private List<PopItem> list = new ArrayList<PopItem>();

	public CarSelectPopAdapter(Context context, List<PopItem> list) {
		this.context = context;
		// Keeps the caller's list reference, so later changes to it show up in getCount and
		// getView.
		this.list = list;

		inflater = LayoutInflater.from(context);
	}

	/**
	 * 重置选择状态
	 */
	public void reset() {
		// Only clears the flags; the caller must call notifyDataSetChanged to redraw.
		for (PopItem item : list) {
			item.isChoose = false;
		}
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
	public int getViewTypeCount() {
		// Types are the raw itemType values DEF and MODEL, so the range must cover MODEL.
		return PopItem.MODEL + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).itemType;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		DefHolder defHolder = null;
		ModelHolder modelHolder = null;
		int type = getItemViewType(position);
		// A recycled view always has the same itemType, so its tag is the matching holder.
		if (v == null) {
			switch (type) {
			case PopItem.DEF:
				v = inflater.inflate(R.layout.item_choose_car_pop1, null);
				defHolder = new DefHolder();
				defHolder.textView = (TextView) v.findViewById(R.id.tv_title);
				v.setTag(defHolder);
				break;
			case PopItem.MODEL:
				v = inflater.inflate(R.layout.item_choose_car_pop2, null);
				modelHolder = new ModelHolder();
				modelHolder.imgView = (ImageView) v.findViewById(R.id.iv_image);
				modelHolder.textView = (TextView) v.findViewById(R.id.tv_title);
				modelHolder.layout = (LinearLayout) v.findViewById(R.id.ll_car);
				v.setTag(modelHolder);
				break;
			}
		} else {
			switch (type) {
			case PopItem.DEF:
				defHolder = (DefHolder) v.getTag();
				break;
			case PopItem.MODEL:
				modelHolder = (ModelHolder) v.getTag();
				break;
			}
		}
		PopItem item = list.get(position);
		switch (type) {
		case PopItem.DEF:
			defHolder.textView.setText(item.name);
			defHolder.textView.setTextColor(context.getResources().getColor(
					item.isChoose ? R.color.orange_color : R.color.text_fuzhu_color));
			defHolder.textView.setBackgroundResource(item.isChoose ? R.drawable.choose_car_shape2
					: R.drawable.choose_car_shape1);
			break;
		case PopItem.MODEL:
			modelHolder.textView.setText(item.name);
			modelHolder.textView.setTextColor(context.getResources().getColor(
					!item.isChoose ? R.color.text_fuzhu_color:R.color.orange_color));
			switchModelIcon(modelHolder.imgView, item);
			modelHolder.layout.setBackgroundResource(!item.isChoose ? R.drawable.choose_car_shape1
					: R.drawable.choose_car_shape2);
			break;
		}
		return v;
	}

	class ModelHolder {
		public LinearLayout layout;
		public TextView textView;
		public ImageView imgView;
	}

	class DefHolder {
		public TextView textView;
	}

	private void switchModelIcon(ImageView view, PopItem item) {
		// The normal and selected arrays are indexed the same way, so one id picks the same
		// model's icon in either state.
		int arrId = R.array.modelIcon_array_normal;
		if (item.isChoose) {
			arrId = R.array.modelIcon_array_selected;
		}
		TypedArray imgs = context.getResources().obtainTypedArray(arrId);
		// id must be a decimal index such as "3" into the array, or parseInt throws; an entry
		// holding no resource yields 0.
		int resId = imgs.getResourceId(Integer.parseInt(item.id), 0);
		view.setImageResource(resId);
		// The TypedArray is recycled once the id is read, as the framework requires.
		imgs.recycle();
	}

	public static class PopItem {
		public static final int DEF = 1;
		public static final int MODEL = 2;

		/**
		 * Selects the row layout, DEF or MODEL.
		 */
		public int itemType;
		public int dataType;
		public String id;
		public String name;
		public boolean isChoose;
	}

}
