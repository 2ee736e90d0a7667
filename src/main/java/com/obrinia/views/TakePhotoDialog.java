/*
 * A bottom-anchored, full-width dialog with camera, gallery and cancel buttons, all handled by its
 * own onClick. The camera and gallery buttons call the ChoosePhotoListener's takePhoto or
 * choosePhoto, then dismiss. Cancel only dismisses, and tapping outside also cancels. The listener
 * must be non-null, because it is called without a check.
 */
package com.obrinia.views;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.obrinia.baomanyi.ChoosePhotoListener;
import com.obrinia.baomanyi.R;

/**
 * “拍照/从相册选择”窗口. Callers set the title text (R.id.tv_dialog_title) after show().
 */
public class TakePhotoDialog extends Dialog implements OnClickListener {
    private ChoosePhotoListener listener;

    public TakePhotoDialog(Context context, ChoosePhotoListener mListener) {
        super(context, R.style.bottomrDialogStyle);
        this.listener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_take_photo);
        Window dialogWindow = getWindow();
        // Anchors the window to the bottom edge of the screen and stretches it to full width, with
        // its height wrapping the buttons.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // 设置可以点击外部取消
        setCanceledOnTouchOutside(true);
        findViewById(R.id.openCamera).setOnClickListener(this);
        findViewById(R.id.choosePhoto).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.openCamera:
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                listener.takePhoto();
                dismiss();
                break;
            case R.id.choosePhoto:
                listener.choosePhoto();
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
