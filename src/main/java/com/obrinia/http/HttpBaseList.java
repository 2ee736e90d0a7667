package com.obrinia.http;

import java.util.List;

/**
 * List response: {"code":..,"msg":..,"data":[...]}, parsed from the whole response.
 */
public class HttpBaseList<T> {

    private String code;
    private String msg;
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
