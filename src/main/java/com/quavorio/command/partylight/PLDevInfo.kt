/*
 * Holds device settings as nullable fields, where null means the field was not reported.
 * fromPayload skips one leading byte and fills fields from type-length-value records, ignoring
 * unknown types. A malformed or null payload returns null. merge lays a newer partial snapshot
 * over an older one.
 */
package com.quavorio.command.partylight

import java.nio.ByteBuffer

data class PLDevInfo(
    val bravonixMode: BravonixMode? = null,
    val soundDetection: Switch? = null,
    val danceMode: Switch? = null,
    val devSerialNumber: String? = null,
    val stageGroupId: Short? = null,
) {
    /**
     * Non-null fields of data win, so a null can never clear a stored value. For example, merging
     * PLDevInfo(danceMode = ON) into a value holding a serial number keeps the serial and sets
     * danceMode.
     */
    fun merge(data: PLDevInfo): PLDevInfo {
        return PLDevInfo(
            bravonixMode = data.bravonixMode ?: this.bravonixMode,
            soundDetection = data.soundDetection ?: this.soundDetection,
            danceMode = data.danceMode ?: this.danceMode,
            devSerialNumber = data.devSerialNumber ?: this.devSerialNumber,
            stageGroupId = data.stageGroupId ?: this.stageGroupId,
        )
    }

    fun hasStageGroupId(): Boolean {
        // A zero id counts as having no group, the same as null.
        return stageGroupId != null && stageGroupId.toInt() != 0
    }
    companion object {
        fun fromPayload(bytes: ByteArray?): PLDevInfo? {
            try {
                var result = PLDevInfo()
                // A null payload throws here, and the catch turns that into null.
                val buffer = ByteBuffer.wrap(bytes!!)
                // skip the leading byte
                buffer.get()
                while (buffer.hasRemaining()) {
                    val type = buffer.get()
                    val valueLen = buffer.get()
                    // A negative length byte, or a length running past the buffer, throws and
                    // makes the whole parse return null.
                    val value = ByteArray(valueLen.toInt())
                    buffer.get(value)
                    if (type == 0x45.toByte()) {
                        result = result.copy(
                            soundDetection = Switch.entries.firstOrNull { it.id == value.first() },
                        )
                    } else if (type == 0x3c.toByte()) {
                        result = result.copy(
                            bravonixMode = BravonixMode.entries.firstOrNull { it.id == value.first() },
                        )
                    } else if (type == 0x46.toByte()) {
                        result = result.copy(
                            danceMode = Switch.entries.firstOrNull { it.id == value.first() },
                        )
                    } else if (type == 0x40.toByte()) {
                        result = result.copy(
                            devSerialNumber = String(value),
                        )
                    } else if (type == 0x4a.toByte()) {
                        result = result.copy(
                            stageGroupId = ByteBuffer.wrap(value).short,
                        )
                    }
                }
                return result
            } catch (e: Throwable) {
                e.printStackTrace()
                return null
            }
        }
    }
}
