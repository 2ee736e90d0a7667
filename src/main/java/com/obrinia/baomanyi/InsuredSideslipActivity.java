/*
 * Lets the user pick one option for a single coverage item and hands the edited CoverageBean back
 * to the caller. The bean arrives as the "coverageBean" extra. Its stored value is parsed back
 * into a pre-checked field or credit entry, a quote choice and a deductible toggle, and its status
 * and credit_status then decide which rows and lists are shown. Taps on the two lists and the two
 * checkboxes keep the shared selection fields (field, credit, their ids, choose_notQuote,
 * choose_quote, isChoose) in step, with each checkbox listener clearing the other's state. The
 * confirm button validates those fields, writes them into the bean and finishes with RESULT_OK; a
 * right swipe or the close area finishes without setting a result.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.adapter.InsuredSidesCreditAdapter;
import com.obrinia.adapter.InsuredSidesFieldAdapter;
import com.obrinia.base.BaseActivity;
import com.obrinia.bean.CoverageBean;
import com.obrinia.bean.CreditBean;
import com.obrinia.bean.FieldBean;
import com.obrinia.utils.BuileGestureExt;
import com.obrinia.utils.L;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class InsuredSideslipActivity extends BaseActivity implements View.OnClickListener{

	private CheckBox	cb_notQuote;
	private CheckBox	cb_quote;
	private LinearLayout ll_finish;
	private ListView field_listview;
	private ListView credit_listview;
	private InsuredSidesFieldAdapter fieldAdapter;
	private InsuredSidesCreditAdapter creditAdapter;
	private List<FieldBean> fields;
	private List<CreditBean> credits;

	/**
	 * Selected field text. Besides list taps, the quote checkbox and initDate (when credit_status
	 * is on) set it to "投保". On confirm it becomes the value whenever it is non-null.
	 */
	private String field;
	private String field_id;//选中项的id
	/**
	 * Selected credit amount as a plain number string, e.g. "50000" after judgeBujimianpei
	 * converts a stored "5万".
	 */
	private String credit;
	private String credit_id;//选中项的id
	private boolean choose_notQuote;//选中投与不投项
	private boolean choose_quote;//选中限制投保

	/**
	 * Footer holding the deductible toggle and the confirm button. It sits under credit_listview,
	 * or inside confirm_mianpei when credit_status is on.
	 */
	private View footerView;
	private RelativeLayout rl_quote;
	private View line_bujimianpei;

	private LinearLayout ll_field;
	private TextView tv_title;
	private TextView tv_remarks;
	private CoverageBean xianzhongBean;
	private TextView	tv_rate;
	private LinearLayout confirm_mianpei;
	final int RIGHT = 0, LEFT = 1;

	private String	content;
	private RelativeLayout	relayout_choose;
	private ImageView	img_choose;
	private TextView	tv_confirm;
	private View	line_no_quote;

	private GestureDetector gestureDetector;




	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_insured_sideslip);
		//为了给控件添加手势
		gestureDetector = new BuileGestureExt(this,
				new BuileGestureExt.OnGestureResult() {
					@Override
					public void onGestureResult(int direction) {
						switch (direction) {
							// Only GESTURE_RIGHT closes the screen. Every other result is
							// ignored.
							case BuileGestureExt.GESTURE_RIGHT:
							finish();
							break;
						default:
							break;
						}
					}
				}).Buile();


		// The caller must supply this extra; the next lines dereference the bean right away.
		xianzhongBean = (CoverageBean) getIntent().getSerializableExtra("coverageBean");
		fields = xianzhongBean.getField();
		credits = xianzhongBean.getCredit();
		// Order matters. initView builds the adapters and parses the stored value, initDate may
		// then overwrite field with "投保", and initEvent attaches the list and quote listeners
		// last, so setChecked calls made during initView never reach them.
		initView();
		initDate();
		initEvent();
		Window dialogWindow = getWindow();
		dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

	public void initView() {
		confirm_mianpei = findMyViewById(R.id.confirm_mianpei);
		tv_title = findMyViewById(R.id.tv_title);
		tv_remarks = findMyViewById(R.id.tv_remarks);
		tv_rate = findMyViewById(R.id.tv_rate);
		line_no_quote = findMyViewById(R.id.line_no_quote);
		ll_field = findMyViewById(R.id.ll_field);
		field_listview = findMyViewById(R.id.field_listview);
		credit_listview = findMyViewById(R.id.credit_listview);
		ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
		cb_notQuote = findMyViewById(R.id.cb_notQuote);
		cb_quote = findMyViewById(R.id.cb_Quote);
		rl_quote = findMyViewById(R.id.rl_quote);
		footerView = LayoutInflater.from(mActivity).inflate(R.layout.xianzhong_listview_footer, null);
		// Added as non-selectable, so taps on the footer are not passed to credit_listview's item
		// listener and item positions stay within credits.
		credit_listview.addFooterView(footerView, null, false);
		relayout_choose = (RelativeLayout) footerView.findViewById(R.id.relayout_choose);
		img_choose = (ImageView) footerView.findViewById(R.id.img_choose);
		tv_confirm = (TextView) footerView.findViewById(R.id.tv_confirm);
		line_bujimianpei = footerView.findViewById(R.id.line_bujimianpei);

		// Attached before the blank-value branch below checks this box, so that call runs this
		// listener. The adapters must already exist by then for its notifyDataSetChanged calls.
		cb_notQuote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					choose_notQuote = true;
					choose_quote = false;
					//隐藏限制投保
					img_choose.setImageResource(R.drawable.off);
					// Choosing not to insure forces the deductible toggle off and disables it, so
					// its click cannot flip isChoose.
					isChoose = false;
					img_choose.setEnabled(false);

					// Once cb_quote has its listener, this runs it. choose_notQuote is already
					// true, so that listener skips resetting the toggle and just clears field.
					cb_quote.setChecked(false);
					if (fields != null && fields.size() > 0) {
						for (int i = 0; i < fields.size(); i++) {
							fields.get(i).setCheck(false);
						}
					}
					fieldAdapter.notifyDataSetChanged();
					if (credits != null && credits.size() > 0) {
						for (int i = 0; i < credits.size(); i++) {
							credits.get(i).setCheck(false);
						}
					}
					creditAdapter.notifyDataSetChanged();

				} else {
					// Clears both selections. List taps and the quote listener uncheck this box
					// before they assign field or credit, so their new value survives.
					field = null;
					credit = null;
					choose_notQuote = false;
					img_choose.setEnabled(false);
				}

			}
		});
		L.i("险种value0是"+xianzhongBean.getValue());

		fieldAdapter = new InsuredSidesFieldAdapter(mActivity, fields);
		field_listview.setAdapter(fieldAdapter);
		creditAdapter = new InsuredSidesCreditAdapter(mActivity, credits);
		credit_listview.setAdapter(creditAdapter);
		//判断value
		if (!StringUtil.isBlank(xianzhongBean.getValue())) {
			img_choose.setEnabled(true);
			if (xianzhongBean.getValue().contains("免赔")) {
				img_choose.setImageResource(R.drawable.on);
				isChoose = true;
				// Drops the last seven characters; a 12-character value keeps its first 5. The
				// value needs at least seven characters here or substring throws.
				default_choose = xianzhongBean.getValue().substring(0, xianzhongBean.getValue().length() - 7);
				judgeBujimianpei();
			}
			else {
				img_choose.setImageResource(R.drawable.off);
				isChoose = false;
				default_choose = xianzhongBean.getValue();
				judgeBujimianpei();
			}
		} else {
			// A blank stored value starts the screen in the not-insured state.
			cb_notQuote.setChecked(true);
			img_choose.setEnabled(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches not consumed by child views reach the swipe detector.
		return gestureDetector.onTouchEvent(event);
	}

	private String default_choose;//默认选中
	private String myValue;
	boolean isChoose;

	/**
	 * Rewrites default_choose into the text form the lists hold, checks the matching entries, and
	 * fills credit or field and their ids. It is called only from initView, before cb_quote has a
	 * listener.
	 */
	private void judgeBujimianpei(){
		/**
		 * 判断列表数据中哪项默认选中
		 */
		if (default_choose.contains("万")) {
			// "5万" splits to "5" and becomes "50000". A non-numeric prefix makes parseLong throw
			// NumberFormatException.
			default_choose = (Long.parseLong(default_choose.split("万")[0]) * 10000) + "";
		}
		else if (default_choose.contains("元")) {
			default_choose = Long.parseLong(default_choose.split("元")[0]) + "";
		}
		else if (default_choose.contains("投保")) {
			// cb_quote's listener is not attached yet, so choose_quote must be set by hand.
			cb_quote.setChecked(true);
			choose_quote= true;
		}

		if (credits != null && credits.size() > 0) {
			for (int k = 0; k < credits.size(); k++) {
				// No break: every equal entry is checked, and the last match's id wins.
				if (credits.get(k).getCredit().equals(default_choose)) {
					credits.get(k).setCheck(true);
					credit = default_choose;
					credit_id = credits.get(k).getId();
				}
			}
		}

		if (fields != null && fields.size() > 0) {
			for (int j = 0; j < fields.size(); j++) {
				if (fields.get(j).getField().equals(default_choose)) {
					fields.get(j).setCheck(true);
					field = default_choose;
					field_id = fields.get(j).getId();
				}
			}
		}
		creditAdapter.notifyDataSetChanged();
		fieldAdapter.notifyDataSetChanged();

		// Values found in the lists are assigned above. Otherwise units are already stripped, so
		// the "0" test sends converted amounts such as "50000" to credit. Anything without a
		// zero, including "投保", goes to field.
		if (credit == null && field == null) {
			if (default_choose.contains("万") || default_choose.contains("元")
					|| default_choose.contains("0")) {
				credit = default_choose;
			} else {
				field = default_choose;
			}
		}
	}


	private void initDate() {
		tv_title.setText(StringUtil.isBlank(xianzhongBean.getName()) ? "" : xianzhongBean.getName());
		tv_remarks.setText(StringUtil.isBlank(xianzhongBean.getRemark()) ? "" : xianzhongBean.getRemark());
		tv_rate.setText(StringUtil.isBlank(xianzhongBean.getRatio()) ? "" : xianzhongBean.getRatio() + "%");
		// Status "0" shows the deductible row in the footer.
		if ("0".equals(xianzhongBean.getStatus())) {
			relayout_choose.setVisibility(View.VISIBLE);
			line_bujimianpei.setVisibility(View.VISIBLE);
		} else {
			relayout_choose.setVisibility(View.GONE);
			line_bujimianpei.setVisibility(View.GONE);
		}

		// In this mode both lists are hidden, so the footer goes into confirm_mianpei to keep the
		// toggle and confirm button visible. The preset "投保" overrides any field chosen by
		// judgeBujimianpei.
		if (xianzhongBean.isCredit_status()) {
			rl_quote.setVisibility(View.VISIBLE);
			field = "投保";

			confirm_mianpei.setVisibility(View.VISIBLE);
			confirm_mianpei.addView(footerView);
			field_listview.setVisibility(View.GONE);
			credit_listview.setVisibility(View.GONE);
		} else {

			// The divider shows only when at least one list has entries.
			if(fields.size() == 0 && credits.size() == 0){
				line_no_quote.setVisibility(View.GONE);
			}else{
				line_no_quote.setVisibility(View.VISIBLE);
			}
			rl_quote.setVisibility(View.GONE);
			confirm_mianpei.setVisibility(View.GONE);
			field_listview.setVisibility(View.VISIBLE);
			credit_listview.setVisibility(View.VISIBLE);
		}
	}

	private void initEvent() {
		ll_finish.setOnClickListener(this);
		img_choose.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);

		field_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				// Every check is cleared first, so toggling the tapped item always leaves it
				// checked; a second tap on the same item keeps it selected.
				for (int i = 0; i < fields.size(); i++) {
					if (fields.get(i).isCheck()) {
						fields.get(i).setCheck(false);
					}
				}
				fields.get(position).setCheck(!fields.get(position).isCheck());
				// Must come before field is assigned, since unchecking runs the not-insured
				// listener, which nulls field and credit and disables the toggle; the next lines
				// re-enable it.
				cb_notQuote.setChecked(false);
				fieldAdapter.notifyDataSetChanged();
				img_choose.setEnabled(true);
				field = fields.get(position).getField();
				field_id = fields.get(position).getId();
			}
		});
		credit_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				for (int i = 0; i < credits.size(); i++) {
					if (credits.get(i).isCheck()) {
						credits.get(i).setCheck(false);
					}
				}
				credits.get(position).setCheck(!credits.get(position).isCheck());
				cb_notQuote.setChecked(false);
				creditAdapter.notifyDataSetChanged();
				img_choose.setEnabled(true);
				credit = credits.get(position).getCredit();
				credit_id = credits.get(position).getId();

			}
		});

		/**
		 * 限制投保
		 */
		cb_quote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					choose_quote = true;
					choose_notQuote = false;
					// Unchecking here can run the not-insured listener's else branch, which nulls
					// field. The lines after it re-enable the toggle and set field, so they must
					// follow.
					cb_notQuote.setChecked(false);
					img_choose.setEnabled(true);
					field = "投保";
				}
				else {
					 // When cb_quote is unchecked because not-insured was picked, that listener
					 // has already reset the toggle.
					 if (!choose_notQuote) {
						 img_choose.setImageResource(R.drawable.off);
						 isChoose = false;
						 img_choose.setEnabled(false);
					 }
					choose_quote = false;
					field = null;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			Intent intent = new Intent();
			// Not insured: only the value "不投" is written, and the other bean fields keep what
			// they held.
			if(choose_notQuote){
				xianzhongBean.setValue("不投");
			}else {
					// Each non-empty list needs its own selection, so when both lists have entries
					// both credit and field must be set. break leaves the screen open after the
					// toast.
					if(credits != null && credits.size() > 0 && credit == null){
						T.ss("至少选择一项才能提交");
						break;
					}
					if(fields != null && fields.size() > 0 && field == null){
						T.ss("至少选择一项才能提交");
						break;
					}
					// With both lists empty, confirming passes only if the quote box was chosen.
					if((credits == null || credits.size() == 0) &&(fields == null || fields.size() == 0) && !choose_notQuote && !choose_quote){
						T.ss("至少选择一项才能提交");
						break;
					}
					xianzhongBean.setMyCredit_id(credit_id);
					xianzhongBean.setMyField_id(field_id);
					xianzhongBean.setMyCredit(credit);
					xianzhongBean.setMyField(field);
                    // Status "0" is the same value initDate reads to show the deductible row.
                    if (isChoose) {
                        xianzhongBean.setStatus("0");
                    } else {
                        xianzhongBean.setStatus("1");
                    }
                    // field wins when both are set: field "投保" and credit "50000" give value "投保"
                    // with type "1".
                    if (field != null) {
						myValue = field;
						xianzhongBean.setType("1");
					} else {
						myValue = credit;
						xianzhongBean.setType("0");//金额
					}
					xianzhongBean.setValue(myValue);
			}
			// The result key starts with a capital C, unlike the "coverageBean" extra read in
			// onCreate.
			intent.putExtra("CoverageBean", xianzhongBean);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ll_finish:
			finish();
			break;
		case R.id.img_choose:
			// Clicks reach this only while img_choose is enabled; the checkbox listeners disable
			// it whenever not-insured is chosen or the quote box is cleared.
			if(!isChoose){
				img_choose.setImageResource(R.drawable.on);
				isChoose = true;
			}
			else{
				img_choose.setImageResource(R.drawable.off);
				isChoose = false;
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Must use the same page name as onPause so the analytics start and end calls pair up.
		MobclickAgent.onPageStart("选择投保方案页面");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选择投保方案页面");
		MobclickAgent.onPause(this);
	}
}
