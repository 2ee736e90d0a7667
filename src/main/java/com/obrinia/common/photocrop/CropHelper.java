/*
 * Drives a photo through camera or gallery, optional crop and optional shrink, using one file uri
 * in CropParams that every step reads and writes. The caller starts the camera or gallery intent
 * with the matching request code and passes each result to handleResult, which decides the next
 * step and reports to the CropHandler via onCancel, onFailed, onSuccess or handleIntent for the
 * crop.
 */
package com.obrinia.common.photocrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.obrinia.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo (request 128) or picks one (129), crops it (127) when params.enable, shrinks it
 * when params.compress, and hands the image to the handler as the file at params.uri.
 */
public class CropHelper {

    /**
     * handleResult switches on these codes, so the caller's other activity requests must use
     * different values.
     */
    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_PICK = 129;

    /**
     * A new jpg file in the app's cache dir.
     */
    public static Uri generateUri() {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is the fallback.
        File dir = BaseApplication.get().getExternalCacheDir();
        if (dir == null) {
            dir = BaseApplication.get().getCacheDir();
        }
        // The millisecond time in the name gives each call its own file, so earlier results are
        // not overwritten.
        return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * The camera writes the photo to params.uri.
     */
    public static Intent buildCameraIntent(CropParams params) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full-size photo to this file instead of
        // returning a thumbnail, which is why handleResult reads no data for request 128.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    public static Intent buildGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // params.type limits the picker to that MIME type; the chosen content comes back as
        // data.getData() and is copied in handleResult.
        intent.setType(params.type);
        return intent;
    }

    private static Intent buildCropIntent(CropParams params) {
        // Needs an installed app that answers this action; the extras are the keys such crop apps
        // read, and EXTRA_OUTPUT makes the crop overwrite params.uri in place.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(params.uri, params.type);
        intent.putExtra("crop", params.crop);
        intent.putExtra("scale", params.scale);
        intent.putExtra("aspectX", params.aspectX);
        intent.putExtra("aspectY", params.aspectY);
        intent.putExtra("outputX", params.outputX);
        intent.putExtra("outputY", params.outputY);
        intent.putExtra("return-data", params.returnData);
        intent.putExtra("outputFormat", params.outputFormat);
        intent.putExtra("noFaceDetection", params.noFaceDetection);
        intent.putExtra("scaleUpIfNeeded", params.scaleUpIfNeeded);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        return intent;
    }

    /**
     * Call from onActivityResult for requests 127 to 129.
     */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as backing out of camera, picker or crop, ends the flow with
        // onCancel before params is read.
        if (resultCode != Activity.RESULT_OK) {
            handler.onCancel();
            return;
        }
        CropParams params = handler.getCropParams();
        try {
            switch (requestCode) {
                case REQUEST_PICK:
                    // Opening the content uri through the resolver works for any provider the
                    // picker returns; an IOException here goes to onFailed.
                    copy(params.context.getContentResolver().openInputStream(data.getData()), params.uri);
                    // the picked image is now at params.uri, as a photo is
                case REQUEST_CAMERA:
                    // A pick reaches here by falling through, so picked and camera images share
                    // the crop-or-finish choice.
                    if (params.enable) {
                        // Returns without onSuccess: the crop's own result arrives later as
                        // REQUEST_CROP and finishes the flow there.
                        handler.handleIntent(buildCropIntent(params), REQUEST_CROP);
                        return;
                    }
                    break;
                case REQUEST_CROP:
                    // The crop has already written to params.uri, so only the compress-and-report
                    // tail remains.
                    break;
                default:
                    // Request codes not owned by this helper are ignored without calling the
                    // handler.
                    return;
            }
            // Compression rewrites the same file, so onSuccess receives params.uri whether or not
            // it ran.
            if (params.compress) {
                compress(params);
            }
            handler.onSuccess(params.uri);
        } catch (IOException e) {
            handler.onFailed(e.getMessage());
        }
    }

    private static void copy(InputStream in, Uri to) throws IOException {
        // to.getPath() works only for a file uri such as generateUri makes.
        OutputStream out = new FileOutputStream(to.getPath());
        try {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks; read returns -1 at end of stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Shrinks the image at params.uri to fit compressWidth x compressHeight, saved as jpg with
     * compressQuality.
     */
    private static void compress(CropParams params) throws IOException {
        String path = params.uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size into outWidth and outHeight, allocating no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while one more halving still meets both targets, so the result stays
        // at or above the target unless the source is already smaller. E.g. 4000x3000 with target
        // 800x600: sample 2 gives 2000x1500, 4 gives 1000x750, 8 would give 500 wide and fails, so
        // sample is 4.
        while (options.outWidth / (sample * 2) >= params.compressWidth
                && options.outHeight / (sample * 2) >= params.compressHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // The decoder keeps every sample-th pixel on each side, so the full-size bitmap is never
        // held in memory.
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null for a missing or undecodable file; throwing routes that to
        // onFailed.
        if (bitmap == null) {
            throw new IOException("图片读取失败");
        }
        // Overwrites the source file with the smaller JPEG, so params.uri still names the result.
        OutputStream out = new FileOutputStream(path);
        try {
            // compressQuality is the 0 to 100 JPEG quality that Bitmap.compress takes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, params.compressQuality, out);
        } finally {
            out.close();
        }
    }
}
