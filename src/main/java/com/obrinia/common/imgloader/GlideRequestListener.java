/*
 * Adapts Glide's request listener to ImgLoadCallback: a failed load calls onImgLoadFail and a
 * finished load calls onImgLoadSuccess, while a null callback turns both into no-ops.
 */
package com.obrinia.common.imgloader;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideRequestListener<T> implements RequestListener<T, GlideDrawable> {

    private ImgLoadCallback callback = null;

    public GlideRequestListener(ImgLoadCallback callback){
        this.callback = callback;
    }
    @Override
    public boolean onException(Exception e, T model, Target<GlideDrawable> target, boolean isFirstResource) {

        if(callback != null){
            callback.onImgLoadFail();
        }
        // Returning false keeps Glide's default handling, so any error drawable is still set on
        // the target.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, T model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        if(callback != null){
            callback.onImgLoadSuccess();
        }
        // False lets Glide put the drawable into the target as usual; the callback only observes.
        return false;
    }
}
