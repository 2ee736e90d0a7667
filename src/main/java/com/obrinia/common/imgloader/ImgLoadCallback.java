/*
 * Two-outcome callback for an image load, with one method for success and one for failure.
 */
package com.obrinia.common.imgloader;

public interface ImgLoadCallback {
    void onImgLoadSuccess();
    void onImgLoadFail();
}
