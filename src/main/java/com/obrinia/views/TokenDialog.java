/*
 * A centered re-login prompt that shows a caller-supplied message and one button with
 * caller-supplied text. Outside touches do not close it. The button calls Dialog1ConfirmListener
 * and then dismisses; the back key instead clears all activities, the stored user data and agent
 * status, and opens LoginActivity.
 */
package com.obrinia.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrinia.baomanyi.LoginActivity;
import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseApplication;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.utils.AndroidUtil;

/**
 * 当提示要重新登录的时候用的
 *
 */
public class TokenDialog extends Dialog implements View.OnClickListener {
    private TextView tv_button;
    private Dialog1ConfirmListener listener;
    private String content;
    private String button_text;
    private Context mContext;
    /**
     * context must be an Activity, because initView casts it to read the screen size.
     */
    public TokenDialog(Context context, String content, String button_text, Dialog1ConfirmListener mListener) {
        super(context, R.style.CenterDialogStyle);
        this.listener=mListener;
        this.content=content;
        this.button_text=button_text;
        this.mContext=context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dialog1);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        LinearLayout ll_parent= (LinearLayout) findViewById(R.id.ll_parent);
        int screen_width= AndroidUtil.getScreenSize((Activity) mContext, 1);
        // The panel is four fifths of screen_width and the button two thirds of the panel; for
        // example, 1080 gives a panel of 864 and a button of 576.
        int parent_width= (int) (screen_width/5.0f*4.0f);
        ViewGroup.LayoutParams parenParams=ll_parent.getLayoutParams();
        parenParams.width=parent_width;
        ll_parent.setLayoutParams(parenParams);

        tv_button= (TextView)findViewById(R.id.tv_button);
        TextView tv_content= (TextView) findViewById(R.id.tv_title);
        tv_button.setText(button_text);
        tv_content.setText(content);
        ViewGroup.LayoutParams params=tv_button.getLayoutParams();
        params.width= (int) ((parent_width/3.0f*2.0f));
        tv_button.setLayoutParams(params);
    }

    private void initEvent() {
        tv_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tv_button is given this listener, so it is the only case.
        switch (v.getId()){
            case R.id.tv_button:
                listener.onConfirmClick();
                dismiss();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        BaseApplication.get().clearActivity();
        // Clears the user preferences and the agent status before LoginActivity starts, so the
        // login screen opens with no stored session.
        SharePref.user().clear();
        SharePref.local().removeAgenctStatus();
        Intent intent = new Intent(mContext, LoginActivity.class);
        //从退出当前账号跳转到登录页面
        intent.putExtra("fromExitAct",true);
        mContext.startActivity(intent);
    }

    /**定义接口，响应按钮的点击事件**/
    public interface Dialog1ConfirmListener{
        void onConfirmClick();
    }
}
