/*
 * Binds QuoteBean rows for four list modes that the constructor's status selects: "0", "1" for
 * pending with a price, "2" for accepted, and any other value for rejected. In modes "0", "1" and
 * "2", setGuoQiTime turns the bean's expdate seconds into remaining whole days and disables the
 * phone button when expdate is zero. In mode "2" the button opens a confirm dialog whose right
 * button calls getPhoneNumber. That method posts the token and order id, and on code "0001000" it
 * lowers the car unread count and reopens CarPiccAgentZoneActivity, finishing the current
 * activity. In every other mode the button dials the bean's phone number directly.
 */
package com.obrinia.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.CarPiccAgentZoneActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.base.Adapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.QuoteBean;
import com.obrinia.bean.ViewHolder;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpSender;
import com.obrinia.http.HttpUrl;
import com.obrinia.http.MyOnHttpResListener;
import com.obrinia.utils.AndroidUtil;
import com.obrinia.utils.StringUtil;
import com.obrinia.views.MyDialog2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务员的引用
 * 
 *
 */
public class SalesmanQuoteAdapter extends Adapter<QuoteBean> {
	
	/**
	 * Fixed for the adapter's lifetime. Both the row layout and the button click branch on it.
	 */
	private String status;
	private BaseActivity activity;
	public SalesmanQuoteAdapter(BaseActivity activity, List<QuoteBean> quoteList,String status) {
		super(activity, quoteList, R.layout.item_salesman_quote);
		this.activity = activity;
		this.status = status;
	}

