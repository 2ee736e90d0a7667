package com.obrinia.http;

public interface OnHttpResListener {
    /**
     * A single callback carrying the whole response, its code, msg and data, all as strings.
     */
    void onComplete(String json, String code, String msg, String data);
}
