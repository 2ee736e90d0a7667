/*
 * Shows a grid of thumbnails for a question or post, inflating item_noscroll_grid cells and
 * loading each image's getImg_thumb() with def_110_110 as the default. ImagePagerActivity takes
 * the same WenDaImgListBean list for full-size viewing.
 */
package com.obrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obrinia.baomanyi.R;
import com.obrinia.bean.WenDaImgListBean;
import com.obrinia.common.imgloader.ImgLoader;

import java.util.ArrayList;

/**
 * 问答、动态中的图片九宫格: one thumbnail per image.
 */
public class NoScrollGridAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * May be null, which gives an empty grid.
	 */
	private ArrayList<WenDaImgListBean> imageUrls;

	public NoScrollGridAdapter(Context context, ArrayList<WenDaImgListBean> imageUrls) {
		this.mContext = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is; only its image is reloaded for the new position.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_noscroll_grid, parent, false);
		}
		ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
		ImgLoader.getInstance().displayCrop(mContext, iv_image, imageUrls.get(position).getImg_thumb(), R.drawable.def_110_110);
		return convertView;
	}
}
