/*
 * Wraps a lambda as a LiveData observer whose equality and hash come from the wrapped function, so
 * two wrappers around the same lambda count as one observer.
 */
package com.quavorio.product.list

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T?>, FunctionAdapter {

    // 返回被包装的函数
    override fun getFunctionDelegate(): Function<*> = function

    // 观察者回调
    override fun onChanged(value: T?) {
        function(value)
    }

    // 实现equals方法，用于判断包装的函数是否相等
    override fun equals(other: Any?): Boolean {
        // Any observer that also exposes a function delegate is equal when the delegates are
        // equal, whatever its class.
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    // 实现hashCode方法，保持和equals方法相同
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
