/*
 * Backs the expandable car-style list: groups are NewCarChooseCarPBean entries titled by
 * emissions, and children are their NewCarChooseCarCBean styles. The adapter keeps the ticked
 * styles in its own list, which the screen changes through addSelected, removeSelected and
 * clearSelected and reads through getSelected, getSelectedCount and isSelectedAll. getChildView
 * draws each checkbox from that list, so the screen must call notifyDataSetChanged after a change
 * for the ticks to show.
 */
package com.obrinia.baomanyi.newcar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.NewCarChooseCarCBean;
import com.obrinia.bean.NewCarChooseCarPBean;
import com.obrinia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选具体车: one group per emission value, one child per car style. The adapter keeps the styles
 * the user has ticked; a style whose addition is "1" shows 已添加 instead of a checkbox.
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
	private BaseActivity mActivity;
	private List<NewCarChooseCarPBean> group_list;
	/**
	 * Membership is checked with contains and remove, so two beans count as the same style when
	 * their equals says so.
	 */
	private ArrayList<NewCarChooseCarCBean> selected = new ArrayList<NewCarChooseCarCBean>();

	public MyExpandableListViewAdapter(BaseActivity activity, List<NewCarChooseCarPBean> group_list) {
		this.mActivity = activity;
		this.group_list = group_list;
	}

	public boolean isSelected(NewCarChooseCarCBean bean) {
		return selected.contains(bean);
	}

	public void addSelected(NewCarChooseCarCBean bean) {
		// Skips a bean already held, so a second tick on the same style does not raise
		// getSelectedCount.
		if (!selected.contains(bean)) {
			selected.add(bean);
		}
	}

	public void removeSelected(NewCarChooseCarCBean bean) {
		selected.remove(bean);
	}

	public void clearSelected() {
		selected.clear();
	}

	public int getSelectedCount() {
		return selected.size();
	}

	public ArrayList<NewCarChooseCarCBean> getSelected() {
		// Returns the adapter's own list, not a copy, so changes made by the caller change the
		// selection.
		return selected;
	}

	/**
	 * True when every style that can be ticked is ticked.
	 */
	public boolean isSelectedAll() {
		// group_list must not be null. Styles already added are not counted. Example: a group with
		// A (addition "1"), B and C, with only B ticked, returns false at C; once C is ticked it
		// returns true. An empty group_list also returns true.
		for (NewCarChooseCarPBean p : group_list) {
			// A group with no style list is skipped, matching getChildrenCount, which gives it no
			// children.
			if (p.getList() == null) {
				continue;
			}
			for (NewCarChooseCarCBean c : p.getList()) {
				if (!"1".equals(c.getAddition()) && !selected.contains(c)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public int getGroupCount() {
		return group_list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<NewCarChooseCarCBean> list = group_list.get(groupPosition).getList();
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group_list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Only called for groups with a non-null list, since getChildrenCount reports 0 for the
		// others.
		return group_list.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not follow a bean if the data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.new_car_choose_car_group, parent, false);
		}
		String emissions = group_list.get(groupPosition).getEmissions();
		((TextView) convertView.findViewById(R.id.txt)).setText(StringUtil.isBlank(emissions) ? "" : emissions);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.new_car_choose_car_itemc, parent, false);
		}
		NewCarChooseCarCBean bean = group_list.get(groupPosition).getList().get(childPosition);
		TextView tv_car_name = (TextView) convertView.findViewById(R.id.tv_car_name);
		TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
		// The row's click goes to the list's child click listener, which toggles the choice.
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		tv_car_name.setText(bean.getName());
		// An added style shows 已添加 and hides the checkbox, so it cannot be ticked; the else branch
		// resets both views because convertView may come from an added row.
		if ("1".equals(bean.getAddition())) {
			tv_status.setVisibility(View.VISIBLE);
			tv_status.setText("已添加");
			checkBox.setVisibility(View.GONE);
		} else {
			tv_status.setVisibility(View.GONE);
			checkBox.setVisibility(View.VISIBLE);
			// Set on every bind, so a recycled row never keeps the tick of the style it showed
			// before.
			checkBox.setChecked(selected.contains(bean));
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Must stay true, or the list's child click, which toggles the choice, would not fire.
		return true;
	}
}
