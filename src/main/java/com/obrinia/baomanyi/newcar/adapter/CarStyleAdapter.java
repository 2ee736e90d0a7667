/*
 * Turns a list of car styles into a flat row list for a pinned-section list view, with a header
 * row before each run of styles sharing the same getEmissions value. generateItem sorts the input
 * and builds TypeItem rows. getCount, getItemViewType and getView all index that one list, so it
 * must be rebuilt before the view is refreshed. Item rows pass quote and test-drive taps to the
 * CarStyleCallback along with the row's bean.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.LetterStyleComparator;
import com.obrinia.bean.CarStyleBean;
import com.obrinia.views.sectionlist.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 车系适配器,使用分组列表
 * 
 *
 */
public class CarStyleAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

	/**
	 * Flattened rows in display order: section rows carry only letter, while item rows also carry
	 * bean. generateItem rebuilds this list in place.
	 */
	private List<TypeItem> list = new ArrayList<CarStyleAdapter.TypeItem>();
	/**
	 * May be null; the click listeners then do nothing.
	 */
	private CarStyleCallback callBack;
	private Context context;

	public CarStyleAdapter(Context context, List<CarStyleBean> styleList,
			CarStyleCallback callBack) {
		super();
		this.context = context;
		this.callBack = callBack;
		generateItem(styleList);
	}

	/**
	 * Rebuilds the rows from styleList, sorting the caller's list in place with
	 * LetterStyleComparator. A section row is added whenever a style's emissions value differs
	 * from the last row's letter, so equal values share a header only when the sort leaves them
	 * adjacent. Example: emissions 1.6L, 1.6L, 2.0L give SECTION 1.6L, ITEM, ITEM, SECTION 2.0L,
	 * ITEM, a count of 5. Null or empty input leaves the list empty. It does not notify the list
	 * view.
	 */
	public void generateItem(List<CarStyleBean> styleList) {
		list.clear();
		if(null==styleList || styleList.size()==0){
			return;
		}
		Collections.sort(styleList, new LetterStyleComparator());
		for (CarStyleBean bean : styleList) {
			// The last row added is either the previous item or its section, and both carry the
			// same letter, so comparing with it detects the start of a new group.
			TypeItem item = null;
			if (list.size() > 0) {
				item = list.get(list.size() - 1);
			}
			String letter = bean.getEmissions();

			if (item == null || !letter.equals(item.letter)) {
				TypeItem section = new TypeItem(TypeItem.SECTION, letter);
				list.add(section);
			}
			item = new TypeItem(TypeItem.ITEM, letter);
			item.bean = bean;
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
	public View getView(final int position, View v, ViewGroup parent) {
		SectionHolder sectionHolder = null;
		ItemHolder itemHolder = null;
		// The type decides which layout and holder a view has. The list view only hands back a
		// convertView of the same type, which works because ITEM and SECTION are 0 and 1, inside
		// the range 0 to getViewTypeCount()-1.
		final int type = getItemViewType(position);

		if (v == null) {
			switch (type) {
			case TypeItem.SECTION:
				v = LayoutInflater.from(context).inflate(
						R.layout.item_carstyle_section, null);
				sectionHolder = new SectionHolder();
				sectionHolder.titleView = (TextView) v
						.findViewById(R.id.section_title);
				v.setTag(sectionHolder);

				break;
			case TypeItem.ITEM:
				v = LayoutInflater.from(context).inflate(
						R.layout.item_carstyle_layout, null);
				itemHolder = new ItemHolder();
				itemHolder.nameView = (TextView) v.findViewById(R.id.name_view);
				itemHolder.minPriceView = (TextView) v
						.findViewById(R.id.min_price);
				itemHolder.referPriceView = (TextView) v
						.findViewById(R.id.refer_price);
				itemHolder.askPriceBtn = (LinearLayout) v
						.findViewById(R.id.ask_price_btn);
				itemHolder.shijiaBtn = (LinearLayout) v
						.findViewById(R.id.shijia_btn);
				itemHolder.itemLayout = (LinearLayout) v
						.findViewById(R.id.item_layout);
				v.setTag(itemHolder);
				break;
			}
		} else {
			switch (type) {
			case TypeItem.SECTION:
				sectionHolder = (SectionHolder) v.getTag();
				break;
			case TypeItem.ITEM:
				itemHolder = (ItemHolder) v.getTag();
				break;
			}
		}

		// Section rows have a null bean; it is read only in the ITEM branch.
		TypeItem item = list.get(position);
		CarStyleBean bean = item.bean;
		switch (type) {
		case TypeItem.SECTION:
			sectionHolder.titleView.setText(item.letter);
			// The header height is set on every bind from the header_height dimension.
			sectionHolder.titleView.setHeight(context.getResources()
					.getDimensionPixelSize(R.dimen.header_height));
			break;
		case TypeItem.ITEM:
			itemHolder.nameView.setText(bean.getName());
			// Appends the transmission in parentheses after the name, so name X with trans AT
			// shows X(AT).
			itemHolder.nameView.append(String.format("(%s)", bean.getTrans()));
			itemHolder.minPriceView.setText(String.format("参考低价：%s",
					bean.getMin_price()));
			itemHolder.referPriceView.setText(String.format("指导价：%s",
					bean.getRefer_price()));

			// Listeners are set again on every bind so a recycled row reports its current
			// position. The whole row and the ask-price button both trigger the quote callback.
			setFreeQuoteListener(position, itemHolder.askPriceBtn);
			setFreeQuoteListener(position, itemHolder.itemLayout);
			setFreeDriveListener(position, itemHolder.shijiaBtn);
			break;
		}
		return v;
	}

	/**
	 * 设置询价点击事件
	 * 
	 * @param position
	 * @param v
	 */
	private void setFreeQuoteListener(final int position, View v) {
		// The bean is looked up by position when clicked, not when bound, so it reflects the row
		// list at the time of the click.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != callBack) {
					callBack.onFreeQuote(list.get(position).bean);
				}
			}
		});
	}

	/**
	 * 设置试驾点击事件
	 * 
	 * @param position
	 * @param v
	 */
	private void setFreeDriveListener(final int position, View v) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != callBack) {
					callBack.onFreeDrive(list.get(position).bean);
				}
			}
		});
	}

	/**
	 * One row of the flattened list. type is SECTION or ITEM and is also the view type that
	 * getItemViewType returns.
	 */
	public static class TypeItem {

		public static final int SECTION = 1; // 分组
		public static final int ITEM = 0; // 车系

		public int type;
		public CarStyleBean bean;
		public String letter;

		public TypeItem(int mType, String mLetter) {
			type = mType;
			letter = mLetter;
		}
	}

	class SectionHolder {
		/** 分组标题 */
		public TextView titleView;
	}

	class ItemHolder {
		/** 车系名称 */
		public TextView nameView;
		/** 车型低价 */
		public TextView minPriceView;
		/** 车型指导价 */
		public TextView referPriceView;
		/** 询底价按钮 */
		public LinearLayout askPriceBtn;
		/** 试驾按钮 */
		public LinearLayout shijiaBtn;
		public LinearLayout itemLayout;
	}

	@Override
	public int getViewTypeCount() {
		// Two row layouts: the section header and the style item.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only section headers are reported as pinnable.
		return viewType == TypeItem.SECTION;
	}

	/**
	 * 车辆分组点击询价和试驾回调接口
	 * 
	 *
	 */
	public interface CarStyleCallback {
		/**
		 * 询价回调
		 * @param bean
		 */
		public void onFreeQuote(CarStyleBean bean);
		
		/**
		 * 试驾回调
		 * @param bean
		 */
		public void onFreeDrive(CarStyleBean bean);
	}
}
