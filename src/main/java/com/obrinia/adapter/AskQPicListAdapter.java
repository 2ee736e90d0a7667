/*
 * Backs a grid of images picked for a question upload. Items with type 0 show their cropped
 * thumbnail and a delete icon; any other type shows the fixed add_photos image with no delete
 * icon. Rows reuse inflated views through the ViewHolder stored in the view's tag. A tap on the
 * delete icon is passed to the AskpicCallback with the image id and row position, and the
 * callback's owner is left to change the list.
 */
package com.obrinia.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AskQUpLoadPICBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.L;
import com.obrinia.views.NoScrollGridView;

import java.util.List;

public class AskQPicListAdapter extends BaseAdapter {

	private BaseActivity activity;
	private AskpicCallback callback;

	static class ViewHolder {
		public ImageView image;
		public ImageView delete;
	}

	private List<AskQUpLoadPICBean> list;

	public AskQPicListAdapter(BaseActivity activity, List<AskQUpLoadPICBean> list,
			AskpicCallback callback) {
		this.activity = activity;
		this.list = list;
		this.callback = callback;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.wenda_pic_layout, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			holder.delete = (ImageView) convertView.findViewById(R.id.img_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 这里做的目的就是为了解决GridView在onMeasure过程中的重复计算
		if (parent instanceof NoScrollGridView && ((NoScrollGridView) parent).isOnMeasure) {
			return convertView;
		}
		AskQUpLoadPICBean bean = list.get(position);
		L.i("id;" + bean.getImg_id());
		if (bean.type == 0) {
			ImgLoader.getInstance().displayCrop(activity, holder.image, bean.getImg_thumb());
			holder.delete.setVisibility(View.VISIBLE);
			Log.e("log", "展示的图片是》》》"+bean.getImg_thumb());
		} else {
			holder.image.setImageResource(R.drawable.add_photos);
			holder.delete.setVisibility(View.GONE);
		}
		// The listener is set again on every bind, so a recycled delete icon reports the id and
		// position of the item it now shows, not of the item it showed before.
		delPic(holder.delete, bean.getImg_id(), position);
		return convertView;
	}

	protected void delPic(View view, final String imgId, final int position) {

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onAskpicDel(imgId, position);
				}
			}
		});
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * Implemented by the screen that owns the list; when no callback is given, delete taps are
	 * ignored.
	 */
	public interface AskpicCallback{
		void onAskpicDel(String imgid,int position);
	}

}
