package com.quavorio.ota.v5portable

/**
 * Top-level mutable globals: every caller in the process shares one value.
 */
var primaryOtaFlag: Boolean = false
var secondaryOtaFlag: Boolean = false
var tertiaryOtaFlag: Boolean = false
