/*
 * Shows engine emission groups, and each row holds a nested ListView whose inner adapter renders
 * that group's car styles with checkboxes. The inner adapters share state with the outer one: ids
 * gathers the style ids ticked across all groups and num counts the ticks, while each inner
 * adapter keeps its own SparseArray of ticked ids. A new inner adapter is built on every outer
 * bind, so its constructor restores ticks from ids and selections survive rebinding.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.NewCarChooseCarCBean;
import com.obrinia.bean.NewCarChooseCarPBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NewCarChooseCarAdapter extends Adapter<NewCarChooseCarPBean> {
	private List<NewCarChooseCarPBean> list;
	private Context mContext;
	private ChooseCarCallback callback;
	public NewCarChooseCarAdapter(BaseActivity activity,List<NewCarChooseCarPBean> list) {
		super(activity,list, R.layout.new_car_choose_car_itemp);
		this.mContext=activity;
		this.callback=callback;
		this.list=list;
	}

	@Override
	public void getview(ViewHolder vh, int position, NewCarChooseCarPBean T) {
		TextView parent_textview = (TextView) vh.getView(R.id.txt);
		ListView listview = (ListView) vh.getView(R.id.listview);
		parent_textview.setText(StringUtil.isBlank(T.getEmissions())?"":T.getEmissions());
		ArrayList<NewCarChooseCarCBean> childList = (ArrayList<NewCarChooseCarCBean>) T.getList();
		// If the child list is null or empty, the nested list's adapter is cleared.
		if (childList != null && childList.size() > 0) {
			// A new inner adapter is built for each bind; mContext is the activity given to the
			// outer constructor.
			listview.setAdapter(new NewCarChooseCar1Adapter(mContext, childList));
		} else {
			listview.setAdapter(null);
		}
	}

	/**
	 * A non-static inner class, so it can read and write the outer ids, num and chooseCar fields.
	 * Inside this file it shadows the top-level class of the same name.
	 */
	class NewCarChooseCar1Adapter extends BaseAdapter {
		private Context ctx;
		/**
		 * Keyed by style id rather than row position, so a tick follows the style and not the
		 * slot.
		 */
		private SparseArray<Boolean> mSelectState = new SparseArray<Boolean>();
		private ArrayList<NewCarChooseCarCBean> childList;
		ArrayList<String> proId = new ArrayList<String>();
		boolean isCheck;
		public NewCarChooseCar1Adapter(Context ctx, ArrayList<NewCarChooseCarCBean> list) {
			isCheck = false;
			this.ctx = ctx;
			this.childList = list;
			// Re-ticks every style whose id string is already in ids. For example, a style with id
			// 305 that was stored as "305" is restored under key 305 as TRUE.
			for (NewCarChooseCarCBean c : list) {
				if (ids.contains("" + c.getStyle_id())) {
					mSelectState.put(Integer.valueOf(c.getStyle_id()), Boolean.TRUE);
				}
			}
		}

		@Override
		public int getCount() {
			return childList == null ? 0 : childList.size();
		}

		@Override
		public Object getItem(int position) {
			return childList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = View.inflate(ctx, R.layout.new_car_choose_car_itemc, null);
			TextView tv_car_name = (TextView) view.findViewById(R.id.tv_car_name);
			TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
			// Same rule as the standalone child adapter: "1" shows the added label in place of the
			// checkbox.
			if ("1".equals(childList.get(position).getAddition())) {
				tv_status.setVisibility(View.VISIBLE);
				checkBox.setVisibility(View.GONE);
				tv_status.setText("已添加");
			}else{
				tv_status.setVisibility(View.GONE);
				checkBox.setVisibility(View.VISIBLE);
			}
			final int _id = Integer.valueOf(childList.get(position).getStyle_id());
			// A missing key reads as false, so styles never clicked show unchecked.
			Boolean temp = mSelectState.get(_id, Boolean.valueOf(false));
			checkBox.setChecked(temp);
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 NewCarChooseCarCBean bean = childList.get(position);
					 // The toggle reads the map, not the checkbox. Ticking puts TRUE, appends the
					 // id string to ids and increments num; unticking deletes the key and
					 // decrements num. For example, ticking two styles makes num 2, and unticking
					 // one of them brings it back to 1.
					 boolean isChecked = mSelectState.get(_id, Boolean.valueOf(false));
				      // checkbox选中时加入ArrayList，非选中时移出ArrayList
				      if (isChecked != true) {
				        isChecked = true;
				        mSelectState.put(_id, Boolean.valueOf(isChecked));
				        ids.add(""+bean.getStyle_id());
				        num++;
				        isCheck = true;
				        Log.e("log","num+"+num);
				      } else {
				        isChecked = false;
				        mSelectState.delete(_id);
				        ids.remove(bean.getStyle_id());
				        num--;
				        isCheck = false;
				        Log.e("log","num-"+num);
				      }
				      // chooseCar is assigned the same list object as ids, not a copy, so later
				      // changes to ids are visible through chooseCar.
				      chooseCar = ids;
				}
			});

			tv_car_name.setText(childList.get(position).getName());
			return view;
		}
	}

   /**
    * Shared by every inner adapter across all binds; holds ticked style ids as strings, in tick
    * order.
    */
   ArrayList<String> ids = new ArrayList<String>();
   ArrayList<String> chooseCar = new ArrayList<String>();
   /**
    * Tick counter changed only by checkbox clicks, and logged after each change.
    */
   private int num = 0;
   /**
    * Declares a notification that carries the number of ticked styles.
    */
   public interface ChooseCarCallback{
	   void onChooseCar(int num);
   }
}
