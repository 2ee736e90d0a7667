/*
 * Contract for a crop client: it supplies its CropParams and receives the result Uri, a cancel, or
 * a failure message.
 */
package com.obrinia.common.photocrop;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {
    
    CropParams getCropParams();

    void onSuccess(Uri uri);

    void onCancel();

    void onFailed(String message);

    void handleIntent(Intent intent, int requestCode);
}
