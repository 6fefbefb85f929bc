/*
 * Contract for a Google Cast screen: commands that drive its dialog and loading display, plain
 * flags and counters, and LiveData streams for progress, status text and UI state.
 */
package com.quavorio.streaming.google

import androidx.lifecycle.LiveData

import com.quavorio.oobe.wifi.flow.ChromeCastUIState

/**
 * Contract for a Google Cast view component
 */
interface GoogleCastView {
    
    fun showEnableDialog()
    
    fun showLoading()
    
    val retryCount: Int
    
    val isCastEnabled: Boolean
    val isCastAvailable: Boolean

    fun setCastOptIn(optIn: Boolean)
    
    fun refreshState()
    
    fun dismissDialog()
    
    val errorCode: Int
    
    val progress: LiveData<Int>
    
    val statusMessage: LiveData<String>
    
    val uiState: LiveData<ChromeCastUIState>
    
    /**
     * These hooks default to no-ops, so implementers override only the ones they need.
     */
    fun onEnter() {}
    
    fun onExit() {}
    
    fun onCancel() {}
    
    fun onRetry() {}
}
