/*
 * Event carrying a chosen CarTypeBean together with the Activity passed in as from, which is
 * stored in fromFlag.
 */
package com.obrinia.common.eventbus;

import android.app.Activity;

import com.obrinia.bean.CarTypeBean;

/**
 * 选择车型的事件
 */
public class SelectCarEvent {

    public CarTypeBean bean;
    public Activity fromFlag;

    public SelectCarEvent(Activity from, CarTypeBean typeBean){
        this.fromFlag = from;
        this.bean = typeBean;
    }

}
