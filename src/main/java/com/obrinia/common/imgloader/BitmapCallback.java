/*
 * Single-method callback that is handed a Bitmap once one is available.
 */
package com.obrinia.common.imgloader;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}
