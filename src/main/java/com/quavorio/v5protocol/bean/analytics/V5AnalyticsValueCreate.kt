package com.quavorio.v5protocol.bean.analytics

/**
 * Place this annotation on analytics value creator methods.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class V5AnalyticsValueCreate
