/*
 * Binds SquareHDBean activities into rows with a cropped picture, a view count and a status label
 * whose text and background depend on status_text. Because rows are reused, each bind first
 * restores the label's original text colors, which were saved on the view.
 */
package com.obrinia.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.SquareHDBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 广场活动列表
 * 
 *
 */
public class SquareHuoDongAdapter extends Adapter<SquareHDBean> {
	
	BaseActivity activity;

	public SquareHuoDongAdapter(BaseActivity activity, List<SquareHDBean> list) {
		super(activity, list, R.layout.fragment_huodong_item);
		this.activity = activity;
	}

	@Override
	public void getview(ViewHolder vh, int position, SquareHDBean T) {
		ImageView img = vh.getView(R.id.img);
		TextView tv_liulan = vh.getView(R.id.tv_liulan);
		TextView tv_status = vh.getView(R.id.tv_status);

		// hq_activitynormal is passed to the loader as the fallback image for this picture.
		ImgLoader.getInstance().displayCrop(activity, img, T.getPicture(),R.drawable.hq_activitynormal);
		
		tv_liulan.setText(StringUtil.isBlank(T.getViews()) ? "" : T.getViews());
		
		// On the first bind of each view, the layout's own ColorStateList is stored in a tag keyed
		// by R.id.tv_status.
		if (tv_status.getTag(R.id.tv_status) == null) {
			tv_status.setTag(R.id.tv_status, tv_status.getTextColors());
		}
		// Resetting to the saved colors on every bind stops a reused row from keeping the grey
		// color of an earlier ended activity.
		tv_status.setTextColor((ColorStateList) tv_status.getTag(R.id.tv_status));
		// Any status_text other than "未开始" or "进行中", including null, is shown as "已结束".
		if ("未开始".equals(T.getStatus_text())) {
			tv_status.setText("未开始");
			tv_status.setBackgroundResource(R.color.text_hint_color);
		}else if ("进行中".equals(T.getStatus_text())){
			tv_status.setText("进行中");
			tv_status.setBackgroundResource(R.color.square_activity);
		}else {
			tv_status.setText("已结束");
			// Text color is overridden only in this branch. The other two branches keep the
			// layout's text color.
			tv_status.setTextColor(Color.parseColor("#d7d7d7"));
			tv_status.setBackgroundResource(R.color.square_activityo);
		}
		
	}
}
