/*
 * Exception predicate that delegates to isErrorCode with code -29.
 */
package com.quavorio.connect

internal object ErrorCodeNeg29Mapper : Function1<kotlin.Exception, kotlin.Boolean> by { it.isErrorCode(-29) }
