/*
 * Binds the user's honor list through the shared Adapter base, one my_honor_list_item row per
 * ListBean. Each row loads the picture with def_110_110 as its default image and shows the title
 * and introduction. The edit and delete buttons report only the row position to SaleCarCallback,
 * which must look up the bean in its own list.
 */
package com.obrinia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.AgentHonorListBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 我的荣誉列表: picture, title and introduction of each honor, with edit and delete buttons
 * that report the row to the callback.
 */
public class MyHonorApapter extends Adapter<AgentHonorListBean.ListBean> {
	/**
	 * May be null; both buttons then do nothing.
	 */
	private SaleCarCallback callback;

	public MyHonorApapter(BaseActivity activity, List<AgentHonorListBean.ListBean> list, SaleCarCallback callback) {
		super(activity, list, R.layout.my_honor_list_item);
		this.callback = callback;
	}

	@Override
	public void getview(ViewHolder vh, final int position, AgentHonorListBean.ListBean bean) {
		ImageView iv_picture = (ImageView) vh.getView(R.id.iv_picture);
		TextView tv_title = (TextView) vh.getView(R.id.tv_title);
		TextView tv_content = (TextView) vh.getView(R.id.tv_content);
		ImgLoader.getInstance().displayCrop(mactivity, iv_picture, bean.getPicture(), R.drawable.def_110_110);
		// A title that StringUtil.isBlank rejects is shown as an empty string, which also clears
		// any text left from a recycled row; the intro is handled the same way.
		tv_title.setText(StringUtil.isBlank(bean.getTitle()) ? "" : bean.getTitle());
		tv_content.setText(StringUtil.isBlank(bean.getIntro()) ? "" : bean.getIntro());
		vh.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onEdit(position);
				}
			}
		});
		// Listeners are set on every bind so a recycled row reports its current position, not the
		// one it was first bound to.
		vh.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onDelete(position);
				}
			}
		});
	}

	public interface SaleCarCallback {
		void onDelete(int position);

		void onEdit(int position);
	}
}
