/*
 * Reports whether external storage is mounted and can be read and written.
 */
package com.obrinia.utils;

import android.os.Environment;

/**
 * 文件帮助类
 */
public class FileUtil {

    /**
     * 是否有SD卡
     */
    public static boolean existSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
