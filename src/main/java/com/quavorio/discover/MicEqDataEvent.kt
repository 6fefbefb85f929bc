/*
 * Holds mutable mic EQ data as a timestamped event.
 */
package com.quavorio.discover

data class MicEqDataEvent constructor(var micEQData: com.quavorio.command.one.bean.MicEQData) : TimestampedEvent() {
    override fun toString(): String = "MicEQDataTs(micEQData=$micEQData)"
}
