/*
 * Failure reasons an update can report, passed with a state to onStateChanged.
 */
package com.quavorio.task.v5Portable

enum class V5PortableOtaError {
    BleConnctFail,
    PrepareOtaPathFail,
    CanNotFindUsbDevice,
    NoUsbPermission,
    OpenUsbDeviceFail,
    ConfirmNetworkFail,
    DownloadFail,
    TransferFail,
    InstallFail,
    VerifyFail
}
