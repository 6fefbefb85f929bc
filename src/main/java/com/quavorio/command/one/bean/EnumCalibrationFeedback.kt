/*
 * Maps the string feedback codes "21" to "25" onto constants, and companion extension predicates
 * sort a constant into in progress, succeeded, failed or timed out. fromValue turns the raw code
 * into a constant first; no constant is true for more than one predicate.
 */
package com.quavorio.command.one.bean

/**
 * Calibration Feedbacks.
 */
enum class EnumCalibrationFeedback(
    val value: String
) {
    /**
     * The feedback calibration is setting.
     */
    CALI_GROUP_FEEDBACK_SETUP("21"),

    /**
     * The feedback calibration is calibrating.
     */
    CALI_GROUP_FEEDBACK_CALITING("22"),

    /**
     * The feedback of calibrated successfully.
     */
    CALI_GROUP_FEEDBACK_SUCCESS("23"),

    /**
     * The failed feedback of calibration
     */
    CALI_GROUP_FEEDBACK_FAILED("24"),

    /**
     * The timeout feedback of calibration
     */
    CALI_GROUP_FEEDBACK_TIMEOUT("25"),
    ;

    companion object {
        /**
         * SETUP ("21") and CALITING ("22") both count as still in progress.
         */
        fun EnumCalibrationFeedback.isCalibrating(): Boolean {
            return when (this) {
                CALI_GROUP_FEEDBACK_CALITING -> true
                CALI_GROUP_FEEDBACK_SETUP -> true
                else -> false
            }
        }

        fun EnumCalibrationFeedback.success(): Boolean {
            return when (this) {
                CALI_GROUP_FEEDBACK_SUCCESS -> true
                else -> false
            }
        }

        /**
         * True only for FAILED ("24"); a timeout is reported by negative() instead.
         */
        fun EnumCalibrationFeedback.fail(): Boolean {
            return when (this) {
                CALI_GROUP_FEEDBACK_FAILED -> true
                else -> false
            }
        }

        /**
         * True only for TIMEOUT ("25"), so callers must check fail() separately for "24".
         */
        fun EnumCalibrationFeedback.negative(): Boolean {
            return when (this) {
                CALI_GROUP_FEEDBACK_TIMEOUT -> true
                else -> false
            }
        }

        /**
         * Matches the raw string exactly, so "21 " or null gives null.
         */
        fun fromValue(str: String?): EnumCalibrationFeedback? {
            return EnumCalibrationFeedback.entries.firstOrNull {
                it.value == str
            }
        }
    }
}
