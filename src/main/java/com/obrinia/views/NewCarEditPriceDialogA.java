/*
 * Bottom dialog that asks for a sale price for the car in a NewCarChooseCarCBean and hands the
 * typed text to a ConfirmListener. onCreate sizes the window, then initView fills in the bean's
 * getName and getTrans values and picture and raises the keyboard, and initEvent attaches the
 * input filter and button handlers. initView must run first because initEvent uses the views it
 * finds. The price is filtered as it is typed, and the right button passes it on only when it is
 * not blank.
 */
package com.obrinia.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.bean.NewCarChooseCarCBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;

public class NewCarEditPriceDialogA extends Dialog implements OnClickListener {

	private Context mContext;
	private Button btn_left;
	private Button btn_right;
	private NewCarChooseCarCBean bean;
	private ConfirmListener listener;
	private int position;
	
	private ImageView img_car;
	private EditText edit_price;
	private TextView tv_car_type;
	private TextView tv_xinghao;
	
	public NewCarEditPriceDialogA(Context ctx, NewCarChooseCarCBean bean, int position, ConfirmListener listener) {
		super(ctx, R.style.bottomrDialogStyle);
		this.listener = listener;
		this.bean = bean;
		this.mContext = ctx;
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_car_edit_price);
		
		// Anchors the dialog at the bottom, full screen width, with its height fitted to its
		// content.
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		this.setCanceledOnTouchOutside(true);
		
		initView();
		initEvent();
	}

	private void initView() {
		img_car = (ImageView) findViewById(R.id.img_car);
		edit_price = (EditText) findViewById(R.id.edit_price);
		tv_car_type = (TextView)findViewById(R.id.tv_car_type);
		tv_xinghao = (TextView)findViewById(R.id.tv_xinghao);
		
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_car_type.setText(bean.getName());
		tv_xinghao.setText(bean.getTrans());
		edit_price.setText("");
		ImgLoader.getInstance().displayFit(mContext, img_car, bean.getPicture(),
				R.drawable.def_160_160);
		
		// STATE_VISIBLE raises the keyboard when the dialog gains focus, and ADJUST_RESIZE shrinks
		// the window so the bottom-anchored price field stays above the keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void initEvent() {

		addEditTextListener(edit_price);
		
		btn_right.setOnClickListener(this);
		btn_left.setOnClickListener(this);
	}
	
	private void addEditTextListener(final EditText et_text){
		et_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				String str = s.toString();
				// A leading zero or dot clears the field, so "05" or "0.5" becomes empty; setText
				// re-enters this watcher with "", which matches neither branch, so the loop ends.
				if(str.startsWith("0") || str.startsWith(".")){
					et_text.setText("");
				}else{
					int i = str.indexOf(".");
					if(i != -1){
						String f = str.substring(0, i);
						String r = str.substring(i+1);
						// keep at most two decimal places
						if(!TextUtils.isEmpty(r) && r.length()>2){
							// For "12.345", f is "12" and r is "345", giving "12.34"; setText runs
							// the watcher again, r now has two digits so nothing changes, and the
							// cursor is moved to the end.
							str = f + "." + r.substring(0, 2);
							et_text.setText(str);
							et_text.setSelection(str.length());				
						}
					}
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including the clears above, so the price prompt goes to
				// T.ss whenever the field ends up blank.
				if (StringUtil.isBlank(StringUtil.getEditText(edit_price))) {
					T.ss("请输入销售价格");
				} 
			}
		});
	}
	

	public interface ConfirmListener {
		public void onClickRight(String str);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
    		this.dismiss();
			break;
		case R.id.btn_right:
			
			String price = StringUtil.getEditText(edit_price);
			
			// A blank price stops here and leaves the dialog open; otherwise the listener gets the
			// text as typed, already limited by the watcher, and the dialog is then dismissed.
			if (StringUtil.isBlank(price)) {
				T.ss("请输入销售价格");
				break;
			} 
			
			listener.onClickRight(price);
    		this.dismiss();

			break;

		default:
			break;
		}
	}

}
