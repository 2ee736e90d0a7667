package com.obrinia.common.imgloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 图片加载 (Glide). displayCrop fills the view cropped to the centre, displayFit shows the whole
 * image inside it; the resource, when given, shows while loading and when the load fails.
 */
public class ImgLoader {

    private static ImgLoader instance;

    public static synchronized ImgLoader getInstance() {
        if (instance == null) {
            instance = new ImgLoader();
        }
        return instance;
    }

    public void displayCrop(Context context, ImageView iv, String url) {
        Glide.with(context).load(url).centerCrop().into(iv);
    }

    public void displayCrop(Context context, ImageView iv, String url, int defRes) {
        withDefault(Glide.with(context), url, defRes).centerCrop().into(iv);
    }

    public void displayCrop(Fragment fragment, ImageView iv, String url, int defRes) {
        withDefault(Glide.with(fragment), url, defRes).centerCrop().into(iv);
    }

    public void displayFit(Context context, ImageView iv, String url) {
        Glide.with(context).load(url).fitCenter().into(iv);
    }

    public void displayFit(Context context, ImageView iv, String url, int defRes) {
        withDefault(Glide.with(context), url, defRes).fitCenter().into(iv);
    }

    /**
     * Loads the image as a Bitmap and hands it to the callback.
     */
    public void load(Context context, String url, final BitmapCallback callback) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                callback.onBitmap(resource);
            }
        });
    }

    private DrawableRequestBuilder<String> withDefault(RequestManager manager, String url, int defRes) {
        return manager.load(url).placeholder(defRes).error(defRes);
    }
}
