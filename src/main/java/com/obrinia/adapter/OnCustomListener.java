/*
 * Callback that reports a view and its list position to a listener.
 */
package com.obrinia.adapter;

import android.view.View;

public interface OnCustomListener {
    void onCustomerListener(View v,int position);
}
