package com.quavorio.smartmic

import android.hardware.usb.UsbDeviceConnection
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.smartmic.base.DfuStatus
import app.util.crc.ForwardCrc
import dfu.DfuApplyCommand
import dfu.DfuCancelCommand
import dfu.DfuDataCommand
import dfu.DfuStartCommand
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.transferFirmware(
    conn: UsbDeviceConnection,
    otaFilePath: String,
    onTransferPercentage: (Int, Long) -> Unit,
): Boolean {
    // Opened on first access, which is the seek below or the close in finally.
    val file by lazy {
        RandomAccessFile(otaFilePath, "r")
    }

    DebugLog.debug(
        "MicSmartOTAManager",
        "withContext(newSingleThreadContext(\"JaldeTraOtaCtx_${JaldeTraMicOTAManagerImpl.devicePid}\")) called",
    )
    return try {
        withContext(Dispatchers.Main) {
            onTransferPercentage(0, 0)
        }

        // Cancellation at these checkpoints is only logged; the following steps still run.
        if (!isActive) {
            DebugLog.debug(
                "MicSmartOTAManager",
                "before readWithLibUsb(conn), check isActive = false",
            )
        }
        JaldeTraMicOTAManagerImpl.flushInput(conn)

        if (!isActive) {
            DebugLog.debug(
                "MicSmartOTAManager",
                "start calculate fileCrc, check isActive = false",
            )
        }
        DebugLog.debug("MicSmartOTAManager", "start calculate fileCrc")
        val fileSize = File(otaFilePath).length().toInt()
        // A null checksum is sent to the device as 0.
        val fileCrc = ForwardCrc.checksumFile(otaFilePath)?.toInt() ?: 0
        val version = JaldeTraMicOTAManagerImpl.remoteVer
        if (!isActive) {
            DebugLog.debug(
                "MicSmartOTAManager",
                "write reqDfuStartCommand, check isActive = false",
            )
        }
        DebugLog.debug("MicSmartOTAManager", "write reqDfuStartCommand")
        val reqDfuStartCommand = DfuStartCommand(fileCrc, fileSize, Tools.parseByteList(version), 2)
        JaldeTraMicOTAManagerImpl.sendCommand(conn, reqDfuStartCommand.encode())

        if (!isActive) {
            DebugLog.debug(
                "MicSmartOTAManager",
                "read reqDfuStartCommand response, check isActive = false",
            )
        }
        DebugLog.debug("MicSmartOTAManager", "read reqDfuStartCommand response")
        // A null response fails the !! and lands in the catch, which sends a cancel command.
        val reqDfuStartResp =
            JaldeTraMicOTAManagerImpl.sendAndAwait(conn, reqDfuStartCommand.requestBytes(), 20000)
        val resp = reqDfuStartCommand.parseStatus(reqDfuStartResp!!)
        if (resp.status == DfuStatus.Status.Ready) {
            DebugLog.debug("MicSmartOTAManager", "ota transferring, $resp")
            file.seek(0)
            while (isActive) {
                // Firmware goes out in 57-byte chunks, with a fresh buffer each round.
                val bytes = ByteArray(57)
                val fileSize = file.read(bytes)
                // Reaching end of file without a Completed status ends the transfer as failed.
                if (fileSize < 0) {
                    DebugLog.debug(
                        "MicSmartOTAManager",
                        "Dfu read error, readCount = $fileSize",
                    )
                    return false
                }
                val filePointerPosition = file.filePointer
                // Chunk index is zero-based: a full chunk ends at 57*(k+1), so divide and subtract
                // one. A short last chunk has no subtraction, e.g. a 130-byte file's third read
                // gets 16 bytes, pointer 130, 130/57 = 2.
                val reqDfuDataCommand =
                    DfuDataCommand(
                        (filePointerPosition / 57).toInt() - (if (fileSize < 57) 0 else 1),
                        if (fileSize < 57) bytes.sliceArray(0 until fileSize) else bytes,
                    )
                JaldeTraMicOTAManagerImpl.sendCommand(conn, reqDfuDataCommand.encode())

                // Each chunk's reply is parsed with the start command's status parser.
                val reqSetDfuResp =
                    JaldeTraMicOTAManagerImpl.receiveResponse(conn, reqDfuStartCommand.requestBytes())
                val info = reqDfuStartCommand.parseStatus(reqSetDfuResp!!)

                when (info.status) {
                    DfuStatus.Status.Receiving -> {
                        // Progress uses the read position, e.g. 114 of 130 bytes gives 87.
                        val percentage = file.filePointer.toDouble() / file.length()
                        withContext(Dispatchers.Main) {
                            onTransferPercentage((percentage * 100).toInt(), 0)
                        }
                    }

                    // Success needs both Completed and the device accepting the apply command.
                    DfuStatus.Status.Completed -> {
                        val endDfuCommand = DfuApplyCommand()
                        JaldeTraMicOTAManagerImpl.sendCommand(conn, endDfuCommand.encode())
                        val reqApplyDfuResp =
                            JaldeTraMicOTAManagerImpl.receiveResponse(
                                conn,
                                endDfuCommand.requestBytes(),
                            )
                        val reqApplyDfuRespBoolean = endDfuCommand.isAccepted(reqApplyDfuResp!!)
                        if (reqApplyDfuRespBoolean) {
                            return true
                        } else {
                            DebugLog.debug(
                                "MicSmartOTAManager",
                                "ReqApplyDfuCommand reqApplyDfuResp = $reqApplyDfuRespBoolean",
                            )
                            return false
                        }
                    }

                    else -> {
                        DebugLog.debug(
                            "MicSmartOTAManager",
                            "ReqSetDfuCommand error, resp = $info",
                        )
                        return false
                    }
                }
            }
        } else {
            DebugLog.debug("MicSmartOTAManager", "read reqDfuStartCommand response, resp = $resp")
        }
        // Reached when the device is not Ready or the scope stops being active mid-transfer.
        false
    } catch (e: Exception) {
        DebugLog.error("MicSmartOTAManager", "transfer fail ${e.stackTraceToString()}")
        JaldeTraMicOTAManagerImpl.sendCommand(conn, DfuCancelCommand().encode())
        false
    } finally {
        DebugLog.debug("MicSmartOTAManager", "finish transfer")
        file.close()
    }
}
