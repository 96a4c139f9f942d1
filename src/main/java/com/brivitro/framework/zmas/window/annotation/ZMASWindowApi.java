/*
 * Marks a class as a window API group with an optional alias; CLASS retention keeps it in class
 * files but not for runtime reflection.
 */
package com.brivitro.framework.zmas.window.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface ZMASWindowApi {

    /**
     * @return api的别名
     */
    String name() default "";
}
