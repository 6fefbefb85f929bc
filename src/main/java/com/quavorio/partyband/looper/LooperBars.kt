/*
 * Holds one bar count option with its selected and enabled flags.
 */
package com.quavorio.partyband.looper

data class LooperBars(val value: Int, val isSelected: Boolean, val isEnable: Boolean)
