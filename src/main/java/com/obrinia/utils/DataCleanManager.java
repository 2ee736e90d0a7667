/*
 * Sums and empties the app's internal and external cache directories. getTotalCacheSize adds
 * getFolderSize of both and formats the byte count with getFormatSize, while clearAllCache runs
 * deleteDir on both. A null or missing directory counts as zero bytes and is skipped when
 * clearing.
 */
package com.obrinia.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小与清除: the app's internal and external cache dirs.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Deletes what the dir holds, keeps the dir.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Empties a subdirectory before deleting it, because File.delete fails on a
                // directory that is not empty; for a plain file the call returns at once.
                deleteDir(f);
                f.delete();
            }
        }
    }

    /**
     * e.g. 0 gives "0.00K", 1536 gives "1.50K", 3 MB gives "3.00M".
     */
    private static String getFormatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        double kb = size / 1024.0;
        // Exactly 1048576 bytes gives kb 1024, which is not below 1024, so it falls through to
        // "1.00M".
        if (kb < 1024) {
            return df.format(kb) + "K";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return df.format(mb) + "M";
        }
        return df.format(mb / 1024) + "G";
    }
}
