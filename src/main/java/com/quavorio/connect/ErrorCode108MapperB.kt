/*
 * Exception predicate that returns isErrorCode(-108) for the given exception.
 */
package com.quavorio.connect

internal object ErrorCode108MapperB : Function1<kotlin.Exception, kotlin.Boolean> by { it.isErrorCode(-108) }
