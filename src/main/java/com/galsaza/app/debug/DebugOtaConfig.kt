package com.galsaza.app.debug

/**
 * Debug OTA switch read by the product info page. Nothing in the tree sets it: always off.
 */
object DebugOtaConfig {

    fun isOtaAvailable(): Boolean = false
}
