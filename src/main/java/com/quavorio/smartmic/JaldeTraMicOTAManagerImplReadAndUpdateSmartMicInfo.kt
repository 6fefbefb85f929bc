package com.quavorio.smartmic

import android.hardware.usb.UsbDeviceConnection
import com.blankj.utilcode.util.ConvertUtils
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.log.DebugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import protocol.CommandPacket

/**
 * Keeps reading until the coroutine is cancelled or the USB state leaves USBPrepared, and always
 * returns true.
 */
private suspend fun CoroutineScope.readAndUpdateSmartMicInfo(
    connection: UsbDeviceConnection,
    onJaldeTraMicInfoUpdate: (GeneralMicInfo) -> Unit
): Boolean {
    val packet = CommandPacket()
    JaldeTraMicOTAManagerImpl.sendPacket(connection = connection, buffer = packet.encode())

    // Holds the first part of a response that arrived split over several reads
    var respBuffer = ByteArray(0)
    while (isActive && JaldeTraMicOTAManagerImpl.usbState == USBState.USBPrepared) {
        DebugLog.debug("MicSmartOTAManager", "readAndUpdateSmartMicInfo while loop")
        // A null read retries at once and skips the 50 ms delay at the end of the loop.
        val receivedData = JaldeTraMicOTAManagerImpl.readResponse(connection) ?: continue
        // A response starts with AA D2, byte 2 is the length of the bytes that follow it
        if (receivedData[0] == 0xAA.toByte() && receivedData[1] == 0xD2.toByte()) {
            val repLen = receivedData[2].toInt()
            // Example: if byte 2 is 5, a whole response is 8 bytes. A shorter read means the rest
            // comes in later reads.
            if (repLen == receivedData.size - 3) {
                DebugLog.debug("MicSmartOTAManager", "readAndUpdateSmartMicInfo whole useful respContent = ${ConvertUtils.bytes2HexString(respBuffer)}")
                try {
                    // Content starts at index 4, so byte 3 is not passed to the parser.
                    val content = receivedData.copyOfRange(4, receivedData.size)
                    GeneralMicInfo.convertToJaldeTraMicInfo(content, JaldeTraMicOTAManagerImpl.currentMicInfo)
                } catch (e: Throwable) {
                    DebugLog.debug("MicSmartOTAManager", "readAndUpdateSmartMicInfo convertToJaldeTraMicInfo errr = ${e.stackTraceToString()}")
                }
                respBuffer = ByteArray(0)
                // The callback runs on the main thread even if parsing threw, and gets
                // currentMicInfo as it was last stored.
                withContext(Dispatchers.Main) {
                    onJaldeTraMicInfoUpdate(JaldeTraMicOTAManagerImpl.currentMicInfo)
                }
            } else {
                // This read replaces any earlier partial response.
                respBuffer = receivedData
                DebugLog.debug("MicSmartOTAManager", "readAndUpdateSmartMicInfo sub header respContent = ${ConvertUtils.bytes2HexString(receivedData)}")
            }
        } else {
            if (respBuffer.isNotEmpty() && respBuffer[0] == 0xAA.toByte() && respBuffer[1] == 0xD2.toByte()) {
                respBuffer += receivedData
                val repLen = respBuffer[2].toInt()
                // If the bytes are still short, they stay in the buffer for the next read.
                if (repLen == respBuffer.size - 3) {
                    try {
                        val content = respBuffer.copyOfRange(4, respBuffer.size)
                        GeneralMicInfo.convertToJaldeTraMicInfo(content, JaldeTraMicOTAManagerImpl.currentMicInfo)
                    } catch (e: Throwable) {
                        DebugLog.debug("MicSmartOTAManager", "readAndUpdateSmartMicInfo convertToJaldeTraMicInfo errr = ${e.stackTraceToString()}")
                    }
                    respBuffer = ByteArray(0)
                    withContext(Dispatchers.Main) {
                        onJaldeTraMicInfoUpdate(JaldeTraMicOTAManagerImpl.currentMicInfo)
                    }
                }
                DebugLog.debug("MicSmartOTAManager", "readAndUpdateSmartMicInfo sub second respContent = ${ConvertUtils.bytes2HexString(receivedData)}")
            } else {
                DebugLog.debug("MicSmartOTAManager", "readAndUpdateSmartMicInfo Illegal respContent = ${ConvertUtils.bytes2HexString(receivedData)}")
                // Data that arrives without a pending header is dropped, along with any partial
                // response.
                respBuffer = ByteArray(0)
            }
        }
        delay(50)
    }
    return true
}
