/*
 * Marks annotations such as CorrectType with their allowed int values. Its class retention keeps
 * it out of runtime reflection.
 */
package com.hikvision.hatomplayer.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/***
 * 标记int返回值接口
 */

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.ANNOTATION_TYPE})
public @interface PlayerIntDef {

  long[] value() default {};

  boolean flag() default false;
}
