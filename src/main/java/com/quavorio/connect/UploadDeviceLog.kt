/*
 * Sends an argument-free UploadDeviceLogCall, but only when ensureConnectedFor returns a
 * connection.
 */
package com.quavorio.connect

import app.command.UploadDeviceLogCall

/**
 * Upload device log
 */
suspend fun OneWsSession.uploadDeviceLog() {
    val service = ensureConnectedFor() ?: return
    service.send2(UploadDeviceLogCall())
}
