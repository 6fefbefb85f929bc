package com.ralteto.one.configuration.impl

/**
 * Reports the outcome of a request through onReady or onError.
 */
interface RequestListener2 {
    fun onReady()
    fun onError()
}
