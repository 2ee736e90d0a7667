/*
 * Shows a full-screen people filter panel in a PopupWindow, with rows for company, sex, age and
 * practise plus a name field, and passes the final picks to an OnButtonClickListenser. The
 * constructor stores the starting labels and ids, then initPopupWindow inflates the panel and
 * fills it. Tapping a row opens a bottom Dialog holding a wheel. Scrolling writes the pending
 * selectChoose_* fields, the wheel's OK button copies them into the committed choose_* fields and
 * the row label, and its cancel button drops them. The views, context, bean and choice strings are
 * static, so every instance shares them and the latest constructor call wins; the static dialog
 * methods need a constructor to have run first.
 */
package com.obrinia.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.bean.LifeAgePeopleBean;
import com.obrinia.bean.LifeChoosePeopleBean;
import com.obrinia.bean.LifeCompanyBean;
import com.obrinia.bean.LifePractisePeopleBean;
import com.obrinia.bean.LifeSexPeopleBean;
import com.obrinia.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 弹出筛选框 Utils对象
 */
public class PopWindow_ShaiXuan_People implements OnClickListener {

	/**
	 * These are static, so each new instance rebinds the rows and labels, and the static dialog
	 * methods act on the most recently built panel.
	 */
	private static RelativeLayout rl_choose_company, rl_choose_sex,
			rl_choose_age, rl_choose_practise;
	private static TextView tv_choose_company, tv_choose_sex, tv_choose_age,
			tv_choose_practise;
	private View line;

	private Button btn_sure;
	private static Context mContext;
	private LinearLayout ll_layout;

	protected HashMap<String, String> baseMap = new HashMap<String, String>();

	// 公司 性别 年龄 执业：已确认的值与滚轮中暂选的值
	private static String choose_company = "", selectChoose_company = "";
	/**
	 * Ids are held as strings; the dialogs build them with "" + getId(), so an id of 3 becomes
	 * "3".
	 */
	private static String choose_company_id = "", selectChoose_company_id = "";
	private static String choose_sex = "", choose_sex_id = "",
			selectChoose_sex = "", selectChoose_sex_id = "";
	private static String choose_age = "", selectChoose_age = "",
			choose_age_id = "", selectChoose_age_id = "";
	private static String choose_practise = "", selectChoose_practise = "",
			choose_practise_id = "", selectChoose_practise_id = "";

	private PopupWindow mPopupWindow;
	private GridView mGridView;
	/**
	 * Supplies the company, sex, age and practise lists for the four wheels; it is static and is
	 * set by the constructor.
	 */
	private static LifeChoosePeopleBean lifeChoosePeopleBean;

	/**
	 * Receives the confirmed filter. Each label is the row text as shown, each id is the last
	 * committed id, and name is the current text of the name field.
	 */
	public interface OnButtonClickListenser {
		void onClickListener(
				String company,
				String company_id,
				String sex,
				String sex_id,
				String age,
				String age_id,
				String practise,
				String practise_id,
				String name
				);
	}

	private OnButtonClickListenser listener;
	int style;

	private EditText edit_people_name;

	private String product_id;

	private String company;

	private String sex;

	private String age;

	private String practise;

	private String name;

	private String company_id, sex_id, age_id, practise_id;

	// 自定义样式
	public static final int STYLE_AA = 0X0011;
	public static final int STYLE_BB = 0X0022;

	public static List<String> mList;

