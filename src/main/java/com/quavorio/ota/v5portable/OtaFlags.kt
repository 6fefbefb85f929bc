package com.quavorio.ota.v5portable

/**
 * Top-level mutable globals: every caller in the process shares one value.
 */
var primaryOtaFlag: Boolean = false
var secondaryOtaFlag: Boolean = false
var tertiaryOtaFlag: Boolean = false

// The three flags in the order the OTA screen first sets them.
fun setOtaUiActive(active: Boolean) { primaryOtaFlag = active }
fun setBravonixBroadcasterOn(on: Boolean) { secondaryOtaFlag = on }
fun isBravonixBroadcasterOn(): Boolean = secondaryOtaFlag
fun setBravonixAssistantOn(on: Boolean) { tertiaryOtaFlag = on }
fun isBravonixAssistantOn(): Boolean = tertiaryOtaFlag
