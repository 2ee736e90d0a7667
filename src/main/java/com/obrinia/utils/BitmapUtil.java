/*
 * Two static image helpers. One decodes an image from a content Uri into a Bitmap; the other
 * writes a Bitmap as a JPEG file in the app's cache directory. Both return null on failure instead
 * of throwing.
 */
package com.obrinia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片帮助类
 */
public class BitmapUtil {

    /**
     * Null when the image can't be read.
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                // The stream is closed in finally even when decoding fails. decodeStream returns
                // null for data it cannot decode, and that null is passed on to the caller.
                return BitmapFactory.decodeStream(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 保存为jpg in the app's cache dir; returns the file, or null if saving fails.
     */
    public static File SaveBitmap(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality is 90 out of 100. compress returns false when encoding fails, and then the
            // file is deleted so no partial image is returned.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            if (!ok) {
                file.delete();
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Removes whatever was written before the error, so no broken file stays in the cache.
            file.delete();
            return null;
        }
        return file;
    }
}
