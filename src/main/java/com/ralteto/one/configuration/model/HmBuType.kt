package com.ralteto.one.configuration.model

/**
 * 设备类型
 * @property bu String
 */
enum class HmBuType(val bu: String) {
    /** 无 */
    BU_NONE(""),

    /** 便携 */
    PORTABLE("portable"),

    /** 家用 */
    HOME("home");

    /**
     * Empty companion so extensions can be declared on HmBuType itself.
     */
    companion object {}

    override fun toString(): String {
        return "HmBleAdvFormat(bu='$bu')"
    }
}
