/*
 * Wraps a Kotlin one-argument function as an RxJava Function, passing each apply call through to
 * it.
 */
package com.quavorio

import io.reactivex.functions.Function

class ApplyFunctionAdapter<T, R>(private val function: Function1<T, R>) : Function<T, R> {
    override fun apply(t: T & Any): R {
        return function.invoke(t)
    }
}
