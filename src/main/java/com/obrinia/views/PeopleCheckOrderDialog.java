/*
 * Centered dialog with a back icon and two buttons that report the choice through a CheckListener.
 * The back icon only dismisses; the center and next buttons call intoEenter or next first and then
 * dismiss, so the listener runs while the dialog is still showing.
 */
package com.obrinia.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.baomanyi.R;

public class PeopleCheckOrderDialog extends Dialog implements
		View.OnClickListener {

	private Context mContext;
	private ImageView img_back;
	private TextView btn_center;
	private TextView btn_next;

	private CheckListener listener;

	/**
	 * listener must be non-null, since the center and next buttons call it without a check.
	 */
	public PeopleCheckOrderDialog(Context ctx, CheckListener listener) {
		super(ctx, R.style.CenterDialogStyle);
		this.listener = listener;
		this.mContext = ctx;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_check_order_expire_dialog);

		img_back = (ImageView) findViewById(R.id.img_back);
		btn_center = (TextView) findViewById(R.id.btn_center);
		btn_next = (TextView) findViewById(R.id.btn_next);

		img_back.setOnClickListener(this);
		btn_center.setOnClickListener(this);
		btn_next.setOnClickListener(this);

	}

	public interface CheckListener {
		public void intoEenter();

		public void next();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			PeopleCheckOrderDialog.this.dismiss();
			break;
		case R.id.btn_center:
			listener.intoEenter();
			PeopleCheckOrderDialog.this.dismiss();
			break;
		case R.id.btn_next:
			listener.next();
			PeopleCheckOrderDialog.this.dismiss();
			break;
		}
	}
}
