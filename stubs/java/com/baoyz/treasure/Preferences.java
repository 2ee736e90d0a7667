// Stand-in for Treasure (com.baoyz.treasure), which is not served: marks an interface whose
// implementation X$$Preferences is generated; Treasure.get gives an instance of it.
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Preferences {
}
