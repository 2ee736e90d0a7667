/*
 * Bottom dialog that offers two WeChat share targets for one ShareData. onCreate pins the window
 * to the bottom of the screen at full width and wires the three buttons. onClick hands the data to
 * ShareHandler with type "1" for a friend or "2" for moments.
 */
package com.obrinia.common.sharesdk;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.obrinia.baomanyi.R;

/**
 * 分享窗口: WeChat friend, WeChat moments, or cancel.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private ShareData data;

    public ShareDialog(Activity activity, ShareData data) {
        // The style is applied at construction, while the layout and the window size are set only
        // in onCreate.
        super(activity, R.style.bottomrDialogStyle);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.tv_wechatmoments).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wechat:
                ShareHandler.build().toWechat("1", data);
                break;
            case R.id.tv_wechatmoments:
                ShareHandler.build().toWechat("2", data);
                break;
        }
        // Runs after every click, so the cancel button needs no case of its own, and the dialog
        // also closes once a share has started.
        dismiss();
    }
}
