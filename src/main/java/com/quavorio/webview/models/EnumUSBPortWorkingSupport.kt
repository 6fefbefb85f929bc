/*
 * Lists kinds of USB port support with integer codes 0 to 6, where zero means no support.
 */
package com.quavorio.webview.models

enum class EnumUSBPortWorkingSupport(val value: Int) {
    NOT_SUPPORT(0),
    SUPPORT_USB_A(1),
    SUPPORT_USB_C(2),
    SUPPORT_USB_C_PORT_NOT_PLAYBACK(3),
    SUPPORT_UAC_ONLY(4),
    SUPPORT_UAC_AND_JALDETRA_MICS(5),
    SUPPORT_USB_C_PORT_BUT_DOES_NOT_SUPPORT_CHARGING_OUT(6);
}
