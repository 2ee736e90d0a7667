/*
 * Builds a grouped brand list for a pinned-section list view. Each row is either a header or a
 * car-type entry, grouped by consecutive equal getBrand_name values after sorting with
 * LetterTypeComparator. Rows are built only in notifyDataSetChanged, so a new adapter shows
 * nothing until that is called. Item rows load the picture through ImgLoader and show the name and
 * dealer price.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.LetterTypeComparator;
import com.obrinia.bean.CarTypeBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.views.sectionlist.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 品牌适配器,使用分组列表
 * 
 *
 */
public class CarTypeAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
	
	private Context context;
	private List<TypeItem> list = new ArrayList<TypeItem>();
	/**
	 * Holds the caller's list reference. Sorting in generateItem reorders the caller's list too,
	 * and later changes to it appear after the next notifyDataSetChanged.
	 */
	private List<CarTypeBean> typeList = new ArrayList<CarTypeBean>();

	/**
	 * Builds no rows; getCount returns 0 until notifyDataSetChanged runs.
	 */
	public CarTypeAdapter(Context context,List<CarTypeBean> typeList) {
		this.context = context;
		this.typeList = typeList;
	}

	@Override
	public void notifyDataSetChanged(){
		generateItem();
		super.notifyDataSetChanged();
	}

	/**
	 * A header row is inserted whenever the brand name differs from the last row's letter.
	 * Example: brands A, A, B give five rows: header A, two items, header B, one item.
	 */
	private void generateItem() {
		list.clear();
		if(null==typeList || typeList.size()==0){
			return;
		}
		Collections.sort(typeList,new LetterTypeComparator());
		for (CarTypeBean bean : typeList) {
			TypeItem item = null;
			if (list.size() > 0) {
				item = list.get(list.size() - 1);
			}
			String letter = bean.getBrand_name();
			
			if (item == null || !letter.equals(item.letter)) {
				TypeItem section = new TypeItem(TypeItem.SECTION,letter);
				list.add(section);
			}
			item = new TypeItem(TypeItem.ITEM, letter);
			item.carType = bean;
			list.add(item);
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
	public View getView(int position, View v, ViewGroup parent) {
		SectionHolder sectionHolder = null;
		ItemHolder itemHolder = null;
		// The item type picks the layout and holder. ITEM 0 and SECTION 1 fit the two view types
		// declared below, so recycled views come back with a matching holder.
		int type = getItemViewType(position);
		if(v==null){
			switch (type) {
			case TypeItem.SECTION:
				v = LayoutInflater.from(context).inflate(R.layout.item_newcar_section, null);
				sectionHolder = new SectionHolder();
	        	sectionHolder.titleView = (TextView)v.findViewById(R.id.section_title);
		        v.setTag(sectionHolder);
		        
				break;
				case TypeItem.ITEM:
					v = LayoutInflater.from(context).inflate(R.layout.item_newcar_type, null);
					itemHolder = new ItemHolder();
					itemHolder.iconView = (ImageView)v.findViewById(R.id.type_icon);
					itemHolder.nameView = (TextView)v.findViewById(R.id.type_name);
					itemHolder.priceView = (TextView)v.findViewById(R.id.price_txt);
					v.setTag(itemHolder);
					break;
			}
		}else{
			switch (type) {
			case TypeItem.SECTION:
				sectionHolder = (SectionHolder)v.getTag();
				break;
				case TypeItem.ITEM:
					itemHolder = (ItemHolder)v.getTag();
					break;
			}
		}
		
		TypeItem item = list.get(position);
		CarTypeBean bean = item.carType;
		switch (type) {
			case TypeItem.SECTION:
				sectionHolder.titleView.setText(item.letter);
				sectionHolder.titleView.setHeight(context.getResources().getDimensionPixelSize(R.dimen.header_height));
				break;
			case TypeItem.ITEM:
				// newcar_brand_def is the placeholder image while the picture loads.
				ImgLoader.getInstance().displayFit(context, itemHolder.iconView, bean.getPicture(), R.drawable.newcar_brand_def);
				itemHolder.nameView.setText(bean.getName());
				itemHolder.priceView.setText(bean.getDealer_price());
				break;
		}
		
		return v;
	}
	
	public static class TypeItem{
		
		public static final int SECTION = 1; // 大类
		public static final int ITEM = 0; // 小类
		
		public int type;
		public CarTypeBean carType;
		public String letter;
		
		public TypeItem(int mType , String mLetter){
			type = mType;
			letter = mLetter;
		}
		
	}
	
	class ItemHolder {
		/** 车型小类图标*/
		public ImageView iconView;
		/** 车型小类名称*/
		public TextView nameView;
		/** 车型指导价格*/
		public TextView priceView;
	}
	
	class SectionHolder {
		/** 分组标题*/
		public TextView titleView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Headers are the pinnable rows.
		return viewType == TypeItem.SECTION;
	}
}
