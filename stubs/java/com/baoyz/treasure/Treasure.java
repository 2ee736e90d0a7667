// Stand-in for Treasure (com.baoyz.treasure), which is not served: the entry point that gives the
// implementation of a @Preferences interface, the generated class named after it with
// "$$Preferences", backed by SharedPreferences.
package com.baoyz.treasure;

import android.content.Context;

public class Treasure {

    private static Converter.Factory sConverterFactory;

    public static void setConverterFactory(Converter.Factory factory) {
        sConverterFactory = factory;
    }

    public static <T> T get(Context context, Class<T> interfaceClass) {
        return get(context, interfaceClass, null);
    }

    /**
     * id, when given, keeps the values in a file of their own (see the generated constructors).
     */
    public static <T> T get(Context context, Class<T> interfaceClass, String id) {
        try {
            Class<?> impl = Class.forName(interfaceClass.getName() + "$$Preferences", true, interfaceClass.getClassLoader());
            Object preferences;
            if (id == null) {
                preferences = impl.getConstructor(Context.class, Converter.Factory.class)
                        .newInstance(context, sConverterFactory);
            } else {
                preferences = impl.getConstructor(Context.class, Converter.Factory.class, String.class)
                        .newInstance(context, sConverterFactory, id);
            }
            return interfaceClass.cast(preferences);
        } catch (Exception e) {
            throw new RuntimeException("Treasure: no generated preferences for " + interfaceClass.getName(), e);
        }
    }
}
