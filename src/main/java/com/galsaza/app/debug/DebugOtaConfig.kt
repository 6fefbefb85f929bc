package com.galsaza.app.debug

/**
 * Debug OTA switch read by the product info page. Nothing sets it: always off.
 */
object DebugOtaConfig {

    fun isOtaAvailable(): Boolean = false
}
