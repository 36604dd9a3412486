// Stand-in for the maker's retrofit fork (not served): annotation for a map of query parameters; a() true means already encoded.
package com.bytedance.retrofit2.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface z {
    boolean a() default false;
}
