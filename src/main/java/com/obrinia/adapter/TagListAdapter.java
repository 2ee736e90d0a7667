/*
 * Shows each TagBean's name in a lable_layout row with a delete icon whose taps are passed, with
 * the row position, to the listener held by the base Adapter.
 */
package com.obrinia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.TagBean;
import com.obrinia.bean.ViewHolder;

import java.util.List;

public class TagListAdapter extends Adapter<TagBean> {

	public TagListAdapter(BaseActivity context, List<TagBean> list) {
		super(context, list, R.layout.lable_layout);
	}

	@Override
	public void getview(ViewHolder vh, final int position, TagBean bean) {
		TextView tv_lable = (TextView) vh.getView(R.id.tv_lable);
		ImageView img_delete = (ImageView) vh.getView(R.id.img_delete);
		// Reads the tag from mlist by position, the same index the delete click later reports.
		TagBean tagBean = mlist.get(position);

		tv_lable.setText(tagBean.getName());

		// A new listener is set on every bind so that a recycled row reports its current position,
		// not the one it was first built for.
		img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no listener set, delete taps do nothing.
				if (listener != null)
					listener.onCustomerListener(view, position);
			}
		});

	}

}
