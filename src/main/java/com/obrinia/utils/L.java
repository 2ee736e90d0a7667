/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into the text "null",
 * so a null msg still logs.
 */
package com.obrinia.utils;

import android.util.Log;

/**
 * Log帮助类. One-argument calls log under the tag "log".
 */
public class L {

    private static final String TAG = "log";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
