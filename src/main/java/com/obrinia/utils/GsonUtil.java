package com.obrinia.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Gson帮助类
 */
public class GsonUtil {

    private static GsonUtil instance;
    private Gson gson = new Gson();

    public static synchronized GsonUtil getInstance() {
        if (instance == null) {
            instance = new GsonUtil();
        }
        return instance;
    }

    /**
     * Returns null when the text is not JSON of that class.
     */
    public <T> T json2Bean(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * For generic types, e.g. new TypeToken<HttpBaseList<X>>(){}.getType(). Returns null when the
     * text is not JSON of that type.
     */
    public <T> T json2List(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * The member key of a JSON object as text: a string's plain value, an object's or array's JSON
     * text. Null when missing, JSON null, or the text is not a JSON object.
     */
    public String getValue(String json, String key) {
        try {
            JsonElement root = JsonParser.parseString(json);
            if (root == null || !root.isJsonObject()) {
                return null;
            }
            return asText(root.getAsJsonObject().get(key));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The request parameters of a bean or map. Null values are left out, so they are not sent.
     */
    public Map<String, Object> Obj2Map(Object obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        JsonObject object = gson.toJsonTree(obj).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            String value = asText(entry.getValue());
            if (value != null) {
                map.put(entry.getKey(), value);
            }
        }
        return map;
    }

    private String asText(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return element.toString();
    }
}
