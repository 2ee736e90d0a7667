/*
 * Shows a full-width bottom dialog for editing a car's sale price. It fills in the name, style
 * name and picture from the bean, and prefills the price field with the bean's price passed
 * through StringUtil.filterChinese. A text watcher keeps the input to a number that does not start
 * with 0 or a dot and has at most two decimal places. The right button passes the non-blank price
 * text to the listener and closes; the left button only closes.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.bean.AgencySaleCarBean;
import com.obrinia.common.imgloader.ImgLoader;
import com.obrinia.utils.StringUtil;
import com.obrinia.utils.T;

public class NewCarEditPriceDialog extends Dialog implements
		View.OnClickListener {
	private Context mContext;
	private ConfirmListener listener;
	private AgencySaleCarBean bean;
	private ImageView img_car;
	private TextView tv_car_type;
	private TextView tv_xinghao;
	private EditText edit_price;
	private Button btn_left;
	private Button btn_right;
	private int position;

	public NewCarEditPriceDialog(Context context, AgencySaleCarBean bean,
								 int position, ConfirmListener listener) {
		super(context, R.style.bottomrDialogStyle);
		this.listener = listener;
		this.bean = bean;
		this.mContext = context;
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.new_car_edit_price);
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setCanceledOnTouchOutside(true);
		initView();
		initEvent();
	}

	private void initView() {
		img_car = (ImageView) findViewById(R.id.img_car);
		edit_price = (EditText) findViewById(R.id.edit_price);
		tv_car_type = (TextView) findViewById(R.id.tv_car_type);
		tv_xinghao = (TextView) findViewById(R.id.tv_xinghao);
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_left = (Button) findViewById(R.id.btn_left);

		tv_car_type.setText(bean.getName());
		tv_xinghao.setText(bean.getStyle_name());
		String intentPrice = StringUtil.filterChinese(bean.getPrice());
		edit_price.setText(intentPrice);
		// Moves the cursor to the end of the prefilled price.
		edit_price.setSelection(intentPrice.length());
		ImgLoader.getInstance().displayFit(mContext, img_car,
				bean.getPicture(), R.drawable.def_160_160);

		// 设置输入框弹出
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void initEvent() {
		addEditTextListener(edit_price);
		btn_right.setOnClickListener(this);
		btn_left.setOnClickListener(this);
	}

	/**
	 * 输入限制
	 * @param et_text
	 */
	private void addEditTextListener(final EditText et_text) {
		et_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String editTextStr = s.toString();
				// Any text starting with 0 or a dot is cleared, so values such as "05" or "0.5"
				// cannot be typed.
				if (editTextStr.startsWith("0") || editTextStr.startsWith(".")) {
					// Clearing re-enters this watcher with empty text. That text passes both
					// checks unchanged and then triggers the blank-price prompt in
					// afterTextChanged.
					et_text.setText("");
					return;
				}
				// 获取小数点位置
				int dotIndex = editTextStr.indexOf(".");
				if (dotIndex != -1) {
					String str1 = editTextStr.substring(0, dotIndex);
					String str2 = editTextStr.substring(dotIndex + 1);
					// Example: "12.345" splits into "12" and "345" and becomes "12.34". The
					// re-entry from setText then sees only two decimals and changes nothing, so
					// the loop ends.
					if (!TextUtils.isEmpty(str2) && str2.length() > 2) {
						//截取小数点后2位数
						str2 = str2.substring(0, 2);
						editTextStr = str1 + "." + str2;
						et_text.setText(editTextStr);
						// setText moves the cursor to the start, so it is put back at the end.
						et_text.setSelection(editTextStr.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				String price = StringUtil.getEditText(edit_price);
				if (StringUtil.isBlank(price)) {
					// Prompts whenever the field becomes blank, including after the clearing
					// above.
					T.ss("请输入销售价格");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			String price = StringUtil.getEditText(edit_price);
			if (StringUtil.isBlank(price)) {
				T.ss("请输入销售价格");
				return;
			}
			// The price is passed on as text, and the listener must not be null.
			listener.onClickRight(price);
			this.dismiss();
			break;
		case R.id.btn_left:
			// Cancel closes the dialog without notifying the listener.
			this.dismiss();
			break;
		default:
			break;
		}
	}

	public interface ConfirmListener {
		public void onClickRight(String str);
	}
}
