/*
 * Holds a mutable mic sensitivity value as a timestamped event.
 */
package com.quavorio.discover

data class MicSensitivityEvent constructor(var micSensitivity: com.quavorio.command.one.bean.MicSensitivity) : TimestampedEvent() {
    override fun toString(): String = "MicSensitivityTs(micSensitivity=$micSensitivity)"
}
