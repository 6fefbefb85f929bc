package com.quavorio.oobe.wifi

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * [Observer] that forwards every change to [f]; two instances are equal when they wrap the same function.
 */
internal class FunctionObserver(
    private val f: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) = f(t)
    override fun getFunctionDelegate(): Function<*> = f
    /**
     * Equality compares the wrapped functions, so a fresh wrapper around the same function matches
     * an already registered observer.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            functionDelegate == other.functionDelegate
    /**
     * Hash follows the wrapped function to stay consistent with equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
