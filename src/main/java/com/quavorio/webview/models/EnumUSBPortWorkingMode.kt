/*
 * Lists USB port working modes, each paired with an integer code from 0 to 3.
 */
package com.quavorio.webview.models

enum class EnumUSBPortWorkingMode(val value: Int) {
    CHARGING_OUT_USB_DRIVE_PLAYBACK(0),
    JBL_CALVOLIN_AI_KARAOKE_MIC_MODE(1),
    UAC_MUSIC_STREAMING_RECORDING(2),
    USB_DRIVE_RECORDING(3);
}
