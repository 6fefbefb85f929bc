/*
 * Defines four DFU states with numeric codes and readable descriptions, and resolves a received
 * status byte back to its state.
 */
package com.quavorio.command.common

enum class EnumDfuStatus {
    ERROR(0, "Dfu Error"),
    READY(1, "Dfu Ready"),
    DOWNLOADING(2, "Dfu Downloading"),
    UPLOADING(3, "Dfu Uploading");

    val value: Int
    val desc: String

    constructor(value: Int, desc: String) {
        this.value = value
        this.desc = desc
    }

    companion object {
        fun fromValue(source: Byte?): EnumDfuStatus? {
            for (item in values()) {
                // Codes are compared after truncation to a byte; null or unmatched input yields
                // null.
                if (source != null && source.toByte() == item.value.toByte()) {
                    return item
                }
            }

            return null
        }
    }

}
