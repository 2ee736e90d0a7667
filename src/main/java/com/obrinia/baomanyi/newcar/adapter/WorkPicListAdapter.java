/*
 * Binds the work-photo grid for new-car agent verification through the shared Adapter base, one
 * wenda_pic_layout cell per WenDaImgListBean. An item of type 1 shows the add-photo tile with no
 * delete button; others load their thumbnail with displayCrop and show delete. A delete tap
 * reports both the image id and the row position, so the caller can remove the photo on the server
 * and in the list.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.view.View;
import android.widget.ImageView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ViewHolder;
import com.obrinia.bean.WenDaImgListBean;
import com.obrinia.common.imgloader.ImgLoader;

import java.util.ArrayList;

/**
 * 新车经纪人认证的工作照片格: uploaded photos with a delete button that reports the photo's id;
 * an item of type 1 shows the add-photo tile.
 */
public class WorkPicListAdapter extends Adapter<WenDaImgListBean> {
	/**
	 * May be null; delete taps are then ignored.
	 */
	private AskpicCallback callback;

	public WorkPicListAdapter(BaseActivity activity, ArrayList<WenDaImgListBean> list, AskpicCallback callback) {
		super(activity, list, R.layout.wenda_pic_layout);
		this.callback = callback;
	}

	@Override
	public void getview(ViewHolder vh, final int position, final WenDaImgListBean bean) {
		ImageView img = (ImageView) vh.getView(R.id.img);
		ImageView img_delete = (ImageView) vh.getView(R.id.img_delete);
		if (bean.getType() == 1) {
			img.setImageResource(R.drawable.add_photos);
			img_delete.setVisibility(View.GONE);
		} else {
			ImgLoader.getInstance().displayCrop(mactivity, img, bean.getImg_thumb());
			img_delete.setVisibility(View.VISIBLE);
		}
		// Rebound on every bind because rows are recycled; the final bean keeps the id matched to
		// the shown photo.
		img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onAskpicDel(bean.getImg_id(), position);
				}
			}
		});
	}

	public interface AskpicCallback {
		void onAskpicDel(String imgId, int position);
	}
}
