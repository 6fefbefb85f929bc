package com.quavorio.ota.v5

/**
 * A top-level flag, so one value is shared process-wide. It starts false.
 */
private var enabled = false

fun setEnabled(value: Boolean) { enabled = value }

fun isEnabled() = enabled
