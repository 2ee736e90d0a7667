/*
 * Shows a short Toast using the context from BaseApplication.get(), so callers pass no Context.
 */
package com.obrinia.utils;

import android.widget.Toast;

import com.obrinia.base.BaseApplication;

/**
 * Toast帮助类
 */
public class T {

    /**
     * 短时间显示Toast
     */
    public static void ss(String message) {
        Toast.makeText(BaseApplication.get().getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
