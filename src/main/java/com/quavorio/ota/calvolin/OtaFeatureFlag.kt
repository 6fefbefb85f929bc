package com.quavorio.ota.calvolin

/**
 * Package-level mutable switch, false by default, shared by every caller.
 */
var enabled = false
