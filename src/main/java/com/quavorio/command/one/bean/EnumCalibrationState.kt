package com.quavorio.command.one.bean

/**
 * The Calibration State.
 */
enum class EnumCalibrationState(
    val value: String
) {
    /**
     * The state calibration is setting.
     */
    SETUP("setup"),

    /**
     * The state calibration is calibrating.
     */
    CALIBRATING("calibrating"),

    /**
     * The state of calibrated success.
     */
    SUCCESS("success"),

    /**
     * The state of calibration is done
     */
    DONE("done"),

    /**
     * The state2 of calibration is done
     */
    DONE2("done2"),

    /**
     * The state of calibration is cancel
     */
    CANCEL("cancel"),

    /**
     * The failed state of calibration
     */
    FAILED("failed"),

    /**
     * The failed state2 of calibration
     */
    FAILED2("failed2"),

    /**
     * The state of calibration is demo sound play
     */
    DEMO_SOUND_PLAY("demo_sound_play"),

    /**
     * The state of calibration is demo sound done
     */
    DEMO_SOUND_DONE("demo_sound_done"),

    /**
     * The state of calibration is demo sound skip
     */
    DEMO_SOUND_SKIP("demo_sound_skip"),

    /**
     * The state of calibration is calibration unavailable
     */
    CALIBRATION_UNAVAILABLE("CALIBRATION UNAVAILABLE"),

    /**
     * The state of calibration is undock rear spkr
     */
    UNDOCK_REAR_SPKR("UNDOCK REAR SPKR"),

    /**
     * The state of calibration is offline
     */
    OFFLINE("offline"),
    ;

    companion object {
        /**
         * Exact match on value, case and spaces included: "CALIBRATION UNAVAILABLE" matches, while
         * "calibration_unavailable" or null return null.
         */
        fun fromValue(str: String?): EnumCalibrationState? {
            return EnumCalibrationState.entries.firstOrNull {
                it.value == str
            }
        }

        /**
         * Only DONE and DONE2 count as success; SUCCESS itself returns false here, so completion
         * checks must not rely on it.
         */
        fun EnumCalibrationState.success(): Boolean {
            return when (this) {
                DONE -> true
                DONE2 -> true
                else -> false
            }
        }

    }
}
