package com.ralteto.one.configuration.model

/**
 * ble adv 格式
 *
 * @property value Int 值
 * @property format String 格式
 */
enum class HmBleAdvFormat(val value: Int, val format: String) {
    AdvFormatNone(0x00, ""),

    AdvFormat1(0x01, "adv_format_1"),

    AdvFormat2(0x02, "adv_format_2"),

    AdvFormat3(0x03, "adv_format_3"),

    AdvFormat4(0x04, "adv_format_4"),

    AdvFormat5(0x05, "adv_format_5"),

    AdvFormat6(0x06, "adv_format_6"),

    AdvFormat7(0x07, "adv_format_7"),

    AdvFormat8(0x08, "adv_format_8"),

    AdvFormat9(0x09, "adv_format_9");

    companion object {
        /**
         * 根据格式查找 枚举
         *
         * @param format String?
         * @return HmBleAdvFormat?
         */
        fun findByFormat(format: String?): HmBleAdvFormat? {
            // Null or blank input yields null, so AdvFormatNone with its empty format is never
            // found. Matching is exact and case-sensitive, e.g. "adv_format_3" gives AdvFormat3.
            return entries.find { format == it.format && !format.isNullOrBlank() }
        }
    }

    override fun toString(): String {
        return "HmBleAdvFormat(value=$value, format='$format')"
    }
}
