/*
 * Wraps a PopupWindow, not a Dialog, that drops down below the given anchor view with a district
 * list on the left and a business-area list on the right. The constructor order matters: initData
 * fills districtBeanList before initView hands it to the left adapter, and initEvent needs the
 * list views that initView creates. A right-list click reports the chosen entry's name and id to
 * the registered callback and then closes the popup.
 */
package com.obrinia.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obrinia.adapter.BusinessAreaAdapter;
import com.obrinia.adapter.DistrictAdapter;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.BusinessAreaBean;
import com.obrinia.bean.DistrictBean;

import java.util.ArrayList;
import java.util.List;

public class BusinessAreaDialog{

	private BaseActivity context;
	private View businessAreaView;
	private View AlphaView;
	private PopupWindow popu;
	private ListView lv_left;
	private ListView lv_right;
	List<DistrictBean> districtBeanList = new ArrayList<DistrictBean>();
	private DistrictAdapter adapter_left;
	private BusinessAreaAdapter adapter_right;
	List<BusinessAreaBean> businessAreaBeanList = new ArrayList<BusinessAreaBean>();
	OnRightItemClickLinsten clickBack;

	public BusinessAreaDialog(BaseActivity context,View AlphaView) {
		this.context = context;
		this.AlphaView = AlphaView;
		initData();
		initView();
		initEvent();
	}

	/**
	 * 
	 * 显示弹窗
	 */
	public void show(){
		// show and dismiss both check the current state, so repeated calls do nothing extra.
		if(popu!=null && !popu.isShowing()){
			popu.showAsDropDown(AlphaView);
		}
	}

	/**
	 * 
	 * 隐藏弹窗
	 */
	public void dismiss(){
		if(popu!=null && popu.isShowing()){
			popu.dismiss();
		}
	}

	private void initView() {
		businessAreaView = LayoutInflater.from(context).inflate(R.layout.listview_business_area, null);
		// Alpha 75 on the 0 to 255 scale leaves the background about 29 percent opaque (75 / 255 ≈
		// 0.29).
		businessAreaView.getBackground().setAlpha(75);
		lv_left = (ListView) businessAreaView.findViewById(R.id.lv_left);
		lv_right = (ListView) businessAreaView.findViewById(R.id.lv_right);
		//设置空白区域点击事件
		LinearLayout ll_content = (LinearLayout) businessAreaView.findViewById(R.id.ll_content);
		// Tapping the blank area closes the popup. setClickOutsideListener replaces this listener,
		// so a replacement must dismiss the popup itself if that is still wanted.
		ll_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popu.dismiss();
			}
		});
		//区域适配器
		adapter_left = new DistrictAdapter(context, districtBeanList);
		lv_left.setAdapter(adapter_left);
		lv_right.setAdapter(adapter_right);
		popu = new PopupWindow(businessAreaView,LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The WRAP_CONTENT width given above is overridden here with the full display width.
		popu.setWidth(display.getWidth());
		// On older platform versions a PopupWindow only closes on an outside touch or the back key
		// when it has a background, hence the empty BitmapDrawable.
		popu.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 
	 * 加载数据
	 */
	private void initData() {
		for(int i=0;i<7;i++){
			DistrictBean obj = new DistrictBean();
			// Adds seven sample entries with indexes 0 to 6. Each name is the base text followed
			// by the index, and each id is the index as a string.
			obj.setName("徐汇区"+i+"");
			obj.setId(i+"");
			districtBeanList.add(obj);
		}
	}

	/**
	 * 
	 * 设置事件监听
	 */
	private void initEvent() {
		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(clickBack!=null){
					// position indexes businessAreaBeanList, so that list must hold the same rows,
					// in the same order, as the right list's adapter.
					clickBack.OnRightItemClick(businessAreaBeanList.get(position).getName(),businessAreaBeanList.get(position).getId());
				}
				popu.dismiss();
			}
		});
	}
	public void setClickBack(OnRightItemClickLinsten clickBack){
		this.clickBack = clickBack;
	}
	public void setClickOutsideListener(View.OnClickListener onClickListener){
		LinearLayout ll_content = (LinearLayout) businessAreaView.findViewById(R.id.ll_content);
		ll_content.setOnClickListener(onClickListener);
	}
	/**
	 * 
	 * 右边列表项点击监听
	 */
	public interface OnRightItemClickLinsten{
		void OnRightItemClick(String name,String id);
	}
}
