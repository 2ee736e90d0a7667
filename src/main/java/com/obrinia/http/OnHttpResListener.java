package com.obrinia.http;

public interface OnHttpResListener {
    /**
     * A single callback carrying url, data, code and msg, all as strings.
     */
    void onComplete(String myUrl, String data, String code, String msg);
}
