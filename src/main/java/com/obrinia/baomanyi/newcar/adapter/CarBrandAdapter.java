/*
 * Turns a list of car brands into a flat, letter-sectioned list for a pinned-section list view.
 * The constructor sorts the brands with LetterBrandComparator and generateItem walks them once,
 * inserting a SECTION row before each run of brands that share a letter. getView builds one of
 * four row kinds from the row's type: a brand row with icon and name, a section title, or a grid
 * layout for the liked or hot brand groups. Brand taps are reported through the
 * BrandItemClickListener passed in, and getSectionPosition lets an index bar jump to a section.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.LetterBrandComparator;
import com.obrinia.baomanyi.newcar.NewCarGridLayout;
import com.obrinia.bean.CarBrandBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.views.sectionlist.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 汽车品牌选择Adapter
 */
public class CarBrandAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	private Context context;
	/**
	 * Flattened rows, headers and brands together, in display order; list view positions index
	 * straight into it.
	 */
	private List<BrandItem> list = new ArrayList<BrandItem>();
	private BrandItemClickListener clickListener;

	public CarBrandAdapter(Context context, List<CarBrandBean> brandList, BrandItemClickListener clickListener) {
		this.context = context;
		this.clickListener = clickListener;
		generateItem(brandList);
	}

	private void generateItem(List<CarBrandBean> brandList) {
		// Null or empty input leaves the list empty, so getCount returns 0.
		if (brandList == null || brandList.size() == 0) {
			return;
		}
		// Sorts the caller's list in place.
		Collections.sort(brandList, new LetterBrandComparator());
		for (CarBrandBean bean : brandList) {
			BrandItem lastItem = null;
			if (list.size() > 0) {
				lastItem = list.get(list.size() - 1);
			}
			String letter = bean.getLetter();
			// The two marker letters get display titles, so their header rows and the rows under
			// them carry the title instead of the marker.
			if ("#".equals(letter)) {
				letter = "猜你喜欢";
			}
			if ("@".equals(letter)) {
				letter = "热门品牌";
			}
			// A header is added whenever the letter differs from the previous row's letter; for
			// sorted letters A, A, B the rows become header A, A1, A2, header B, B1.
			if (lastItem == null || !letter.equals(lastItem.letter)) {
				BrandItem item = new BrandItem(BrandItem.SECTION, letter);
				list.add(item);
			}
			// The row type comes from the bean, so it must be one of ITEM, LIKE or HOT for getView
			// and the view-type count of 4 to handle it.
			BrandItem item = new BrandItem(bean.getType(), letter);
			item.brand = bean;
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
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position).type;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		SectionHolder sectionHolder = null;
		ItemHolder itemHolder = null;
		int type = getItemViewType(position);
		// Recycled views arrive only with the same type, so a tagged holder is created for brand
		// and section rows while the grid rows need no holder.
		if (v == null) {
			switch (type) {
			case BrandItem.ITEM:
				v = LayoutInflater.from(context).inflate(R.layout.item_newcar_brand, null);
				itemHolder = new ItemHolder();
				itemHolder.iconView = (ImageView) v.findViewById(R.id.brand_icon);
				itemHolder.nameView = (TextView) v.findViewById(R.id.brand_name);
				itemHolder.itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
				v.setTag(itemHolder);
				break;
			case BrandItem.SECTION:
				v = LayoutInflater.from(context).inflate(R.layout.item_newcar_section, null);
				sectionHolder = new SectionHolder();
				sectionHolder.titleView = (TextView) v.findViewById(R.id.section_title);
				v.setTag(sectionHolder);
				break;
			case BrandItem.LIKE:
				v = new NewCarGridLayout(context, clickListener);
				break;
			case BrandItem.HOT:
				v = new NewCarGridLayout(context, clickListener);
				break;
			}
		} else {
			switch (type) {
			case BrandItem.ITEM:
				itemHolder = (ItemHolder) v.getTag();
				break;
			case BrandItem.SECTION:
				sectionHolder = (SectionHolder) v.getTag();
				break;
			}
		}
		BrandItem item = list.get(position);
		CarBrandBean bean = item.brand;
		switch (type) {
		case BrandItem.ITEM:
			// A fresh listener is attached on every bind because a recycled row may have shown a
			// different brand.
			setItemClickListener(itemHolder.itemLayout, bean);
			ImgLoader.getInstance()
					.displayFit(context, itemHolder.iconView, bean.getPicture(), R.drawable.def_60_60);
			itemHolder.nameView.setText(bean.getName());
			break;
		case BrandItem.SECTION:
			sectionHolder.titleView.setText(item.letter);
			// The header height is reapplied from the dimension on every bind.
			sectionHolder.titleView.setHeight(context.getResources().getDimensionPixelSize(R.dimen.header_height));
			break;
		case BrandItem.LIKE:
			NewCarGridLayout likeLayout = (NewCarGridLayout) v;
			// Grid rows are refreshed with the bean's sub-list each time they are bound.
			likeLayout.notiyDataset(bean.getList());
			break;
		case BrandItem.HOT:
			NewCarGridLayout hotLayout = (NewCarGridLayout) v;
			hotLayout.notiyDataset(bean.getList());
			break;
		}
		return v;
	}

	public interface BrandItemClickListener {
		void onBrandItemClick(CarBrandBean brand);
	}

	public void setItemClickListener(LinearLayout layout, final CarBrandBean bean) {
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onBrandItemClick(bean);
				}
			}
		});
	}

	public static class BrandItem {
		public static final int ITEM = 0;
		public static final int SECTION = 1;
		public static final int LIKE = 2;
		public static final int HOT = 3;

		public int type;
		public String letter;
		public CarBrandBean brand;

		public BrandItem(int type, String letter) {
			this.type = type;
			this.letter = letter;
		}

	}

	class ItemHolder {
		public TextView nameView;
		public ImageView iconView;
		public LinearLayout itemLayout;
	}

	class LikeHolder {
		public TextView textView;
	}

	class HotHolder {
		public TextView textView;
	}

	class SectionHolder {
		public TextView titleView;
	}

	public int getSectionPosition(String section) {
		// "A" maps straight to the top of the list; other letters return the index of the first
		// row with that letter, which is its header row, or -1 if none matches.
		if ("A".equals(section)) {
			return 0;
		}
		for (int i = 0; i < list.size(); i++) {
			BrandItem item = list.get(i);
			if (section.equals(item.letter)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only header rows stick to the top while scrolling.
		return viewType == BrandItem.SECTION;
	}

}
