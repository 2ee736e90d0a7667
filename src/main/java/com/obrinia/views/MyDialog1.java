/*
 * Shows a centered one-button message dialog, applying the content and button texts given to the
 * constructor in onCreate. The panel is sized to four fifths of the screen width and the button to
 * two thirds of the panel. Touching outside does not close it; pressing the button calls the
 * listener and then dismisses.
 */
package com.obrinia.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.utils.AndroidUtil;

public class MyDialog1 extends Dialog implements View.OnClickListener {
	private Context mContext;
	private TextView tv_button;
	private Dialog1ConfirmListener listener;
	private String content;
	private String button_text;

	public MyDialog1(Context context,  String content,String button_text,Dialog1ConfirmListener listener) {
		super(context,R.style.CenterDialogStyle);
		this.listener = listener;
		this.content = content;
		this.button_text = button_text;
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_dialog1);
		setCanceledOnTouchOutside(false);
		initView();
		initEvent();
	}

	private void initView() {

		LinearLayout ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		// The context must be an Activity for this cast to succeed.
		int screenWidth = AndroidUtil.getScreenSize((Activity)mContext, 1);
		// Float math avoids integer truncation: a 1080-pixel screen gives 1080 / 5.0 × 4.0 = 864
		// pixels.
		int parentWidth = (int)((screenWidth / 5.0f) * 4.0f);
		ViewGroup.LayoutParams layoutParams = ll_parent.getLayoutParams();
		layoutParams.width = parentWidth;
		ll_parent.setLayoutParams(layoutParams);
		tv_button = (TextView) findViewById(R.id.tv_button);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_button.setText(button_text);
		tv_title.setText(content);
		layoutParams = tv_button.getLayoutParams();
		// With an 864-pixel panel the button gets 864 / 3.0 × 2.0 = 576 pixels.
		layoutParams.width = (int)(((float)parentWidth / 3.0f) * 2.0f);
		tv_button.setLayoutParams(layoutParams);
	}

	private void initEvent() {
		tv_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_button:
				// The listener runs before dismiss and must not be null.
				listener.onConfirmClick();
				this.dismiss();
				break;
			default:
				break;
		}
	}


	public interface Dialog1ConfirmListener {
		public void onConfirmClick();
	}
}
