/*
 * Builds a full-width dialog pinned to the bottom of the screen from the popu_reward layout, and
 * looks up its views in the constructor so the grid and button setters work before show() is
 * called. Callers supply the grid adapter, the item-click listener and the confirm-button
 * listener. The dialog never dismisses itself on a confirm click, so the listener has to do that
 * if it is wanted.
 */
package com.obrinia.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.adapter.AskQuestionAdapter;
import com.obrinia.baomanyi.R;

public class AskQuestionDialog extends Dialog {
	
	boolean flag = true;
	private Context context;
	
	private TextView tv_title;
	private TextView tv_describe;
	private GridView mGridView;
	private Button btn_sure;
	
	 public AskQuestionDialog(Context context) {
	        super(context, R.style.bottomrDialogStyle);
	        this.context = context;
	        // Views are bound here rather than in onCreate, so mGridView and btn_sure are ready as
	        // soon as the constructor returns.
	        initView();
	    }
	 
	 private void initView() {
		// The layout is inflated with a null root, so its own root size is ignored; setLayout
		// below gives the window match-parent width and wrap-content height instead.
		View view = LayoutInflater.from(context).inflate(R.layout.popu_reward, null);
		setContentView(view);
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setCanceledOnTouchOutside(true);
		
		tv_title = (TextView)view.findViewById(R.id.tv_title);
		tv_describe = (TextView)view.findViewById(R.id.tv_describe);
		mGridView = (GridView)view.findViewById(R.id.gridview);
		btn_sure = (Button)view.findViewById(R.id.btn_sure);
		
	 }
	 
	 public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		 mGridView.setOnItemClickListener(listener);
	 }
	 
	 public void setMyAdapter(AskQuestionAdapter aMyApdater) {
		 mGridView.setAdapter(aMyApdater);
	 }
	 
	 /**
	  * The confirm button calls the listener with this dialog and BUTTON_POSITIVE.
	  */
	 public void setOnClickListener(final DialogInterface.OnClickListener listener) {
		 btn_sure.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 listener.onClick(AskQuestionDialog.this, DialogInterface.BUTTON_POSITIVE);
			 }
		 });
	 }
}
