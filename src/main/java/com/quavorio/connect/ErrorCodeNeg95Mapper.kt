/*
 * Exception predicate that delegates to isErrorCode with code -95.
 */
package com.quavorio.connect

internal object ErrorCodeNeg95Mapper : Function1<kotlin.Exception, kotlin.Boolean> by { it.isErrorCode(-95) }
