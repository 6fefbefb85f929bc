package com.quavorio.partyband.drummetronome

/**
 * This top-level mutable flag is shared across the whole process and starts as false.
 */
var enabled: Boolean = false
