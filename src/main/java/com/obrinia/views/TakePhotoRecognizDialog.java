/*
 * A bottom-sheet dialog that offers camera capture or gallery selection through
 * ChoosePhotoListener, plus a cancel button and an arrow that shows or hides an example picture.
 * onCreate sets the content view and the full-width bottom placement. It then calls initView,
 * which routes all four clickable views to the single onClick handler.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrinia.baomanyi.ChoosePhotoListener;
import com.obrinia.baomanyi.R;

/**
 * “拍照识别”窗口
 */
public class TakePhotoRecognizDialog extends Dialog implements OnClickListener{
    private ChoosePhotoListener listener;
    private ImageView img_down;
    boolean flag=true;

    public TakePhotoRecognizDialog(Context context, ChoosePhotoListener mListener) {
        super(context, R.style.bottomrDialogStyle);
        this.listener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_take_photo_recognize);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The sheet takes the full screen width, with its height wrapped to the content, anchored
        // by the bottom gravity set above.
        dialogWindow.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // 设置可以点击外部取消
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        img_down= (ImageView) findViewById(R.id.img_down);
        LinearLayout choosePhoto = (LinearLayout) findViewById(R.id.choosePhoto);
        LinearLayout openCamera = (LinearLayout) findViewById(R.id.openCamera);
        Button cancel = (Button) findViewById(R.id.cancel);// 取消按钮
        choosePhoto.setOnClickListener(this);
        openCamera.setOnClickListener(this);
        cancel.setOnClickListener(this);
        img_down.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.openCamera:
                // The listener is called first, and the dialog is dismissed afterwards.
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
            case R.id.img_down:
                // The toggle state is kept in the view's tag, which must already hold the String
                // "up" or "down". A missing tag makes equals throw NullPointerException, and any
                // other value does nothing.
                String theTag=(String)img_down.getTag();
                // "up" shows img_pic and flips the tag to "down"; "down" hides it with GONE, so it
                // takes no space, and flips the tag back.
                if (theTag.equals("up")){
                    findViewById(R.id.img_pic).setVisibility(View.VISIBLE);
                    img_down.setImageResource(R.drawable.close_close);
                    img_down.setTag("down");
                }else if (theTag.equals("down")){
                    findViewById(R.id.img_pic).setVisibility(View.GONE);
                    img_down.setImageResource(R.drawable.close_open);
                    img_down.setTag("up");
                }

                break;
            default:
                break;
        }
    }
}
