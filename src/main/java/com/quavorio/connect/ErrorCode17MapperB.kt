/*
 * Exception predicate that returns isErrorCode(17) for the given exception.
 */
package com.quavorio.connect

internal object ErrorCode17MapperB : Function1<kotlin.Exception, kotlin.Boolean> by { it.isErrorCode(17) }
