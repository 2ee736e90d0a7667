// Stand-in for Treasure (com.baoyz.treasure), which is not served: the value a getter of a
// @Preferences interface returns when nothing is stored.
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Default {
    String value();
}
