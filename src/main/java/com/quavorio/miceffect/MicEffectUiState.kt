/*
 * Immutable snapshot the activity renders; levels are in device scale, shifted by toUiLevel for
 * display.
 */
package com.quavorio.miceffect

data class MicEffectUiState(
    val enable: Boolean,
    val volume: Int,
    val volumeEnable: Boolean,
    val bassLevel: Int,
    val trebleLevel: Int,
    val echoLevel: Int,
)
