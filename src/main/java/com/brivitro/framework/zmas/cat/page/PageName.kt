package com.brivitro.framework.zmas.cat.page

/**
 * The name a page is tracked under (page views and stays).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class PageName(val name: String)
