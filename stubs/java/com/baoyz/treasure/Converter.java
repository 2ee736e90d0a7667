// Stand-in for Treasure's Converter (com.baoyz.treasure is not served): turns an object-typed
// preference into the string that is stored, and back.
package com.baoyz.treasure;

import java.lang.reflect.Type;

public interface Converter<F, T> {

    T convert(F value);

    interface Factory {
        /** Converter that turns a value of the given type into the stored string. */
        <F> Converter<F, String> fromType(Type fromType);

        /** Converter that turns the stored string (null when absent) back into the given type. */
        <T> Converter<String, T> toType(Type toType);
    }
}
