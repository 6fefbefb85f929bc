package com.quavorio.v5protocol.bean.devinfofeat

/**解析payload的func使用此注解*/
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class V5Create
