package com.quavorio.streaming.google

/**
 * Listener for Google Cast enable actions
 */
interface GoogleCastListener {
    
    /**
     * Handle Google Cast opt-in action
     */
    fun onChromeCastOpt(optIn: Boolean) {}
    
    /**
     * Handle Google Cast later action
     */
    fun onGoogleCastLater() {}
}