	/**
	 * The four labels only seed the row texts, while the ids go straight into the static committed
	 * choose_*_id fields. A confirm reports those ids unless a wheel OK replaces them. The popup
	 * is built here, so the show methods can be called right after construction.
	 */
	public PopWindow_ShaiXuan_People(Context context, int style,
			String product_id, LifeChoosePeopleBean lifeChoosePeopleBean,
			String company,
			String company_id,
			String sex,
			String sex_id,
			String age,
			String age_id,
			String practise,
			String practise_id,
			String name,
			OnButtonClickListenser listener) {
		mContext = context;
		this.style = style;
		this.lifeChoosePeopleBean = lifeChoosePeopleBean;
		this.company = company;
		this.sex = sex;
		this.age = age;
		this.practise = practise;
		this.name = name;

		// Although these are written through this, the fields are static, so building any new
		// panel resets the committed ids that every instance reads.
		this.choose_company_id = company_id;
		this.choose_sex_id = sex_id;
		this.choose_age_id = age_id;
		this.choose_practise_id = practise_id;
		this.name = name;
		this.product_id = product_id;

		this.listener = listener;
		// 初始化popupWindow的参数
		initPopupWindow(style);
	}

	public void setListener(OnButtonClickListenser listener) {
		this.listener = listener;
	}

	private void initPopupWindow(int style) {
		View layout = LayoutInflater.from(mContext).inflate(
				R.layout.popu_shaixuan_people, null);
		// On the 0–255 alpha scale, 75 leaves the inflated backdrop about 29% opaque, which lets
		// the screen behind show through.
		layout.getBackground().setAlpha(75);

		line = (View) layout.findViewById(R.id.line);
		rl_choose_company = (RelativeLayout) layout
				.findViewById(R.id.rl_choose_company);
		rl_choose_sex = (RelativeLayout) layout
				.findViewById(R.id.rl_choose_sex);
		rl_choose_age = (RelativeLayout) layout.findViewById(R.id.rl_choose_age);
		rl_choose_practise = (RelativeLayout) layout.findViewById(R.id.rl_choose_practise);

		tv_choose_company = (TextView) layout.findViewById(R.id.tv_choose_company);
		tv_choose_sex = (TextView) layout.findViewById(R.id.tv_choose_sex);
		tv_choose_age = (TextView) layout.findViewById(R.id.tv_choose_age);
		tv_choose_practise = (TextView) layout.findViewById(R.id.tv_choose_practise);
		edit_people_name = (EditText) layout.findViewById(R.id.edit_people_name);
		edit_people_name.setTextColor(Color.parseColor("#353535"));
		btn_sure = (Button) layout.findViewById(R.id.btn_sure);

		ll_layout = (LinearLayout) layout.findViewById(R.id.ll_layout);

		rl_choose_practise.setOnClickListener(this);
		rl_choose_sex.setOnClickListener(this);
		rl_choose_age.setOnClickListener(this);
		rl_choose_company.setOnClickListener(this);

		btn_sure.setOnClickListener(this);
		tv_choose_company.setText(company);
		tv_choose_sex.setText(sex);
		tv_choose_age.setText(age);
		tv_choose_practise.setText(practise);
		// An empty name shows "全部" in the field, and confirming without editing then reports "全部"
		// as the name rather than an empty string.
		if("".equals(name)){
			edit_people_name.setText("全部");
		}else{
			edit_people_name.setText(name);
		}

		// When product_id is not blank according to StringUtil.isBlank, the company row and its
		// divider are hidden. Confirm still reports the company label and id that were passed in.
		if(!StringUtil.isBlank(product_id)){
			line.setVisibility(View.GONE);
			rl_choose_company.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
			rl_choose_company.setVisibility(View.VISIBLE);
		}

		// The popup is first created at MATCH_PARENT and then resized to the display's pixel size,
		// so it covers the whole screen.
		mPopupWindow = new PopupWindow(layout,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		WindowManager m = (WindowManager) mContext
				.getSystemService("window");
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

		mPopupWindow.setWidth(d.getWidth());
		mPopupWindow.setHeight(d.getHeight());

	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		if (mGridView != null) {
			mGridView.setOnItemClickListener(listener);
		}
	}

	/**
	 * The layout must be focusable in touch mode to receive key events such as Back while the
	 * popup is showing.
	 */
	public void setOnKeyListener(OnKeyListener listener) {
		// 设置popupWindow监听返回键
		ll_layout.setFocusable(true);
		ll_layout.setFocusableInTouchMode(true);
		ll_layout.setOnKeyListener(listener);
	}

	public void setCancelOnClickOutside(OnClickListener listener) {
		// 设置popupWindow外面的监听器
		ll_layout.setOnClickListener(listener);
	}

	/**
	 * 在一个特定的控件下方显示弹出框
	 * 
	 * @param parent
	 * @param offset_y
	 */
	public void showAsDropDown(View parent, int offset_y) {
		// 显示控件在用户指定控件下方 参数一为父控件，1.2参数为xy轴偏移值
		mPopupWindow.showAsDropDown(parent, -1, offset_y);
		// Focus and outside touch are changed after showing; PopupWindow applies such changes to a
		// visible popup only after update(), so update() must stay last.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.update();
	}

	/**
	 * 在父控件底部显示 可以偏移，gra不起作用
	 * 
	 * @param parent
	 * @param gra
	 * @param x
	 * @param y
	 */
	public void showAtLocation(View parent, int gra, int x, int y) {
		// The gra argument is ignored and Gravity.BOTTOM is always used. Unlike the drop-down,
		// this mode lets outside touches through.
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, x, y);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();

	}

