/*
 * Lays out brand cells in rows of four inside a vertical LinearLayout, rebuilding every row on
 * each call to notiyDataset. Each cell shows the brand's picture and name and reports its
 * CarBrandBean to the BrandItemClickListener passed at construction.
 */
package com.obrinia.baomanyi.newcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.baomanyi.newcar.adapter.CarBrandAdapter;
import com.obrinia.bean.CarBrandBean;
import com.obrinia.common.imgloader.ImgLoader;

import java.util.List;

/**
 * 猜你喜欢 / 热门品牌 row of the brand list: the brands in a grid of four columns, each cell
 * reporting its brand to the click listener.
 */
public class NewCarGridLayout extends LinearLayout {
	private static final int COLUMNS = 4;
	/**
	 * May be null; cell taps are then ignored.
	 */
	private CarBrandAdapter.BrandItemClickListener clickListener;

	public NewCarGridLayout(Context context, CarBrandAdapter.BrandItemClickListener clickListener) {
		super(context);
		this.clickListener = clickListener;
		setOrientation(VERTICAL);
	}

	public void notiyDataset(List<CarBrandBean> list) {
		// Clears the previous rows first, so a null list leaves the layout empty.
		removeAllViews();
		if (list == null) {
			return;
		}
		LinearLayout row = null;
		for (int i = 0; i < list.size(); i++) {
			// A new row starts at indexes 0, 4, 8 and so on; with 6 brands this gives one row of
			// four cells and one of two.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				// The weight sum of 4 with weight 1 per cell keeps every cell a quarter wide, even
				// in a last row with fewer cells.
				row.setWeightSum(COLUMNS);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// Final per cell so each click listener reports its own brand.
			final CarBrandBean bean = list.get(i);
			View cell = LayoutInflater.from(getContext()).inflate(R.layout.item_newcar_grid, row, false);
			ImgLoader.getInstance().displayFit(getContext(), (ImageView) cell.findViewById(R.id.brand_icon),
					bean.getPicture(), R.drawable.def_60_60);
			((TextView) cell.findViewById(R.id.brand_name)).setText(bean.getName());
			cell.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onBrandItemClick(bean);
					}
				}
			});
			row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
