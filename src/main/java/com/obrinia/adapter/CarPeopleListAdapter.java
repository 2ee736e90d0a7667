/*
 * Binds each salesperson bean to a row of the life_people_listitem layout, showing an avatar,
 * company, years in practice, advice and like counts, city, a name or masked phone, and a level
 * badge whose background depends on the level's range. The constructor clears every bean's checked
 * flag, so every row starts unchecked. When status is "1", each row shows a checkbox. Clicking it
 * flips that bean's flag in the shared list, redraws the list, and sends the handler a message
 * with what 100. The message carries a new bean holding only the user id and the new checked
 * state.
 */
package com.obrinia.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.SalsemanBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;

import java.util.List;

/**
 * 卖生活人物 列表
 *
 */
public class CarPeopleListAdapter extends Adapter<SalsemanBean> {

	/**
	 * The same list handed to the base adapter, so the flag changes made by initDate and by
	 * checkbox clicks are what later binds read.
	 */
	private List<SalsemanBean> list;

	/**
	 * Only the exact string "1" shows the checkboxes; null or any other value hides them with
	 * GONE.
	 */
	private String status;// 管理状态：1=管理中

	/**
	 * Receives a what=100 message on every checkbox click, so the owning screen can track selected
	 * user ids.
	 */
	private Handler mHand;

	public CarPeopleListAdapter(BaseActivity activity,
								List<SalsemanBean> list, Handler mHand, String status) {
		super(activity, list, R.layout.life_people_listitem);
		this.list = list;
		this.status = status;
		this.mHand = mHand;
		this.mactivity = activity;
		// Runs after the list is stored, because it walks this.list to reset every bean's checked
		// flag to false.
		initDate();
	}

	// 初始化状态
	public void initDate() {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setIschecked(false);
		}
	}

	@Override
	public void getview(ViewHolder vh, int position, SalsemanBean t) {
		// 获取布局控件
		final CheckBox checkBox = (CheckBox) vh.getView(R.id.checkBox);
		final SalsemanBean bean = t;
		ImageView img_avator = (ImageView) vh.getView(R.id.img_avator);
		TextView tv_real_name = (TextView) vh.getView(R.id.tv_real_name);
		TextView tv_company_name = (TextView) vh
				.getView(R.id.tv_company_name);
		TextView tv_practise_dt = (TextView) vh.getView(R.id.tv_practise_dt);
		TextView tv_advice_num = (TextView) vh.getView(R.id.tv_advice_num);
		TextView tv_like_num = (TextView) vh.getView(R.id.tv_like_num);
		TextView tv_region = (TextView) vh.getView(R.id.tv_region);
		TextView tv_level = (TextView) vh.getView(R.id.tv_level);

		ImgLoader.getInstance().displayCrop(mactivity, img_avator,
				t.getAvator(), R.drawable.img_head);

		tv_company_name
				.setText(StringUtil.isBlank(t.getCompany_name()) ? ""
						: t.getCompany_name());
		tv_practise_dt
				.setText(StringUtil.isBlank(t.getPractise_dt()) ? ""
						: "从业" + t.getPractise_dt()
						+ "年");
		tv_advice_num
				.setText(StringUtil.isBlank(t.getAdvice_num()) ? ""
						: "咨询数" + t.getAdvice_num());
		tv_like_num.setText(StringUtil.isBlank(t.getLike_num()) ? ""
				: "被赞" + t.getLike_num());
		tv_region.setText(StringUtil.isBlank(t.getCity_name()) ? "" : t
				.getCity_name());
		if (!StringUtil.isBlank(t.getReal_name())) {
			tv_real_name.setText(t.getReal_name());
		} else if (!StringUtil.isBlank(t.getTelphone())) {
			// Masks the middle of the phone: it keeps characters 0 to 2 and 7 to 10, so
			// "12345678901" becomes "123****8901". The phone needs at least 11 characters.
			tv_real_name.setText(t.getTelphone().substring(0, 3) + "****"
					+ t.getTelphone().substring(7, 11));
		} else {
			tv_real_name.setText("");
		}

		if (!StringUtil.isBlank(t.getLevel())) {
			tv_level.setVisibility(View.VISIBLE);
			tv_level.setText("LV." + t.getLevel());
			// The level text is parsed as an int to choose the badge. Below 1 uses leve0, 1 to 6
			// leve1, 7 to 12 leve7, 13 to 18 leve13, 19 to 24 leve19, and 25 or more leve25. For
			// example, level 9 gets shape_leve7.
			int level = Integer.parseInt(t.getLevel());
			if (level < 1) {
				tv_level.setBackgroundResource(R.drawable.shape_leve0);
			} else if (level < 7) {
				tv_level.setBackgroundResource(R.drawable.shape_leve1);
			} else if (level < 13) {
				tv_level.setBackgroundResource(R.drawable.shape_leve7);
			} else if (level < 19) {
				tv_level.setBackgroundResource(R.drawable.shape_leve13);
			} else if (level < 25) {
				tv_level.setBackgroundResource(R.drawable.shape_leve19);
			} else {
				tv_level.setBackgroundResource(R.drawable.shape_leve25);
			}
		} else {
			tv_level.setVisibility(View.INVISIBLE);
		}

		// A recycled row gets a new click listener on each bind, so the listener always refers to
		// the bean now shown in that row.
		if ("1".equals(status)) {
			checkBox.setVisibility(View.VISIBLE);

			// Captured at bind time. The click toggles from this value, and notifyDataSetChanged
			// rebinds the row, so the next click sees the updated state.
			final boolean selectFlag = bean.isIschecked();
			checkBox.setChecked(selectFlag);

			checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A separate bean is sent instead of the list item, so the receiver gets only
					// the user id and the new checked state.
					SalsemanBean obj = new SalsemanBean();
					if (selectFlag) {
						bean.setIschecked(false);
						obj.setIschecked(false);
						obj.setUser_id(bean.getUser_id());
					} else {
						bean.setIschecked(true);
						obj.setIschecked(true);
						obj.setUser_id(bean.getUser_id());
					}
					// Redraws the list before the message is posted, so the checkbox shows the
					// bean's new state.
					CarPeopleListAdapter.this.notifyDataSetChanged();
					Message mes = mHand.obtainMessage();
					mes.obj = obj;
					mes.what = 100;
					mHand.sendMessage(mes);
				}

			});
		} else {
			checkBox.setVisibility(View.GONE);
		}

	}
}
