/*
 * Shows a centered two-button confirm dialog with a title, a body text and left and right button
 * labels, all passed to the constructor and applied in onCreate. The panel is four fifths of the
 * screen width. Each button calls its own ConfirmListener method and then dismisses. Tapping
 * outside closes the dialog without calling either method.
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

public class MyDialog2 extends Dialog implements View.OnClickListener {
	private TextView tv_right;
    private TextView tv_left;
	private Context mContext;
	private ConfirmListener listener;
	private String content;
	private String left;
	private String right;
	private String title_str;

	/**
	 * Argument order is content, left, right, then title, so the title comes after both button
	 * labels.
	 */
	public MyDialog2(Context context, String content, String left,String right, String title,ConfirmListener listener) {
		super(context,R.style.CenterDialogStyle);
		this.listener = listener;
		this.content = content;
		this.left = left;
		this.right = right;
		this.title_str = title;
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_dialog2);
		setCanceledOnTouchOutside(true);
		initView();
		initEvent();
	}

	private void initView() {
		LinearLayout ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		int screenWidth = AndroidUtil.getScreenSize((Activity)mContext, 1);
		// A 1080-pixel screen gives 1080 / 5.0 × 4.0 = 864 pixels; the Activity cast needs an
		// Activity context.
		int parentWidth = (int)((screenWidth / 5.0f) * 4.0f);
		ViewGroup.LayoutParams layoutParams = ll_parent.getLayoutParams();
		layoutParams.width = parentWidth;
		ll_parent.setLayoutParams(layoutParams);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_left = (TextView) findViewById(R.id.tv_left);
		// titles holds the body text view tv_content, while title holds the heading tv_title.
		TextView titles = (TextView) findViewById(R.id.tv_content);
		TextView title = (TextView)findViewById(R.id.tv_title);
		tv_right.setText(right);
		tv_left.setText(left);
		titles.setText(content);
		title.setText(title_str);
	}

	private void initEvent() {
		tv_right.setOnClickListener(this);
		tv_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_right: 
				// The listener runs before dismiss and must not be null.
				listener.onClickRight();
				this.dismiss();
				break;
			case R.id.tv_left: 
				listener.onClickLeft();
				this.dismiss();
				break;
			default:
				break;
		}
	}

	public interface ConfirmListener {
		public void onClickRight();
		public void onClickLeft();
	}
}
