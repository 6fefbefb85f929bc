/*
 * Decodes integer OTA progress codes 0 through 9, plus -1 for unknown, into named stages with
 * readable descriptions.
 */
package com.quavorio.command.one.bean

enum class EnumOtaStatus(
        val value: Int,
        val desc: String,
) {
    UNKNOWN(-1, "Unknown"),
    NOT_START(0, "Not start"),
    CHECKING(1, "Checking new version"),
    NEW_VERSION(2, "Checked and OTA available"),
    UPDATE_TO_DATE(3, "Checked and up to date"),
    DOWNLOADING(4, "Downloading"),
    BURNING_START(5, "Burning start"),
    BURNING_SUCCESS(6, "Burning succeed"),
    BURNING_FAIL(7, "Burning fail"),
    SUCCESS(8, "OTA succeed"),
    FAIL(9, "OTA failed"),
    ;

    companion object {
        /**
         * Scans the entries in order; null or an out-of-range code such as 10 returns UNKNOWN
         * rather than null, so callers always get a stage.
         */
        fun fromValue(value: Int?): EnumOtaStatus {
            for (e in values()) {
                if (value != null && e.value == value) {
                    return e
                }
            }
            return UNKNOWN
        }
    }
}
