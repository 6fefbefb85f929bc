/*
 * Exception predicate that returns isErrorCode(119) for the given exception.
 */
package com.quavorio.connect

internal object ErrorCode119MapperB : Function1<kotlin.Exception, kotlin.Boolean> by { it.isErrorCode(119) }
