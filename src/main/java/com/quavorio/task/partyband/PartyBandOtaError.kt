package com.quavorio.task.partyband

/**
 * Why a party band OTA went back to Idle before it finished.
 */
enum class PartyBandOtaError {
    BleConnctFail,
    PrepareOtaPathFail,
    CanNotFindUsbDevice,
    NoUsbPermission,
    OpenUsbDeviceFail,
    ConfirmNetworkFail,
    DownloadFail,
    TransferFail,
    InstallFail,
    VerifyFail,
}
