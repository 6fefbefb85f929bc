/*
 * Adapts a Kotlin function to an RxJava Consumer and calls it once per accepted item.
 */
package com.quavorio

import io.reactivex.functions.Consumer

class ConsumerFunctionAdapter<T>(private val function: Function1<T, Unit>) : Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
}
