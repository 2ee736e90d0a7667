/*
 * Fills a guest-record row with the WeChat nickname and creation time. An icon to the left of the
 * name tells unregistered records (is_reg "0") from all others, in the same way as the
 * project-record adapter but without a project title.
 */
package com.obrinia.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.GuestRecordBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 获客记录适配器
 * 
 *
 */
public class GuestRecordYQAdapter extends Adapter<GuestRecordBean> {
	/**
	 * Used to load the two name icons from resources.
	 */
	BaseActivity activity;

	public GuestRecordYQAdapter(BaseActivity activity, List<GuestRecordBean> list) {
		super(activity, list, R.layout.guest_record_yq_item);
		this.activity = activity;
	}

	@Override
	public void getview(ViewHolder vh, int position, GuestRecordBean t) {
		// 获取布局控件
		TextView tv_name = (TextView) vh.getView(R.id.tv_name);
		TextView tv_time = (TextView) vh.getView(R.id.tv_time);
		// 设置控件显示的值
		if ("0".equals(t.getIs_reg())) {
			// setCompoundDrawables uses the drawable's bounds as given, so they are set to its
			// minimum size before it is attached.
			Drawable nav_up = activity.getResources().getDrawable(
					R.drawable.hq_myclient_wexin);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			tv_name.setCompoundDrawables(nav_up, null, null, null);
		} else {
			// Any is_reg other than "0", including null, shows the registered icon.
			Drawable nav_up = activity.getResources().getDrawable(
					R.drawable.hq_myclient_register);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			tv_name.setCompoundDrawables(nav_up, null, null, null);
		}
		tv_name.setText(StringUtil.isBlank(t.getWechat_nickname()) ? ""
				: t.getWechat_nickname());
		tv_time.setText(StringUtil.isBlank(t.getCreate_dt()) ? "" : t
				.getCreate_dt());

	}
}
