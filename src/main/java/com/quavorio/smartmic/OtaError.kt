package com.quavorio.smartmic

/**
 * Kinds of OTA failure: transfer, install, or reconnecting afterward.
 */
enum class OtaError {
    TransferFail,
    InstallFail,
    ReconnectFail,
}
