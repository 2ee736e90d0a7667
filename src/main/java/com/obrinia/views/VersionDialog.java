/*
 * Shows a modal confirmation dialog with a cancel button and an update button, sized to four
 * fifths of the screen width. A click on either button calls the matching listener method and then
 * dismisses the dialog. The back key and outside touches are disabled, so the buttons are the only
 * way to close it through the user interface.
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

public class VersionDialog extends Dialog implements View.OnClickListener {
	
	public interface VersionConfirmListener {
		void onSubmit();
		void onCancel();
	}

    private VersionConfirmListener listener;

	private TextView tv_cancel;
	
	private TextView tv_update;

    private Context mContext;

	/**
	 * The context must be an Activity because initView casts it to one, and the listener must be
	 * non-null because onClick calls it without a check.
	 */
	public VersionDialog(Context context,
                         VersionConfirmListener confirmListener) {
		super(context, R.style.CenterDialogStyle);
        this.listener = confirmListener;
        this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_dialog);
		setCancelable(false);
		initView();
		initEvent();
	}
	
	private void initView() {
		/*设置宽度（本界面宽度=4/5屏幕宽）*/
		LinearLayout ll_parent=(LinearLayout) findViewById(R.id.ll_parent);
		int width= AndroidUtil.getScreenSize((Activity)mContext,1);
        // Dividing by 5f keeps the math in float before truncation; for example, a measured width
        // of 1080 gives 1080 / 5 * 4 = 864.
        width=(int)(width/5f*4);
		ViewGroup.LayoutParams layoutParams=ll_parent.getLayoutParams();
		layoutParams.width=width;
		ll_parent.setLayoutParams(layoutParams);

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_update = (TextView) findViewById(R.id.tv_update);
	}

	private void initEvent() {
		tv_cancel.setOnClickListener(this);
		tv_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The callback runs before dismiss, so the listener still sees the dialog as showing.
		switch (v.getId()) {
		case R.id.tv_cancel:
			listener.onCancel();
			dismiss();
			break;
		case R.id.tv_update:
			listener.onSubmit();
			dismiss();
			break;
		default:
			break;
		}
	}

}
