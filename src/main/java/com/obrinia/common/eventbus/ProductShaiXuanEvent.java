/*
 * Event pairing a JSON string with a title id; both fields are public and the constructor accepts
 * null for either.
 */
package com.obrinia.common.eventbus;

public class ProductShaiXuanEvent {

    public String json;
    public String titleId;

    public ProductShaiXuanEvent(String json, String titleId){
        this.json = json;
        this.titleId = titleId;
    }


}
