package com.quavorio.task

/**
 * The steps at which a DFU flow stops; the tasks pass them to their listeners and the OTA screens
 * tell them apart by type, as they do CancelDfuFlowException.
 */
object GattConnectTimeoutException : Exception()

object DfuInfoFetchException : Exception()

object CrcCalculateException : Exception()

object FileLengthException : Exception()

object StartDfuException : Exception()

object SetDataIOException : Exception()

object SetDataException : Exception()

object ApplyDfuException : Exception()

object NotiDfuErrorException : Exception()

object DisconnectException : Exception()

object SppDisconnectException : Exception()
