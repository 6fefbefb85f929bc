/*
 * Selects a CRC algorithm from a case-insensitive name and computes a file checksum with it.
 */
package com.quavorio.discover.info

import app.util.crc.ForwardCrc
import app.util.crc.ReversedCrc

enum class EnumOtaCrcType(val value: String) {
    CRC_TYPE_NONE(""),
    CRC_TYPE_1("crc_type_1"),
    CRC_TYPE_2("crc_type_2");

    companion object {
        /**
         * Null or blank names give CRC_TYPE_NONE, but unknown non-blank names give null.
         */
        fun fromName(str: String?): EnumOtaCrcType? =
            if (str == null || str.isBlank()) CRC_TYPE_NONE else entries.find { it.value.equals(str, true) }
    }

    /**
     * CRC_TYPE_NONE computes nothing and returns null.
     */
    fun crc(filePath: String) = when (this) {
        CRC_TYPE_1 -> ReversedCrc.checksumFile(filePath)
        CRC_TYPE_2 -> ForwardCrc.checksumFile(filePath)
        else -> null
    }
}
