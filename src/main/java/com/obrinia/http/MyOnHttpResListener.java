/*
 * Abstract base implementing OnHttpResListener that leaves onComplete to subclasses.
 */
package com.obrinia.http;

public abstract class MyOnHttpResListener implements OnHttpResListener {
    @Override
    public abstract void onComplete(String json, String code, String msg, String data);
}
