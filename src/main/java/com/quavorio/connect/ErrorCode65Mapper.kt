/*
 * Exception predicate that delegates to isErrorCode with code 65.
 */
package com.quavorio.connect

internal object ErrorCode65Mapper : Function1<kotlin.Exception, kotlin.Boolean> by { it.isErrorCode(65) }
