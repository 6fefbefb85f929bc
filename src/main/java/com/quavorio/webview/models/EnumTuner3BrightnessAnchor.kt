/*
 * Ties brightness anchors to device-side and script-side numbers and finds one by device number.
 */
package com.quavorio.webview.models

enum class EnumTuner3BrightnessAnchor(val deviceValue: Int, val jsValue: Int) {
    OFF(0, 0),
    MID(50, 50),
    MAX(100, 100);

    companion object {
        fun fromDeviceValue(deviceValue: Int): EnumTuner3BrightnessAnchor? {
            for (value in entries) {
                if (value.deviceValue == deviceValue) {
                    return value
                }
            }
            // A value such as 75 matches no anchor, so the lookup gives null.
            return null
        }
    }
}
