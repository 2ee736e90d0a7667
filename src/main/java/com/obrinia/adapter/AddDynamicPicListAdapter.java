/*
 * Binds the picture grid for adding a post through the shared Adapter base, one wenda_pic_layout
 * cell per CarUpLoadPicturesBean. An item whose type is 1 shows the add-photo image with its
 * delete button hidden; every other item loads its URL with displayCrop and shows the delete
 * button. A delete tap reports only the row position to AskpicCallback, so the caller must remove
 * that index from the same list this adapter holds.
 */
package com.obrinia.adapter;

import android.view.View;
import android.widget.ImageView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CarUpLoadPicturesBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;

import java.util.List;

/**
 * 添加动态的图片格: uploaded pictures with a delete button; an item of type 1 shows the
 * add-photo tile.
 */
public class AddDynamicPicListAdapter extends Adapter<CarUpLoadPicturesBean> {
	private AskpicCallback callback;

	public AddDynamicPicListAdapter(BaseActivity activity, List<CarUpLoadPicturesBean> list, AskpicCallback callback) {
		super(activity, list, R.layout.wenda_pic_layout);
		this.callback = callback;
	}

	@Override
	public void getview(ViewHolder vh, final int position, CarUpLoadPicturesBean bean) {
		ImageView img = (ImageView) vh.getView(R.id.img);
		ImageView img_delete = (ImageView) vh.getView(R.id.img_delete);
		if (bean.type == 1) {
			img.setImageResource(R.drawable.add_photos);
			img_delete.setVisibility(View.GONE);
		} else {
			ImgLoader.getInstance().displayCrop(mactivity, img, bean.getUrl());
			img_delete.setVisibility(View.VISIBLE);
		}
		// Rows are recycled, so the listener is set again on every bind; this keeps position tied
		// to the item now in the row.
		img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onAskpicDel(position);
				}
			}
		});
	}

	public interface AskpicCallback {
		void onAskpicDel(int position);
	}
}
