package com.quavorio.streaming.google

import androidx.lifecycle.LiveData

import com.quavorio.oobe.wifi.flow.ChromeCastUIState

/**
 * Contract for a Google Cast view component
 */
interface GoogleCastView {
    
    fun initialize()
    
    fun showLoading()
    
    val retryCount: Int
    
    fun isCastEnabled(): Boolean
    fun isCastAvailable(): Boolean

    fun setCastOptIn(optIn: Boolean)
    
    fun refreshState()
    
    fun dismissDialog()
    
    fun getErrorCode(): Int
    
    val statusCode: LiveData<Int>
    
    val statusText: LiveData<String>
    
    val uiStateFlow: LiveData<ChromeCastUIState>
    
    /**
     * These lifecycle and action hooks default to no-ops. Implementations override only the ones
     * they need.
     */
    fun onEnter() {}
    
    fun onExit() {}
    
    fun onCancel() {}
    
    fun onRetry() {}
}
