/*
 * Holds a mutable integer guitar volume; toString prints only that value.
 */
package com.quavorio.discover

data class GuitarVolumeEvent(var guitarVolume: Int) : TimestampedEvent() {
    override fun toString(): String = "GuitarVolumeTs(value=$guitarVolume)"
}
