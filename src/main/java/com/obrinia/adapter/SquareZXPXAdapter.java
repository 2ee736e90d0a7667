/*
 * Binds SquareZXBean news items into rows with a cropped picture, a pin icon for top items, and
 * the title, body, time, comment, like and view counts.
 */
package com.obrinia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.SquareZXBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 广场的资讯培训
 * 
 *
 */
public class SquareZXPXAdapter extends Adapter<SquareZXBean> {

	BaseActivity activity;

	public SquareZXPXAdapter(BaseActivity activity, List<SquareZXBean> list) {
		super(activity, list, R.layout.fragment_zixun_item);
		this.activity = activity;
	}

	@Override
	public void getview(ViewHolder vh, int position, SquareZXBean T) {
		ImageView img = vh.getView(R.id.img);
		TextView tv_title = vh.getView(R.id.tv_title);
		TextView tv_content = vh.getView(R.id.tv_content);
		TextView tv_time = vh.getView(R.id.tv_time);
		TextView tv_pinglun = vh.getView(R.id.tv_pinglun);
		TextView tv_dianzan = vh.getView(R.id.tv_dianzan);
		TextView tv_liulan = vh.getView(R.id.tv_liulan);
		ImageView img_top = vh.getView(R.id.img_top);

		// hq_newsnormal is passed to the loader as the fallback image for this picture.
		ImgLoader.getInstance().displayCrop(activity, img, T.getPicture(),R.drawable.hq_newsnormal);

		// Only is_top "1" shows the pin icon. Any other value, including null, removes it with
		// GONE, so the row closes the gap.
		if ("1".equals(T.getIs_top())) {
			img_top.setVisibility(View.VISIBLE);
		} else {
			img_top.setVisibility(View.GONE);
		}

		// Each blank field is set to an empty string rather than skipped, so a reused row never
		// keeps the previous item's text.
		tv_title.setText(StringUtil.isBlank(T.getTitle()) ? "" : T.getTitle());
		tv_content.setText(StringUtil.isBlank(T.getBody()) ? "" : T.getBody());
		tv_time.setText(StringUtil.isBlank(T.getCreate_time()) ? "" : T.getCreate_time());
		tv_pinglun.setText(StringUtil.isBlank(T.getComments()) ? "" : T.getComments());
		tv_dianzan.setText(StringUtil.isBlank(T.getGoods_click()) ? "" : T.getGoods_click());
		tv_liulan.setText(StringUtil.isBlank(T.getViews()) ? "" : T.getViews());
	}
}
