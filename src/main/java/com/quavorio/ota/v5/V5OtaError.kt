package com.quavorio.ota.v5

/**
 * Passed with V5OtaState.Idle to setTaskState when startFlow stops early.
 */
enum class V5OtaError {
    BleConnctFail,
    PrepareOtaPathFail,
    CanNotFindUsbDevice,
    NoUsbPermission,
    OpenUsbDeviceFail,
    ConfirmNetworkFail,

    /**
     * Download ota file fail
     * */
    DownloadFail,

    /**
     * Transfer ota file to device fail
     * */
    TransferFail,

    InstallFail,

    VerifyFail
}
