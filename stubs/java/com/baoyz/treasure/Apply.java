// Stand-in for Treasure (com.baoyz.treasure), which is not served: marks a method of a
// @Preferences interface; the generated X$$Preferences class does the work.
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface Apply {
}
