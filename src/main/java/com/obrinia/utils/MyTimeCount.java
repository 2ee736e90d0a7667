/*
 * Counts down for a verification-code TextView. On each tick it shows the remaining seconds and
 * makes the view unclickable. On finish it restores the prompt text and clickability. Both
 * callbacks choose the text colour from type in the same way, so the colour does not change
 * between counting and finished.
 */
package com.obrinia.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.obrinia.baomanyi.R;
import com.obrinia.base.BaseActivity;

/**
 * @ClassName: MyTimeCount
 * @Description: 获取验证码倒计时
 */
public class MyTimeCount extends CountDownTimer {
    private TextView tv_getCode;
    private BaseActivity activity;
    private int type; //文字颜色：1白色，2提示色，其他橙色


    public MyTimeCount(long millisInFuture, long countDownInterval,TextView tv_getCode,BaseActivity activity,int type) {
        super(millisInFuture, countDownInterval);
        this.tv_getCode=tv_getCode;
        this.activity=activity;
        this.type=type;
    }

    @Override
    public void onFinish() {

        // Same colour mapping as onTick; the text colour is reset here because the view's colour
        // may have been changed elsewhere.
        if(type==1){
            tv_getCode.setTextColor(activity.getResources().getColor(R.color.white));
        }else if(type==2){
            tv_getCode.setTextColor(activity.getResources().getColor(R.color.text_hint_color));
        }else {
            tv_getCode.setTextColor(activity.getResources().getColor(R.color.orange_color));
        }
        tv_getCode.setText("获取验证码");
        tv_getCode.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {

        if(type==1){
            tv_getCode.setTextColor(activity.getResources().getColor(R.color.white));
        }else if(type==2){
            tv_getCode.setTextColor(activity.getResources().getColor(R.color.text_hint_color));
        }else {
            tv_getCode.setTextColor(activity.getResources().getColor(R.color.orange_color));
        }
       // Integer division truncates, so 4,999 ms remaining shows 4 seconds.
       tv_getCode.setText("请 "+millisUntilFinished/1000+" 秒后再次获取");
       tv_getCode.setClickable(false);
    }
}
