/*
 * Fills each item_quotelist row from a SalsemanBean with the name, company, years of practice,
 * advice and like counts, city, avatar and a level badge whose background depends on the level
 * band. When the adapter's status is "1", the row also shows the price and an accept area. A row
 * whose bean status is "1" gets a checkbox, and any other bean status gets a tag image. Clicking
 * the checkbox flips the bean's ischecked flag, redraws the list and posts a what=100 message
 * carrying the bean to the supplied Handler. The constructor clears every bean's flag first, so
 * all rows start unselected.
 */
package com.obrinia.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 收到 的引用
 * 
 *
 */
public class ReceiveQuoteAdapter extends Adapter<SalsemanBean> {
	
	/**
	 * Only "1" shows the price and the accept/choose area, and any other value, including null,
	 * hides both.
	 */
	private String status;//收到的报价和选择的业务员
	/**
	 * Receives one what=100 message per checkbox click, with the clicked bean as obj.
	 */
	private Handler mHand;
	private List<SalsemanBean> list;
	
	public ReceiveQuoteAdapter(BaseActivity activity, List<SalsemanBean> list,Handler mHand,String status) {
		super(activity, list, R.layout.item_quotelist);
		this.mHand = mHand;
		this.status = status;
		// The same list reference given to the base adapter is kept here so initDate can reset the
		// flags on the beans that will be displayed.
		this.list = list;
		initDate();
	}
	
	/**
	 * Sets ischecked to false on every bean in the caller's list, so the caller's beans are
	 * changed in place. An empty list leaves nothing to do.
	 */
	public void initDate(){
		for (int i = 0; i < list.size(); i++) {
			//初始化时全部不选
			list.get(i).setIschecked(false);
		}
	}

	@Override
	public void getview(ViewHolder vh, int position, final SalsemanBean T) {
		TextView tv_name = vh.getView(R.id.tv_name);
		TextView tv_companyName = vh.getView(R.id.tv_companyName);
		TextView tv_year = vh.getView(R.id.tv_year);
		TextView tv_zixunshu = vh.getView(R.id.tv_zixunshu);
		TextView tv_like = vh.getView(R.id.tv_like);
		TextView tv_area = vh.getView(R.id.tv_area);
		
		TextView tv_money = vh.getView(R.id.tv_money);
		final CheckBox cb_choose = vh.getView(R.id.cb_choose);
		TextView tv_level = vh.getView(R.id.tv_level);
		TextView tv_accept = vh.getView(R.id.tv_accept);
		ImageView iv_saleman_head = vh.getView(R.id.iv_saleman_head);
		LinearLayout ll_accept_choose = vh.getView(R.id.ll_accept_choose);
		
		tv_companyName.setText(StringUtil.isBlank(T.getCompany_name()) ? "" : T.getCompany_name());
		tv_year.setText(StringUtil.isBlank(T.getPractise_dt()) ? "" : "从业"+T.getPractise_dt()+"年");
		tv_zixunshu.setText(StringUtil.isBlank(T.getAdvice_num()) ? "" : "咨询数" + T.getAdvice_num());
		tv_like.setText(StringUtil.isBlank(T.getLike_num()) ? "" : "被赞" + T.getLike_num());
		tv_area.setText(StringUtil.isBlank(T.getCity_name()) ? "" : T.getCity_name());
		if(!StringUtil.isBlank(T.getReal_name())){
			tv_name.setText(T.getReal_name());
		}else if(!StringUtil.isBlank(T.getTelphone())){
			// Needs a phone string of at least 11 characters. It keeps characters 0-2 and 7-10, so
			// "13812345678" is shown as "138****5678".
			tv_name.setText(T.getTelphone().substring(0, 3)+"****"+T.getTelphone().substring(7, 11));
		}else{
			tv_name.setText("");
		}
		ImgLoader.getInstance().displayCrop(mactivity, iv_saleman_head, T.getAvator(), R.drawable.img_head);

		//等级设置
		if(!StringUtil.isBlank(T.getLevel())){
			tv_level.setVisibility(View.VISIBLE);
			tv_level.setText("LV."+ T.getLevel());
			// The level must be a decimal integer, because parseInt throws on any other text. The
			// bands are below 1, 1-6, 7-12, 13-18, 19-24, and 25 or more, so level 8 gets
			// shape_leve7.
			int level = Integer.parseInt(T.getLevel());
			if(level<1){
				tv_level.setBackgroundResource(R.drawable.shape_leve0);
			}else if(level<7){
				tv_level.setBackgroundResource(R.drawable.shape_leve1);
			}else if(level<13){
				tv_level.setBackgroundResource(R.drawable.shape_leve7);
			}else if(level<19){
				tv_level.setBackgroundResource(R.drawable.shape_leve13);
			}else if(level<25){
				tv_level.setBackgroundResource(R.drawable.shape_leve19);
			}else{
				tv_level.setBackgroundResource(R.drawable.shape_leve25);
			}
		}else{
			// INVISIBLE rather than GONE keeps the badge's space, so rows without a level keep the
			// same layout.
			tv_level.setVisibility(View.INVISIBLE);
		}
		
		//如果不是选择业务员页面，显示价格,其他隐藏
		if("1".equals(status)){
			ll_accept_choose.setVisibility(View.VISIBLE);
			tv_money.setVisibility(View.VISIBLE);
			tv_money.setText(StringUtil.isBlank(T.getPrice()) ?  "报价¥0" : "报价¥"+T.getPrice());
			
			//对已采纳的业务员的界面做过滤处理
			if("1".equals(T.getStatus())){
				cb_choose.setVisibility(View.VISIBLE);
				tv_accept.setVisibility(View.GONE);
				//选择时重数据中取出选择标识
				final boolean selectFlag = T.isIschecked();
				cb_choose.setChecked(selectFlag);
				cb_choose.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (selectFlag) {
							T.setIschecked(false);
						} else {
							T.setIschecked(true);
						}
						// Both the list refresh and the handler message see the bean with its flag
						// already flipped.
						notifyDataSetChanged();
						Message mes = mHand.obtainMessage();
						mes.obj = T;
						mes.what = 100;
						mHand.sendMessage(mes);
					}
				});
			}
			//被拒绝
			else if("2".equals(T.getStatus())){
				// A rejected bean hides the checkbox and shows the hq_tagycn tag instead.
				cb_choose.setVisibility(View.GONE);
				tv_accept.setVisibility(View.VISIBLE);
				tv_accept.setBackgroundResource(R.drawable.hq_tagycn);
			}
			//已采纳
			else{
				cb_choose.setVisibility(View.GONE);
				tv_accept.setVisibility(View.VISIBLE);
				tv_accept.setBackgroundResource(R.drawable.hq_tagyck);
				
			}
		}else{
			ll_accept_choose.setVisibility(View.GONE);
			tv_money.setVisibility(View.GONE);
		}
	}
}
