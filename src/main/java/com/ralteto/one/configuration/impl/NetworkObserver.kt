package com.ralteto.one.configuration.impl

/**
 * Told through onReady when a network becomes available and through onError when one is lost.
 */
interface NetworkObserver {
    fun onReady()
    fun onError()
}
