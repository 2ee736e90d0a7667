/*
 * Shows a bottom-left dialog built from popu_reward with up to three buttons, each of which calls
 * the matching RewardListener method and then dismisses. Views are looked up only in onCreate, so
 * gridview stays null until the dialog has been created, normally by show(). setOnItemClick and
 * setMyAdapter must therefore be called after that. The type string given at construction decides
 * which controls appear.
 */
package com.obrinia.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.adapter.AskQuestionAdapter;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;

public class AskQuestionRewardDialog extends Dialog implements View.OnClickListener{

	private RewardListener listener;
	private GridView gridview;
	private TextView tv_title;
	private TextView tv_describe;
	private Button btn_cancel;
	private Button btn_sure1;
	private Button btn_sure2;
	private LinearLayout ll_dialog;
    private BaseActivity mContext;
	private String type;

	/**
	 * onClick calls the listener without a null check, so it must not be null.
	 */
	public AskQuestionRewardDialog(BaseActivity context, String type,RewardListener listener) {
        super(context, R.style.bottomrDialogStyle);
        this.listener = listener;
        this.mContext = context;
        this.type = type;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		// 设置点击外围可取消
		setCanceledOnTouchOutside(true);

		View view = LayoutInflater.from(mContext).inflate(R.layout.popu_reward,null);
		// The minimum width is the full display width, so the content spans the screen even if the
		// layout wraps.
		view.setMinimumWidth(display.getWidth());
		// Bottom and left gravity with zero x and y offsets pins the window to the bottom-left
		// corner.
		getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.x = 0;
		lp.y = 0;
		getWindow().setAttributes(lp);
		setContentView(view);
		// initView must follow setContentView, because Dialog.findViewById searches the content
		// view set there.
		initView();
	}

	public void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_describe = (TextView) findViewById(R.id.tv_describe);
		gridview = (GridView) findViewById(R.id.gridview);
		btn_sure1 = (Button) findViewById(R.id.btn_sure1);
		btn_sure2 = (Button) findViewById(R.id.btn_sure2);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		ll_dialog = (LinearLayout)findViewById(R.id.ll_dialog);

		btn_sure1.setOnClickListener(this);
		btn_sure2.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		// Only the exact string "1" hides the second confirm button and shows ll_dialog; null or
		// any other value shows btn_sure2 and hides ll_dialog.
		if("1".equals(this.type)) {
			btn_sure2.setVisibility(View.GONE);
			ll_dialog.setVisibility(View.VISIBLE);
		} else {
			btn_sure2.setVisibility(View.VISIBLE);
			ll_dialog.setVisibility(View.GONE);
		}
	}

	public void setOnItemClick(AdapterView.OnItemClickListener listener) {
		gridview.setOnItemClickListener(listener);
	}

	public void setMyAdapter(AskQuestionAdapter aMyApdater) {
		gridview.setAdapter(aMyApdater);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure1:
			listener.btnSure1();
			dismiss();
			break;
		case R.id.btn_sure2:
			listener.btnSure2();
			dismiss();
			break;
		case R.id.btn_cancel:
			listener.btnCancel();
			dismiss();
			break;
		}
	}
	public interface RewardListener {
		public void btnSure1();
		public void btnSure2();
		public void btnCancel();
	}
}