	@Override
	public void getview(ViewHolder vh, int position, final QuoteBean T) {
		TextView tv_status = vh.getView(R.id.tv_status);
		TextView tv_carNumber = vh.getView(R.id.tv_carNumber);
		TextView tv_peopleNumber = vh.getView(R.id.tv_peopleNumber);
		TextView tv_price = vh.getView(R.id.tv_price);
		RelativeLayout rl_price = vh.getView(R.id.rl_price);
		TextView tv_time = vh.getView(R.id.tv_time);
		TextView tv_timeLabel = vh.getView(R.id.tv_timeLabel);
		LinearLayout ll_accept_check = vh.getView(R.id.ll_accept_check);
		View fengexian = vh.getView(R.id.fengexian);
		TextView tv_getphone = vh.getView(R.id.tv_getphone);
		
		// Type "2" gets the green "拍照" badge. Type "3" and any other value, including null, get
		// the same purple "精准" badge.
		if("2".equals(T.getType())){
			tv_status.setBackgroundResource(R.drawable.shape_quote_green);
			tv_status.setText("拍照");
		}
		else if("3".equals(T.getType())){
			tv_status.setBackgroundResource(R.drawable.shape_quote_zise);
			tv_status.setText("精准");
		}else{
			tv_status.setBackgroundResource(R.drawable.shape_quote_zise);
			tv_status.setText("精准");
		}
		if("0".equals(status)){
			fengexian.setVisibility(View.VISIBLE);
			ll_accept_check.setVisibility(View.GONE);
			rl_price.setVisibility(View.INVISIBLE);
			setGuoQiTime(T, tv_time, tv_timeLabel, tv_getphone);
		}
		// 待采纳
		else if ("1".equals(status)) {
			fengexian.setVisibility(View.VISIBLE);
			ll_accept_check.setVisibility(View.GONE);
			// A price of "0" or a blank price hides the price block, while "350" is shown as
			// "350元".
			if("0".equals(T.getPrice()) || StringUtil.isBlank(T.getPrice())){
				rl_price.setVisibility(View.INVISIBLE);
			}else{
				rl_price.setVisibility(View.VISIBLE);
				tv_price.setText(T.getPrice() + "元");
			}
			setGuoQiTime(T, tv_time, tv_timeLabel, tv_getphone);
		} 
		// 联系业务员（已采纳）
		else if("2".equals(status)){
			fengexian.setVisibility(View.GONE);
			ll_accept_check.setVisibility(View.VISIBLE);
			tv_getphone.setText("获取号码");
			tv_getphone.setBackgroundResource(R.drawable.selector_button_orange);
			rl_price.setVisibility(View.INVISIBLE);
			setGuoQiTime(T, tv_time, tv_timeLabel, tv_getphone);
		}
		// 联系我方报价员（被拒绝）
		else {
			fengexian.setVisibility(View.GONE);
			ll_accept_check.setVisibility(View.VISIBLE);
			tv_getphone.setText("联系TA");
			tv_getphone.setBackgroundResource(R.drawable.selector_button_green);
			tv_getphone.setEnabled(true);
			rl_price.setVisibility(View.INVISIBLE);
			tv_timeLabel.setText("咨询时间：");
			if(!StringUtil.isBlank(T.getCreate_dt())){
				// Shows only the first ten characters of create_dt, so a non-blank value must be
				// at least that long.
				tv_time.setText(T.getCreate_dt().substring(0,10));
			}else{
				tv_time.setText("");
			}
		}
		
		tv_carNumber.setText(StringUtil.isBlank(T.getCar_number()) ? "无牌" : T.getCar_number());
		
		// A blank count shows "0 人", a count below 100 is shown as is, and 100 or more is capped,
		// so "150" becomes "99+ 人". A non-numeric count makes parseInt throw.
		if (StringUtil.isBlank(T.getOfferpnum())) {
			tv_peopleNumber.setText("0 人");
		} else {
			if (Integer.parseInt(T.getOfferpnum()) < 100) {
				tv_peopleNumber.setText(T.getOfferpnum() + " 人");
			} else {
				tv_peopleNumber.setText("99+ 人");
			}
		}
		//点击获取号码或者拨打电话
		tv_getphone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The mode decides the action when the button is clicked: mode "2" spends currency
				// through the dialog, and the other modes dial the number.
				if("2".equals(status)){
					showManyibiDialog(T.getOrder_id());
				}else{
					AndroidUtil.callPhone(activity,T.getTelphone());
				}
			}
		});
	}

	/**
	 * 显示剩余有效天数，已过期时禁用按钮
	 */
	private void setGuoQiTime(QuoteBean T, TextView tv_time,
			TextView tv_timeLabel,TextView tv_getphone) {
		if(!StringUtil.isBlank(T.getExpdate())){
			// expdate is read as seconds, and integer division rounds down to whole days, so
			// 200000 becomes 2天. Any nonzero value under 86400, such as 3600, shows 0天 with the
			// button still enabled.
			long remainsTime = Long.parseLong(T.getExpdate())/(60*60*24);//剩余天数
			// Only an expdate of exactly zero counts as expired.
			if(Long.parseLong(T.getExpdate()) == 0){
				tv_timeLabel.setVisibility(View.GONE);
				tv_time.setText("已过期");
				tv_time.setTextColor(Color.parseColor("#c9c9c9"));
				tv_getphone.setBackgroundResource(R.drawable.shape_button_forbit);
				tv_getphone.setEnabled(false);
			}else{
				// Restores the label, color, background and enabled state that the expired branch
				// changes, because a reused row may have shown an expired quote.
				tv_timeLabel.setVisibility(View.VISIBLE);
				tv_time.setTextColor(Color.parseColor("#99e0da"));
				tv_timeLabel.setText("剩余时间：");
				tv_time.setText(remainsTime+"天");
				tv_getphone.setBackgroundResource(R.drawable.selector_button_orange);
				tv_getphone.setEnabled(true);
			}
		} else {
			// A blank expdate clears the time text and re-enables the button, which a recycled
			// expired row may have disabled. Label visibility and text color are left unchanged.
			tv_time.setText("");
			tv_getphone.setEnabled(true);
		}
	}
	
	private void showManyibiDialog(final String order_id) {
		// The right button, "确定", starts the request, and the left button, "取消", only closes the
		// dialog.
		MyDialog2 mDialog = new MyDialog2(activity,"确定花1满意币，获得该客户的联系方式吗？","取消","确定","",new MyDialog2.ConfirmListener() {
			@Override
			public void onClickRight() {
				getPhoneNumber(order_id);
			}
			@Override
			public void onClickLeft() {}
		});
		mDialog.show();
	}

	/**
	 * 业务员被采纳，点击确定，获取手机号码
	 * 
	 */
	private void getPhoneNumber(final String order_id) {
		Map<String, String> map = new HashMap<String, String>();
		// Both the stored user token and the order id are sent, and the token comes from the
		// stored user when the request is built.
		map.put("token",SharePref.user().getToken());
		map.put("order_id",order_id);
		HttpSender sender = new HttpSender(HttpUrl.getPhoneNumber,"获取手机号",map,new MyOnHttpResListener() {

			@Override
			public void onComplete(String json, String code, String msg,
					String data) {
					if ("0001000".equals(code)) {
						//车险未读消息数减一
						int noReadNumber = SharePref.local().getCarNoRead();
						// Decrements only when the count is at least 1, so the stored count never
						// goes below zero: 3 becomes 2, and 0 stays 0.
						if(noReadNumber>1||noReadNumber==1){
							SharePref.local().setCarNoRead(noReadNumber-1);
						}
						// The extras index 3 and acceptFrag true are passed to the new screen.
						// Finishing the current activity means Back does not return to this list.
						Intent intent = new Intent(activity,CarPiccAgentZoneActivity.class);
						intent.putExtra("index", 3);
						intent.putExtra("acceptFrag", true);
						activity.startActivity(intent);
						activity.finish();
					} else {
						// Any other response code passes the server message to T.ss instead of
						// navigating.
						com.obrinia.utils.T.ss(msg);
					}
			}
		});
		sender.setContext(activity);
		sender.sendPost();
	}

}
