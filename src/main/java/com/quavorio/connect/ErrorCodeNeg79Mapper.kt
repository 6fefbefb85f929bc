/*
 * Exception predicate that delegates to isErrorCode with code -79.
 */
package com.quavorio.connect

internal object ErrorCodeNeg79Mapper : Function1<kotlin.Exception, kotlin.Boolean> by { it.isErrorCode(-79) }
