/*
 * Maps which microphones are connected to integer codes 0 to 3 and labels. The codes read as two
 * bits, mic 1 as bit 0 and mic 2 as bit 1, so 3 means both; Int and String lookups end in
 * fromValue and fall back to NOT_CONNECTED.
 */
package com.quavorio.discover.info

/**
 * Microphone Connection info.
 */
public enum class MicConnectionInfo(public val `value`: Int, public val desc: String,) {
    NOT_CONNECTED(0, "not connected"),
    MIC_1_CONNECTED(1, "Mic1 Connected"),
    MIC_2_CONNECTED(2, "Mic2 Connected (only for PB Encore)"),
    MIC_1_2_CONNECTED(3, "Mic1, 2 Connected (only for PB Encore)");

    public companion object {
        /**
         * 根据 Int 值获取对应的 MicConnectionInfo 枚举
         */
        @JvmStatic
        public fun getByValue(value: Int?): MicConnectionInfo =
            fromValue(value)

        /**
         * 兼容杰理：通过 String 获取对应的 MicConnectionInfo 枚举
         */
        @JvmStatic
        public fun getByValue(value: String?): MicConnectionInfo =
            fromString(value)

        public fun fromValue(status: Int?): MicConnectionInfo {
            return values().firstOrNull { status == it.value } ?: NOT_CONNECTED
        }

        public fun fromString(status: String?): MicConnectionInfo {
            if (status.isNullOrBlank()) return NOT_CONNECTED
            // Binary text maps straight onto the codes: "11" parses to 3, MIC_1_2_CONNECTED, while
            // "100" parses to 4 and falls back.
            return fromValue(status.toIntOrNull(2))
        }
    }
}
