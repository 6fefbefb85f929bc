/*
 * Lists the six UI states of the first OTA screen, two of them failures.
 */
package com.quavorio.oobe.wifi.flow

enum class FirstOTAUIState {
    LOADING,
    BATTERY_TIPS,
    PERCENTAGE,
    UP_TO_DATE,
    FAIL_WITH_RETRY,
    FAIL_WITHOUT_RETRY,
}
