/*
 * Renders the new-car menu as rows, each showing the item's title and a badge with its unread
 * message count. The count is read from the server preferences by matching the item's type against
 * the MenuItem constants. Counts are read each time a row is bound, not cached in the adapter.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.view.View;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.preferences.SharePref;

import java.util.List;

public class NewCarMenuAdapter extends Adapter<NewCarMenuAdapter.MenuItem> {

	public NewCarMenuAdapter(BaseActivity activity, List<MenuItem> list) {
		super(activity, list, R.layout.item_menu);
		mactivity=activity;
	}

	@Override
	public void getview(ViewHolder vh, int position, MenuItem T) {
		TextView tv_item = (TextView) vh.getView(R.id.tv_title);
		TextView tv_point = (TextView) vh.getView(R.id.tv_point);
		final int msgCount;
		// Each known type maps to its own stored count; an unknown type gets 0 and therefore no
		// badge.
		if(T.type==MenuItem.MENU_MYCAR){
			msgCount = SharePref.server().getMyCarMsgNum();
		}else if(T.type==MenuItem.MENU_AGENT){
			msgCount = SharePref.server().getAgentMsgNum();
		}else if (T.type==MenuItem.MENU_AGIO){
			msgCount = SharePref.server().getAgioMsgNum();
		}else if(T.type==MenuItem.MENU_MGR){
			msgCount = SharePref.server().getMgrMsgNum();
		}else{
			msgCount = 0;
		}
		
		tv_item.setText(T.menuTitle);
		// Zero hides the badge with INVISIBLE, which keeps its layout space. Larger counts are
		// capped in the text: 150 shows "99+", while 42 shows "42".
		if (msgCount == 0) {
			tv_point.setVisibility(View.INVISIBLE);
		} else {
			tv_point.setVisibility(View.VISIBLE);
			if (msgCount > 99) {
				tv_point.setText("99+");
			} else {
				tv_point.setText(msgCount + "");
			}
		}
	}

	public static class MenuItem {
		public String menuTitle;
		public int type;
		/**
		 * Type codes compared in getview. The values do not follow declaration order; for example,
		 * agent is 4.
		 */
		public final static int MENU_MYCAR = 1;// 我的车
		public final static int MENU_AGENT = 4;// 经销商
		public final static int MENU_AGIO = 2;// 优惠
		public final static int MENU_MGR = 3;// 管家
	}
}
