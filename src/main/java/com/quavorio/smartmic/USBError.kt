package com.quavorio.smartmic

/**
 * Reasons a USB device could not be used: absent, unpermitted, unopenable.
 */
enum class USBError {
    CanNotFindUsbDevice,
    NoUsbPermission,
    OpenUsbDeviceFail
}
