package com.brivitro.zbox.sso.bean;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法忽略中后台错误处理逻辑
 */
@Documented
@Target({ElementType.METHOD})//表明该注解只能用于方法
@Retention(RetentionPolicy.RUNTIME)//注解会在class字节码文件中存在，在运行时可以通过反射获取到
public @interface IgnoreBizCheck {

}
