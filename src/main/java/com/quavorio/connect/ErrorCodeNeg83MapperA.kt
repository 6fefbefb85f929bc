/*
 * Exception predicate that delegates to isErrorCode with code -83.
 */
package com.quavorio.connect

internal object ErrorCodeNeg83MapperA : Function1<kotlin.Exception, kotlin.Boolean> by { it.isErrorCode(-83) }
