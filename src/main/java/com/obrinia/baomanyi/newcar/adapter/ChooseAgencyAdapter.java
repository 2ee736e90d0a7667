/*
 * Binds dealer rows from ChooseAgencyBean into the item_choose_agency layout through the shared
 * Adapter base. Each row shows the name and address, with blank values shown as empty text, and
 * ticks the checkbox from isCheck.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ChooseAgencyBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.List;

	/**
	 * 选择经销商Adapter
	 *
	 */
	public class ChooseAgencyAdapter extends Adapter<ChooseAgencyBean>{
		/**
		 * The same list reference that is handed to the base class.
		 */
		private List<ChooseAgencyBean> list;
		
		public ChooseAgencyAdapter(BaseActivity activity, List<ChooseAgencyBean> list) {
			super(activity, list, R.layout.item_choose_agency);
			this.list = list;
		}

		@Override
		public void getview(ViewHolder vh, int position, ChooseAgencyBean T) {
			TextView tv_name = (TextView) vh.getView(R.id.tv_name);
			TextView tv_address = (TextView) vh.getView(R.id.tv_address);
			CheckBox cb_agency = (CheckBox) vh.getView(R.id.cb_agency);
			vh.getView(R.id.line);
			
			tv_name.setText(StringUtil.isBlank(T.getName()) ? "" : T.getName());
			tv_address.setText(StringUtil.isBlank(T.getAddress()) ? "" : T.getAddress());
			// The checkbox state comes only from the bean; the view's own checked state is
			// overwritten on each bind.
			cb_agency.setChecked(T.isCheck());
		}
	}
