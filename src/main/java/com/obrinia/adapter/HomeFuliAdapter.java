/*
 * Fills a home-page benefit row with an image, a title, three tags and a reason line. The divider
 * is hidden on the last row. The two flag icons are shown only when their flag is neither blank
 * nor "0". Every visibility is set in both directions, so a recycled row never keeps the previous
 * item's state.
 */
package com.obrinia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.FuliBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 首页 福利 列表 adapter
 *
 */
public class HomeFuliAdapter extends Adapter<FuliBean> {
	/**
	 * The same list as the base adapter. It is kept so getview can tell which row is last.
	 */
	private List<FuliBean> list;
	private BaseActivity activity;

	public HomeFuliAdapter(BaseActivity activity, List<FuliBean> list) {
		super(activity, list, R.layout.item_home);
		this.list = list;
		this.activity = activity;
	}

	@Override
	public void getview(ViewHolder vh, int position, FuliBean t) {
		// 获取布局控件
		ImageView iv_fuli = (ImageView) vh.getView(R.id.iv_fuli);
		TextView tv_title = (TextView) vh.getView(R.id.tv_title);
		TextView tag1 = (TextView) vh.getView(R.id.tag1);
		TextView tag2 = (TextView) vh.getView(R.id.tag2);
		TextView tag3 = (TextView) vh.getView(R.id.tag3);
		TextView tv_reason = (TextView) vh.getView(R.id.tv_reason);
		View line = vh.getView(R.id.line);
		ImageView iv_jian = (ImageView) vh.getView(R.id.iv_jian);
		ImageView iv_li = (ImageView) vh.getView(R.id.iv_li);

		// hq_flnormal is the placeholder shown while the image loads.
		ImgLoader.getInstance().displayFit(mactivity, iv_fuli, t
						.getFuli_src() ,
				R.drawable.hq_flnormal);

		// 显示的值
		tv_title.setText(StringUtil.isBlank(t.getTitle()) ? ""
				: t.getTitle());
		tag1.setText(StringUtil.isBlank(t.getTag1()) ? "" : t.getTag1());
		tag2.setText(StringUtil.isBlank(t.getTag2()) ? "" : t.getTag2());
		tag3.setText(StringUtil.isBlank(t.getTag3()) ? "" : t.getTag3());
		// The "推荐理由: " prefix is always shown, even when the reason is blank.
		tv_reason.setText(StringUtil.isBlank(t.getReason()) ? "推荐理由: " : "推荐理由: "
				+ t.getReason());

		// For a list of 5, only position 4 hides its divider.
		if (position == list.size() - 1) {
			line.setVisibility(View.INVISIBLE);
		} else {
			line.setVisibility(View.VISIBLE);
		}

		// A blank flag or "0" hides the icon, and any other value shows it.
		if (StringUtil.isBlank(t.getFlag_jian())
				|| "0".equals(t.getFlag_jian())) {
			iv_jian.setVisibility(View.GONE);
		} else {
			iv_jian.setVisibility(View.VISIBLE);
		}

		// Same rule as the flag above, applied to the second icon.
		if (StringUtil.isBlank(t.getFlag_li())
				|| "0".equals(t.getFlag_li())) {
			iv_li.setVisibility(View.GONE);
		} else {
			iv_li.setVisibility(View.VISIBLE);
		}
	}
}
