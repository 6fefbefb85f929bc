/*
 * Adapts a Kotlin function to a lifecycle Observer by forwarding each onChanged value to it, with
 * equality and hash code taken from the wrapped function.
 */
package com.quavorio.product.setting.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Internal wrapper to bridge Kotlin (it) -> Java (Observer#onChanged)
 */
private class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two wrappers of the same function compare equal, so a fresh wrapper can match one that is
     * already registered.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
