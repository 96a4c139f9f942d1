/*
 * Marks a method as callable by a required alias, with an event flag that defaults to false; CLASS
 * retention keeps it out of runtime reflection.
 */
package com.brivitro.framework.zmas.window.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface ZMASWindowMethod {

    /**
     * @return 方法的别名
     */
    String name();

    /**
     * @return method 是否是事件
     */
    boolean event() default false;
}
