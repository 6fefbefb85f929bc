/*
 * One screen saver tile: its background index, selection flag and clock theme.
 */
package com.quavorio.product.controls.screendisplay.horizon

data class ScreenSaverBean(val idx: Int, val isSelected: Boolean, val clockTheme: ClockTheme)
