/*
 * Mutable set of settings for an image crop request. The constructor fills every field with a
 * default and then asks CropHelper for an output Uri, which refreshUri replaces on demand. Callers
 * change the public fields directly after construction.
 */
package com.obrinia.common.photocrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class CropParams {

    public static final String CROP_TYPE = "image/*";
    public static final int DEFAULT_ASPECT = 1;
    public static final int DEFAULT_OUTPUT = 300;
    /**
     * An enum's toString yields the constant name, so this is the string JPEG.
     */
    public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();
    public static final int DEFAULT_COMPRESS_QUALITY = 90;
    public static final int DEFAULT_COMPRESS_WIDTH = 640;
    public static final int DEFAULT_COMPRESS_HEIGHT = 854;

    public Uri uri;
    public String type;
    public String outputFormat;
    public String crop;
    public boolean scale;
    public boolean returnData;
    public boolean noFaceDetection;
    public boolean scaleUpIfNeeded;
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;
    public Context context;
    public boolean enable;
    public boolean compress;
    public int compressQuality;
    public int compressWidth;
    public int compressHeight;
    public boolean rotateToCorrectDirection;

    public CropParams(Context context) {
        this.context = context;
        this.type = CROP_TYPE;
        this.outputFormat = OUTPUT_FORMAT;
        // Stored as the string true, not a boolean.
        this.crop = "true";
        this.scale = true;
        this.returnData = false;
        this.noFaceDetection = true;
        this.scaleUpIfNeeded = true;

        this.enable = true;//默认有权限裁切
        this.rotateToCorrectDirection = false;//默认不要对图片旋转到朝向正确的方向

        this.compress = false;//默认不进行大图压缩
        this.compressQuality = DEFAULT_COMPRESS_QUALITY;
        this.compressWidth = DEFAULT_COMPRESS_WIDTH;
        this.compressHeight = DEFAULT_COMPRESS_HEIGHT;

        // These defaults give a 1:1 aspect ratio and a 300 by 300 output.
        this.aspectX = DEFAULT_ASPECT;
        this.aspectY = DEFAULT_ASPECT;
        this.outputX = DEFAULT_OUTPUT;
        this.outputY = DEFAULT_OUTPUT;
        refreshUri();
    }

    /**
     * Each call replaces uri with whatever CropHelper.generateUri returns.
     */
    public void refreshUri() {
        this.uri = CropHelper.generateUri();
    }
}
