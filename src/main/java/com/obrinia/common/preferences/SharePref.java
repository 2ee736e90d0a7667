/*
 * Hands out Treasure-made preference objects for user, local and server state, each accessor
 * calling Treasure.get with the application's context. A Gson converter is installed once, when
 * the class loads, so object-typed properties round-trip as JSON text.
 */
package com.obrinia.common.preferences;

import com.baoyz.treasure.Converter;
import com.baoyz.treasure.Treasure;
import com.google.gson.Gson;
import com.obrinia.base.BaseApplication;

import java.lang.reflect.Type;

/**
 * The stored state: user() the logged-in user, local() the app's own state, server() the unread
 * counts from the server. Object-typed values are stored as JSON.
 */
public class SharePref {

    static {
        // Static initialisation runs before any accessor here returns, so objects got through them
        // see the Gson converter.
        Treasure.setConverterFactory(new GsonConverterFactory());
    }

    public static UserPreferences user() {
        return Treasure.get(BaseApplication.get().getContext(), UserPreferences.class);
    }

    public static LocalPreferences local() {
        return Treasure.get(BaseApplication.get().getContext(), LocalPreferences.class);
    }

    public static ServerPreferences server() {
        return Treasure.get(BaseApplication.get().getContext(), ServerPreferences.class);
    }

    /**
     * Absent values read back as null.
     */
    private static class GsonConverterFactory implements Converter.Factory {

        private final Gson gson = new Gson();

        @Override
        public <F> Converter<F, String> fromType(Type fromType) {
            return new Converter<F, String>() {
                @Override
                public String convert(F value) {
                    // Any value becomes its JSON text; Gson writes null as the text "null".
                    return gson.toJson(value);
                }
            };
        }

        @Override
        public <T> Converter<String, T> toType(final Type toType) {
            return new Converter<String, T>() {
                @Override
                public T convert(String value) {
                    // The target Type comes from the property, so generic types such as lists
                    // decode with their element type; a missing value stays null without reaching
                    // Gson.
                    return value == null ? null : gson.<T>fromJson(value, toType);
                }
            };
        }
    }
}
