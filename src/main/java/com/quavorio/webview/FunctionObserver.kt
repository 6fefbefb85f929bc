/*
 * Adapts a lambda into a LiveData Observer. Equality and hashCode use the wrapped function, so two
 * wrappers around the same lambda count as one observer.
 */
package com.quavorio.webview

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T: Any?>(val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
   override fun getFunctionDelegate() = function
   override fun onChanged(t: T) {
      function(t)
   }
   override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
   override fun hashCode(): Int = functionDelegate.hashCode()
}
