package com.quavorio.multichannel

/**
 * Each phase lists in progress, success, then failure; grouping states precede calibration states.
 */
enum class EnumMultichannelStatus {
    /** Grouping is in progress. */
    GROUPING,
    /** Grouping succeeded. */
    GROUP_SUCCESS,
    /** Grouping failed. */
    GROUP_FAIL,
    /** 标定中 */
    CALIBRATING,
    /** 标定成功 */
    CALIBRATION_SUCCESS,
    /** 标定失败 */
    CALIBRATION_FAIL,
    CALIBRATION_NEGATIVE
}
