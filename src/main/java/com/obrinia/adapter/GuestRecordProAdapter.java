/*
 * Fills a guest-record row with the WeChat nickname, creation time and shared project title. An
 * icon to the left of the name tells unregistered records (is_reg "0") from all others.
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
 * 获客记录适配器 转咨项目
 *
 */
public class GuestRecordProAdapter extends Adapter<GuestRecordBean> {
	/**
	 * Used to load the two name icons from resources.
	 */
	BaseActivity activity;

	public GuestRecordProAdapter(BaseActivity activity, List<GuestRecordBean> list) {
		super(activity, list, R.layout.guest_record_pro_zx_item);
		this.activity = activity;
	}

	@Override
	public void getview(ViewHolder vh, int position, GuestRecordBean t) {
		// 获取布局控件
		TextView tv_name = (TextView) vh.getView(R.id.tv_name);
		TextView tv_time = (TextView) vh.getView(R.id.tv_time);
		TextView tv_proname = (TextView) vh.getView(R.id.tv_proname);
		// 设置控件显示的值
		if ("0".equals(t.getIs_reg())) {
			// Only the exact string "0" picks the WeChat icon. setCompoundDrawables draws using
			// the drawable's own bounds, so the bounds are set to its minimum size first, or it
			// would not show.
			Drawable nav_up = activity.getResources().getDrawable(R.drawable.hq_myclient_wexin);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			tv_name.setCompoundDrawables(nav_up, null, null, null);
		} else {
			// Any other is_reg value, including null, gets the registered icon.
			Drawable nav_up = activity.getResources().getDrawable(R.drawable.hq_myclient_register);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
			tv_name.setCompoundDrawables(nav_up, null, null, null);
		}
		// Blank text fields become "", so no stale text is left in a recycled row.
		tv_name.setText(StringUtil.isBlank(t.getWechat_nickname()) ? "" : t.getWechat_nickname());
		tv_time.setText(StringUtil.isBlank(t.getCreate_dt()) ? "" : t.getCreate_dt());
		tv_proname.setText(StringUtil.isBlank(t.getShare_title()) ? "" : t.getShare_title());
	}
}
