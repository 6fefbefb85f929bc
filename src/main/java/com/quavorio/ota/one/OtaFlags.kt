/*
 * Holds one process-wide mutable Boolean, false at start, shared through OtaFlags.flag.
 */
package com.quavorio.ota.one

object OtaFlags {
    var flag: Boolean = false
}