	/**
	 * 取消对话框
	 */
	public void dismiss() {
		mPopupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// Confirm reads the labels from the row views and the ids from the committed fields.
			// It does not dismiss the popup, so the listener or caller must call dismiss().
			listener.onClickListener(tv_choose_company.getText().toString(),choose_company_id, tv_choose_sex.getText()
					.toString(),choose_sex_id, tv_choose_age.getText().toString(),choose_age_id, tv_choose_practise
					.getText().toString(),choose_practise_id,edit_people_name.getText().toString());
			break;
		case R.id.rl_choose_company:
			// The current label is passed on so the wheel opens on the matching item.
			String show_company = tv_choose_company.getText().toString();
			showMyDialogCompany(show_company);
			break;
		case R.id.rl_choose_sex:
			String show_sex = tv_choose_sex.getText().toString();
			showMyDialogSex(show_sex);
			break;
		case R.id.rl_choose_age:
			String show_age = tv_choose_age.getText().toString();
			showMyDialogAge(show_age);
			break;
		case R.id.rl_choose_practise:
			String show_practise = tv_choose_practise.getText().toString();
			showMyDialogPractise(show_practise);
			break;
		default:
			break;
		}
	}
	/**
	 * 公司
	 *
	 * @param show_company
	 */
	public static void showMyDialogCompany(String show_company) {
		// This reads the static bean and context, so a constructor must have run before any dialog
		// method is called.
		List<LifeCompanyBean> company = lifeChoosePeopleBean.getCompany();
		WindowManager m = (WindowManager) mContext
				.getSystemService("window");
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

		Dialog mDialog = new Dialog(mContext, R.style.bottomrDialogStyle);
		// Touching outside closes the dialog like cancel does, without committing the pending
		// pick.
		mDialog.setCanceledOnTouchOutside(true);
		View outerView = LayoutInflater.from(mContext).inflate(R.layout.wheel_view_company, null);
		// A minimum width equal to the screen width makes the bottom sheet span the display.
		outerView.setMinimumWidth(d.getWidth());

		// Items are set before any setSeletion call, so the indexes below refer to this list.
		CompanyWheelView wv = (CompanyWheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setItems(company);

		// There is no break, so if several names match, the last match sets the wheel and the
		// pending values. If none matches, the wheel starts at the first item and that item is
		// pending. Names are trimmed before comparing, but show_company is not.
		if(!company.isEmpty()){
			wv.setSeletion(0);
			selectChoose_company = company.get(0).getName();
			selectChoose_company_id = "" + company.get(0).getId();
		}else{
			selectChoose_company = "";
			selectChoose_company_id = "";
		}
		for(int i = 0; i<company.size();i++){
			if(company.get(i).getName().toString().trim().equals(show_company)){
				wv.setSeletion(i);
				selectChoose_company = company.get(i).getName();
				selectChoose_company_id = "" + company.get(i).getId();
			}
		}

		// Each wheel stop overwrites only the pending pair, and nothing is committed until OK is
		// pressed.
		wv.setOnWheelViewListener(new CompanyWheelView.OnWheelViewListener() {  //设置滑动监听器
			@Override
			public void onSelected(int selectedIndex, LifeCompanyBean item) {
				selectChoose_company = item.getName();
				selectChoose_company_id = ""+item.getId();
			}
		});

		TextView tv_ok = (TextView) outerView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Copies the pending pair into the committed fields and updates the row label,
				// which is the text a later confirm reports. Example: with nothing matched and no
				// scrolling, the first item is committed.
				mDialog.dismiss();
				choose_company_id = selectChoose_company_id;
				choose_company = selectChoose_company;
				tv_choose_company.setText(choose_company);
			}
		});

		// Cancel only closes the dialog. The pending values left behind are overwritten the next
		// time a dialog for this row opens.
		TextView cancel = (TextView) outerView.findViewById(R.id.tv_close);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});

		mDialog.setContentView(outerView);
		Window dialogWindow = mDialog.getWindow();
		// Left|bottom gravity with zero offsets pins the dialog to the bottom-left corner, and
		// with its full-screen width it fills the bottom edge.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}
	/**
	 * 性别
	 *
	 * @param show_sex
	 */
	public static void showMyDialogSex(String show_sex) {
		// Uses the same flow as the company dialog, using each item's value as its label.
		List<LifeSexPeopleBean> sex = lifeChoosePeopleBean.getSex();

		WindowManager m = (WindowManager) mContext
				.getSystemService("window");
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

		Dialog mDialog = new Dialog(mContext, R.style.bottomrDialogStyle);
		mDialog.setCanceledOnTouchOutside(true);
		View outerView = LayoutInflater.from(mContext).inflate(R.layout.wheel_view_sex_people, null);
		outerView.setMinimumWidth(d.getWidth());

		SexPeopleWheelView wv = (SexPeopleWheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setItems(sex);

		if(!sex.isEmpty()){
			wv.setSeletion(0);
			selectChoose_sex = sex.get(0).getValue();
			selectChoose_sex_id = "" + sex.get(0).getId();
		}else{
			selectChoose_sex = "";
			selectChoose_sex_id = "";
		}
		for(int i = 0; i<sex.size();i++){
			// Item values are trimmed before comparing, as in the company dialog. Example: if the
			// list is [A, B, C] and the label shows "B", index 1 is selected and B with its id
			// becomes pending.
			if(sex.get(i).getValue().toString().trim().equals(show_sex)){
				wv.setSeletion(i);
				selectChoose_sex = sex.get(i).getValue();
				selectChoose_sex_id = ""+sex.get(i).getId();
			}
		}

		wv.setOnWheelViewListener(new SexPeopleWheelView.OnWheelViewListener() {  //设置滑动监听器
			@Override
			public void onSelected(int selectedIndex, LifeSexPeopleBean item) {
				selectChoose_sex = item.getValue();
				selectChoose_sex_id = ""+item.getId();
			}
		});

		TextView tv_ok = (TextView) outerView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				choose_sex_id = selectChoose_sex_id;
				choose_sex = selectChoose_sex;
				tv_choose_sex.setText(choose_sex);
			}
		});

		TextView cancel = (TextView) outerView.findViewById(R.id.tv_close);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialog.dismiss();

			}
		});

		mDialog.setContentView(outerView);
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}
	/**
	 * 年龄
	 *
	 * @param show_age
	 */
	public static void showMyDialogAge(String show_age) {
		// Uses the same flow as the company dialog, using each item's value as its label.
		List<LifeAgePeopleBean> age = lifeChoosePeopleBean.getAge();

		WindowManager m = (WindowManager) mContext
				.getSystemService("window");
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

		Dialog mDialog = new Dialog(mContext, R.style.bottomrDialogStyle);
		mDialog.setCanceledOnTouchOutside(true);
		View outerView = LayoutInflater.from(mContext).inflate(R.layout.wheel_view_age_people,
				null);
		outerView.setMinimumWidth(d.getWidth());

		AgePeopleWheelView wv = (AgePeopleWheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setItems(age);

		if(!age.isEmpty()){
			wv.setSeletion(0);
			selectChoose_age = age.get(0).getValue();
			selectChoose_age_id = "" + age.get(0).getId();
		}else{
			selectChoose_age = "";
			selectChoose_age_id = "";
		}
		for(int i = 0; i<age.size();i++){
			// Unlike the company and sex dialogs, values are compared without trimming, so an item
			// with extra spaces around it does not match the label.
			if(age.get(i).getValue().equals(show_age)){
				wv.setSeletion(i);
				selectChoose_age = age.get(i).getValue();
				selectChoose_age_id = ""+age.get(i).getId();
			}
		}

		wv.setOnWheelViewListener(new AgePeopleWheelView.OnWheelViewListener() {  //设置滑动监听器
			@Override
			public void onSelected(int selectedIndex, LifeAgePeopleBean item) {
				selectChoose_age = item.getValue();
				selectChoose_age_id = ""+item.getId();
			}
		});

		TextView tv_ok = (TextView) outerView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				choose_age_id = selectChoose_age_id;
				choose_age = selectChoose_age;
				tv_choose_age.setText(choose_age);
			}
		});

		TextView cancel = (TextView) outerView.findViewById(R.id.tv_close);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialog.dismiss();

			}
		});

		mDialog.setContentView(outerView);
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}
	/**
	 * 执业
	 *
	 * @param show_practise
	 */
	public static void showMyDialogPractise(String show_practise) {
		// Uses the same flow as the age dialog, using each item's value as its label.
		List<LifePractisePeopleBean> practise = lifeChoosePeopleBean.getPractise();

		WindowManager m = (WindowManager) mContext
				.getSystemService("window");
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高

		Dialog mDialog = new Dialog(mContext, R.style.bottomrDialogStyle);
		mDialog.setCanceledOnTouchOutside(true);
		View outerView = LayoutInflater.from(mContext).inflate(R.layout.wheel_view_practise,
				null);
		outerView.setMinimumWidth(d.getWidth());

		PractisePeopleWheelView wv = (PractisePeopleWheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setItems(practise);

		if(!practise.isEmpty()){
			wv.setSeletion(0);
			selectChoose_practise = practise.get(0).getValue();
			selectChoose_practise_id = "" + practise.get(0).getId();
		}else{
			selectChoose_practise = "";
			selectChoose_practise_id = "";
		}
		for(int i = 0; i<practise.size();i++){
			// Also compared without trimming. With no match, the first item stays pending, as in
			// the company dialog.
			if(practise.get(i).getValue().equals(show_practise)){
				wv.setSeletion(i);
				selectChoose_practise = practise.get(i).getValue();
				selectChoose_practise_id = ""+practise.get(i).getId();
			}
		}

		wv.setOnWheelViewListener(new PractisePeopleWheelView.OnWheelViewListener() {  //设置滑动监听器
			@Override
			public void onSelected(int selectedIndex, LifePractisePeopleBean item) {
				selectChoose_practise = item.getValue();
				selectChoose_practise_id = ""+item.getId();
			}
		});

		TextView tv_ok = (TextView) outerView.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				// Commits the pending practise pair and shows it on the row, ready for the next
				// confirm.
				choose_practise_id = selectChoose_practise_id;
				choose_practise = selectChoose_practise;
				tv_choose_practise.setText(choose_practise);
			}
		});

		TextView cancel = (TextView) outerView.findViewById(R.id.tv_close);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialog.dismiss();

			}
		});

		mDialog.setContentView(outerView);
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		mDialog.show();
	}


}
