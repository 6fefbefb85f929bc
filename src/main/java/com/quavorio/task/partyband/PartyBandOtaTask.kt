/*
 * Runs a firmware update of a PartyBand device from start to finish, and reports each stage and
 * its progress to a PartyBandOtaObserver. startFlow launches one coroutine on the main thread that
 * steps through these stages in order: Bluetooth connection check, enabling the device's OTA path,
 * USB setup, network confirmation, download, USB transfer, install wait and reconnect
 * verification. Any failed stage returns the state to Idle with an error. The USB attach callback
 * shares transferCompletion, randomAccessFile and state with that flow, and exit tears everything
 * down on the same scope.
 */
package com.quavorio.task.partyband

import android.content.Context
import android.text.TextUtils
import app.productconfig.ProductConfigHelper
import com.quavorio.connect.syncBrEdrConnectWithTimeout
import com.quavorio.discover.DeviceScanManager
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.EnumScanPerformance
import com.quavorio.discover.bean.PartyBandDevice
import com.quavorio.libusb.USBCommunication
import com.quavorio.log.DebugLog
import com.quavorio.log.LazyLog
import com.quavorio.v5protocol.V5Package
import com.quavorio.v5protocol.bean.V5OtaNotification
import com.quavorio.v5protocol.bean.devinfofeat.IV5Write
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5PrepareOtaPath
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.ralteto.one.configuration.impl.MainThreadRunner
import com.ralteto.one.configuration.model.Firmware
import app.v5.FeatureQueryCommand
import v5.OtaDataCommand
import command.StartOtaCommand
import command.StopOtaCommand
import command.defaultDevInfoFeatParser
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import bluetooth.Md5Utils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil

/**
 * Acts as its own CoroutineScope backed by scope, so every launch here runs on the main dispatcher
 * and is cancelled when exit cancels the task.
 */
class PartyBandOtaTask(
    device: PartyBandDevice,
    internal val firmware: Firmware?,
    private val isCircleUpdate: Boolean,
    internal val observer: PartyBandOtaObserver,
    private val offlineOtaFilePath: String?,
    private val context: Context,
    private val showToast: (String) -> Unit,
    private val isWiFiConnected: () -> Boolean
) : CoroutineScope {

    companion object {
        private const val TAG = "PartyBandOtaTask"
    }

    /**
     * An uncaught exception in a coroutine launched here goes to a handler with an empty body.
     */
    private val scope = CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler { _, _ -> })

    /**
     * checkBleConnection replaces this with the instance currently held by DeviceStore, so later
     * stages use that object.
     */
    internal var device: PartyBandDevice = device

    /**
     * Created on first use, with an empty string when the device id or vendor id is null. The
     * numeric arguments are passed unchanged. USB attach and detach events are routed to
     * onUsbStateChanged.
     */
    private val usbCommunication by lazy {
        USBCommunication(context, device.deviceId ?: "", device.btDevice?.getVendorId() ?: "", 1, 130, 2, 1512, 6000, 6000,
            attachChangedListener = ::onUsbStateChanged)
    }

    /**
     * A single named thread, so the USB writes and reads of startTransfer and stopOta never
     * interleave. exit closes it only after stopOta has used it.
     */
    private val transferDispatcher: ExecutorCoroutineDispatcher by lazy {
        newSingleThreadContext("partybandOtaCtx_${device.uuid}")
    }

    @Volatile
    private var state: PartyBandOtaState = PartyBandOtaState.Idle

    private val listener by lazy { DeviceBroadcastListener(this) }
    /**
     * Lives under the app's private files directory. mkdir creates only this one level on first
     * access.
     */
    private val firmwareDir by lazy {
        File(context.filesDir, "PartyBandFirmware").apply {
            if (!exists()) mkdir()
        }
    }
    /**
     * A null firmware makes both template parts print as "null".
     */
    private val fileName by lazy {
        "${firmware?.md5}_${firmware?.version}" +
                ".bin"
    }

    /**
     * startInstall creates this deferred and awaits it until the install timeout. It is internal
     * so it can be completed from outside this class.
     */
    internal var installResult: CompletableDeferred<Boolean>? = null
    /**
     * Completed with Unit by onUsbStateChanged when USB attaches. startFlow swaps in its own
     * deferred to wait for that attach, and startTransfer resets it.
     */
    internal var transferCompletion: CompletableDeferred<Unit>? = null
    private var randomAccessFile: RandomAccessFile? = null
    private var percentageJob: Job? = null
    /**
     * Shared progress value: set by download and the install ticker, and read by
     * estimateRemainingTime.
     */
    internal var percentage = 0
    private var lastUpdateTime: Long = 0

    private var transferJob: Job? = null

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * High-performance scanning runs for the task's lifetime and is stopped in exit. Stale
     * firmware files are removed before any download.
     */
    init {
        // 高频扫描
        DeviceScanManager.startScan(context, EnumScanPerformance.HIGH)

        cleanOldFiles()
    }

    /**
     * The first call returns -1 and only records the time. Later calls treat the gap since the
     * previous call as the time per remaining percent. Example: calls 2000 ms apart at percentage
     * 40 give (100 - 40) * 2000 = 120000 ms.
     */
    internal fun estimateRemainingTime(): Long {
        val now = System.currentTimeMillis()
        val elapsedTime = if (lastUpdateTime == 0L) 0 else now - lastUpdateTime
        val remTime = if (lastUpdateTime == 0L) -1L else (100 - percentage) * elapsedTime
        lastUpdateTime = now
        return remTime
    }

    /**
     * A repeated state is dropped along with its error, so the observer sees each transition once.
     */
    private fun updateState(state: PartyBandOtaState, error: PartyBandOtaError? = null) {

        // Because of this check, an error passed with Idle while already Idle never reaches the
        // observer.
        if (state == this.state) return

        this.state = state

        observer.onStateChanged(state, error)
    }

    /**
     * Looks the device up by uuid, using an empty string when uuid is null. It then returns the
     * outcome of a BR/EDR connect with timeout, or false if no PartyBandDevice is stored.
     */
    private suspend fun checkBleConnection(): Boolean {
        val partybandDevice = DeviceStore.findByUuid(device.uuid ?: "") as? PartyBandDevice

        return if (partybandDevice == null) {
            DebugLog.info(TAG, "checkBleConnection fail. cannot find device.")
            false
        } else {
            device = partybandDevice
            partybandDevice.syncBrEdrConnectWithTimeout(context)
        }
    }

    /**
     * Deletes every entry whose bare name matches neither the current firmware file name nor
     * offlineOtaFilePath.
     */
    private fun cleanOldFiles() {
        firmwareDir.listFiles()?.forEach {
            if (it.name != fileName && it.name != offlineOtaFilePath) {
                // Stale files are removed right away.
                it.delete()
            }
        }
    }

    /**
     * Returns the absolute path of a firmware file whose MD5 matches firmware.md5, ignoring case.
     * A cached file is reused when it already matches. Otherwise the file is downloaded and
     * checked again. Any exception is logged and yields null.
     */
    private suspend fun downloadFirmware(): String? {
        return withContext(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                percentage = 0
            }
            // Locks on the task so callers on IO threads cannot read or write the same firmware
            // file at the same time.
            synchronized(this@PartyBandOtaTask) {
                try {
                    val file = File(firmwareDir, fileName)
                    if (file.exists()) {
                        val fileMD5: String = Md5Utils.getFileMd5(file.absolutePath)
                        if (fileMD5.equals(firmware?.md5, true)) {
                            DebugLog.info(TAG, "checkMD5() >>> MD5 match")
                            return@withContext file.absolutePath
                        }
                        file.deleteOnExit()
                    }

                    if (!downloadFile(file)) {
                        throw Exception("http download fail")
                    }

                    val fileMD5 = Md5Utils.getFileMd5(file.absolutePath)
                    if (fileMD5.equals(firmware?.md5, true)) {
                        return@withContext file.absolutePath as String?
                    }

                    file.deleteOnExit()
                    throw Exception("check md5 fail")
                } catch (e: Exception) {
                    DebugLog.error(TAG, "download ota exception: ${e.stackTraceToString()}")
                    null
                }
            }
        }
    }

    /**
     * Called both on install timeout and from exit. It unregisters the scan listener and stops the
     * simulated install progress.
     */
    internal fun stopInstallMonitor() {
        DeviceScanManager.removeObserver(listener)
        percentageJob?.cancel()
    }

    /**
     * Streams the firmware into binFile from the device's OTA base URL joined with the firmware's
     * download path. A null deviceId or any I/O error is caught and returns false.
     */
    private fun downloadFile(binFile: File): Boolean {
        var conn: HttpURLConnection? = null
        var outPut: FileOutputStream? = null
        var inputStream: InputStream? = null
        try {
            val server = ProductConfigHelper.getOtaBaseUrl(device.deviceId!!)
            val device = server + firmware?.downloadPath
            // 利用URL和HttpURLConnection下载文件
            conn = URL(device).openConnection() as HttpURLConnection
            conn.connectTimeout = 15000
            // Checks the task scope, so a cancelled task never opens the input stream.
            if (!isActive) {
                conn.disconnect()
                return false
            }

            inputStream = conn.inputStream
            outPut = FileOutputStream(binFile)
            val contentLength = conn.contentLengthLong.toDouble()
            val buffer = ByteArray(1024 * 10)
            var count = 0L
            var len: Int
            // The loop also ends when the scope stops being active. The method then still returns
            // true, and the MD5 check in downloadFirmware decides whether the file is usable.
            while ((inputStream.read(buffer).also { len = it } != -1) && isActive) {
                outPut.write(buffer, 0, len)
                count += len
                // Rounds to the nearest percent. Example: 5120 of 10240 bytes gives 50.0 + 0.5,
                // truncated to 50. The observer is called on the main thread only when this
                // integer changes.
                val progress = ((count / contentLength * 100) + 0.5f).toInt()
                if (percentage != progress) {
                    percentage = progress
                    MainThreadRunner.runOnMain {
                        observer.onDownloadPercentage(progress, estimateRemainingTime())
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            inputStream?.close()
            outPut?.close()
            conn?.disconnect()
        }
        return true
    }

    /**
     * Simulates install progress from 0 to 100 over the device's max idle time. Example: 300 s
     * gives a 3000 ms delay per step. Any earlier ticker is cancelled first.
     */
    private fun startInstallPercentageUpdate() {
        percentageJob?.cancel()
        percentageJob = launch {
            for (i in 0..100) {
                percentage = i
                observer.onInstallPercentage(i, estimateRemainingTime())
                delay(ProductConfigHelper.getMaxIdleTime(device.deviceId ?: "") * 1000L / 100)
            }
        }
    }

    /**
     * Waits up to the max idle time, in seconds, for installResult. On timeout it stops the
     * monitor and returns false. A completed result is returned as is, with the listener and
     * ticker left running.
     */
    private suspend fun startInstall(): Boolean {
        installResult = CompletableDeferred()

        DeviceScanManager.addObserver(listener)

        startInstallPercentageUpdate()

        return withTimeoutOrNull(ProductConfigHelper.getMaxIdleTime(device.deviceId ?: "") * 1000L) {
            installResult!!.await()
        } ?: let {
            stopInstallMonitor()
            false
        }
    }

    /**
     * Runs the USB transfer on transferDispatcher. The device drives it: each notification names
     * the absolute offset and length to send next. The file slice is read and sent, and the next
     * notification is awaited. Returns true only when the device reports completion.
     */
    private suspend fun startTransfer(otaFilePath: String): Boolean {
        return withContext(transferDispatcher) {
            try {
                withContext(Dispatchers.Main) {
                    transferCompletion = CompletableDeferred()
                }

                // Its result is discarded, and it runs before the start command.
                usbCommunication.readWithLibUsb(500)
                usbCommunication.writeWithLibUsb(StartOtaCommand().toV5Package().toBytes())
                delay(2000)
                // A null read throws here and is caught below, so the transfer fails instead of
                // continuing.
                val packet = usbCommunication.readWithLibUsb()!!
                var notification = V5OtaNotification.fromPayload(V5Package.parse(packet).payload!!)
                var success = false
                DebugLog.info(TAG, "ota transferring, $notification")
                randomAccessFile?.close()
                randomAccessFile = RandomAccessFile(otaFilePath, "r")

                var (absOffset, offset) = notification.absoluteOffset to notification.absoluteOffset
                var lenToRead = notification.lengthToRead
                while (isActive) {
                    randomAccessFile!!.seek(absOffset)
                    val data = ByteArray(lenToRead)
                    randomAccessFile!!.read(data)
                    val packets = mutableListOf<V5Package>()
                    // Blocks of 1500 bytes or more are split. Example: 4000 bytes gives maxPacket
                    // = ceil(2.67) = 3 and packets of 1500, 1500 and 1000 bytes at offset,
                    // offset+1500 and offset+3000, with indices 0, 1 and 2. Exactly 1500 bytes
                    // yields one packet tagged (1, 0).
                    if (lenToRead < 1500) {
                        packets += OtaDataCommand(offset, data).toV5Package()
                    } else {
                        // Split the block into packets of at most 1500 bytes
                        val bb = ByteBuffer.wrap(data)
                        var index = 0
                        val maxPacket = ceil(lenToRead.toFloat() / 1500).toInt()
                        while (bb.hasRemaining()) {
                            val remLen = bb.remaining()
                            val len = if (remLen >= 1500) 1500 else remLen
                            val temp = ByteArray(len)
                            bb.get(temp)
                            packets += OtaDataCommand(offset, temp).toV5Package(maxPacket, index)
                            offset += len
                            index++
                        }
                    }

                    packets.forEach {
                        usbCommunication.writeWithLibUsb(it.toBytes())
                    }

                    val response = usbCommunication.readWithLibUsb()!!
                    notification = V5OtaNotification.fromPayload(V5Package.parse(response).payload!!)

                    // Either a percentage of 10000 or more, or a zero length to read, counts as
                    // finished.
                    if (notification.percentage >= 10000 || notification.lengthToRead == 0) {
                        success = true
                        break
                    }

                    // Offsets always restart from the device's latest notification, not from what
                    // was just sent.
                    absOffset = notification.absoluteOffset
                    offset = notification.absoluteOffset
                    lenToRead = notification.lengthToRead

                    val current = notification
                    withContext(Dispatchers.Main) {
                        observer.onTransferPercentage(current.percentage, estimateRemainingTime())
                    }
                }
                success
            } catch (e: Exception) {
                DebugLog.error(TAG, "transfer fail ${e.stackTraceToString()}")
                false
            } finally {
                DebugLog.info(TAG, "finish transfer")
                usbCommunication.writeWithLibUsb(StopOtaCommand().toV5Package().toBytes())
                randomAccessFile?.close()
            }
        }
    }

    /**
     * Sends the USB stop command on the transfer thread, then disables the OTA path over whichever
     * link is connected.
     */
    private suspend fun stopOta() {
        withContext(transferDispatcher) {
            usbCommunication.writeWithLibUsb(StopOtaCommand().toV5Package().toBytes())
        }
        device.setDevInfoFeat(arrayOf<IV5Write>(V5PrepareOtaPath(false)), device.isBrEdrConnected())
    }

    /**
     * The order matters. stopOta needs transferDispatcher, so the dispatcher is closed after it.
     * The scope is cancelled last because this coroutine itself runs in it.
     */
    fun exit() {
        DeviceScanManager.stopScan(context, false)
        launch {
            stopOta()
            usbCommunication.release()
            stopInstallMonitor()
            randomAccessFile?.close()
            transferDispatcher.close()
            this@PartyBandOtaTask.cancel()
        }
    }

    /**
     * Ignored unless the state is Idle. Every failure branch returns to Idle with its own error,
     * so the flow can be started again afterwards.
     */
    fun startFlow() {
        DebugLog.info(TAG, "start ota flow,the new firmware is: ${firmware?.version}, device version is: ${device.getFirmwareVersion()}, device ble address is: ${device.getBleAddress()}")
        if (state != PartyBandOtaState.Idle) {
            DebugLog.info(TAG, "The OTA process is being executed")
            return
        }

        transferJob = launch {
            updateState(PartyBandOtaState.BleConnChecking)
            DebugLog.info(TAG, "start ble connect checking.")
            if (!checkBleConnection()) {
                DebugLog.error(TAG, "ota failed,ble connect failed")
                updateState(PartyBandOtaState.Idle, PartyBandOtaError.BleConnctFail)
                return@launch
            }

            updateState(PartyBandOtaState.ModeSwitching)
            DebugLog.info(TAG, "start iap2 checking.")
            // A device already on the target version only needs the final verification
            if (isCircleUpdate || !TextUtils.equals(device.getFirmwareVersion(), firmware?.version)) {
                try {
                    val isBrEdr = device.isBrEdrConnected()
                    // Reads the current OTA-path feature over GATT when BR/EDR is not connected,
                    // and over the BR/EDR session otherwise. A missing session or a query error
                    // yields null.
                    val currentPath = if (!isBrEdr) {
                        device.getGattSession()?.let { session ->
                            try {
                                val featId = v5ClzDevInfoFeatIDMap[V5PrepareOtaPath::class]!!
                                session.syncSendCommand(FeatureQueryCommand(listOf(featId)), defaultDevInfoFeatParser())
                                    .resp?.firstOrNull() as? V5PrepareOtaPath
                            } catch (e: Exception) {
                                LazyLog.error("V5GattSession") {
                                    "parse device info feature data exception ${e.stackTraceToString()}"
                                }
                                null
                            }
                        }
                    } else {
                        device.getBrEdrSession()?.let { session ->
                            try {
                                val featId = V5DevInfoFeatID.entries.firstOrNull {
                                    it.payloadClz == V5PrepareOtaPath::class
                                }!!
                                session.syncSendCommand(FeatureQueryCommand(listOf(featId)), defaultDevInfoFeatParser())
                                    .resp?.firstOrNull() as? V5PrepareOtaPath
                            } catch (e: Exception) {
                                DebugLog.error("V5BaseBrEdrSession",
                                    "parse device info feature data exception ${V5PrepareOtaPath::class},${e.stackTraceToString()}")
                                null
                            }
                        }
                    }

                    // A null currentPath throws here and is reported as PrepareOtaPathFail.
                    val enabled = currentPath!!.enable
                    // Only when the path is off is it switched on and the device's confirmation
                    // awaited.
                    if (!enabled) {
                        device.setDevInfoFeat(arrayOf<IV5Write>(V5PrepareOtaPath(true)), device.isBrEdrConnected())
                        val prepared = device.awaitDevInfo<V5PrepareOtaPath>()
                        if (prepared?.enable != true) {
                            throw Exception("prepare ret is wrong")
                        }
                        if (!usbCommunication.findUsbDevice()) {
                            // Wait until the device shows up on USB
                            withTimeoutOrNull(15000L) {
                                // Replacing transferCompletion lets onUsbStateChanged(true) end
                                // this wait. A 15 s timeout is not an error here, because
                                // findUsbDevice below decides.
                                val attached = CompletableDeferred<Unit>()
                                transferCompletion = attached
                                attached.await()
                            }
                        }
                    }
                } catch (e: Exception) {
                    DebugLog.error(TAG, "prepare ota path failed ${e.stackTraceToString()}")
                    updateState(PartyBandOtaState.Idle, PartyBandOtaError.PrepareOtaPathFail)
                    return@launch
                }

                DebugLog.info(TAG, "start find usb device.")
                updateState(PartyBandOtaState.USBPreparing)
                if (!usbCommunication.findUsbDevice()) {
                    DebugLog.error(TAG, "ota failed,Can Not Find Device")
                    updateState(PartyBandOtaState.Idle, PartyBandOtaError.CanNotFindUsbDevice)
                    return@launch
                }

                DebugLog.info(TAG, "start find auth usb device.")
                if (!usbCommunication.checkAndRequestPermission()) {
                    DebugLog.error(TAG, "ota failed,No usb Permission")
                    updateState(PartyBandOtaState.Idle, PartyBandOtaError.NoUsbPermission)
                    return@launch
                }

                DebugLog.info(TAG, "start open usb device.")
                if (!usbCommunication.openDevice()) {
                    DebugLog.error(TAG, "ota failed,Open Device Fail")
                    updateState(PartyBandOtaState.Idle, PartyBandOtaError.OpenUsbDeviceFail)
                    return@launch
                }

                // A failure to switch the alternate setting is reported with the same error as a
                // failed open.
                if (!usbCommunication.switchAlternateSetting(1)) {
                    DebugLog.error(TAG, "ota failed,switch usb altsetting fail.")
                    updateState(PartyBandOtaState.Idle, PartyBandOtaError.OpenUsbDeviceFail)
                    return@launch
                }

                updateState(PartyBandOtaState.NetWorkChecking)
                DebugLog.info(TAG, "start network confirm.")
                // Asked even when an offline file will be used. A false answer aborts before any
                // download.
                if (!observer.onDownloadNetworkConfirm(isWiFiConnected())) {
                    DebugLog.error(TAG, "ota failed,download fail Because the network confirm failed")
                    updateState(PartyBandOtaState.Idle, PartyBandOtaError.ConfirmNetworkFail)
                    return@launch
                }

                updateState(PartyBandOtaState.Downloading)

                DebugLog.info(TAG, "start downloading.")
                // A non-empty offline path takes precedence and skips the download and its MD5
                // check.
                val path = if (offlineOtaFilePath.isNullOrEmpty()) {
                    downloadFirmware()
                } else {
                    offlineOtaFilePath
                }

                if (path.isNullOrEmpty()) {
                    DebugLog.error(TAG, "ota failed,download fail")
                    updateState(PartyBandOtaState.Idle, PartyBandOtaError.DownloadFail)
                    return@launch
                }

                updateState(PartyBandOtaState.Transferring)

                DebugLog.info(TAG, "start transfer.")
                if (!startTransfer(path)) {
                    DebugLog.error(TAG, "ota failed,Transfer Fail")
                    updateState(PartyBandOtaState.Idle, PartyBandOtaError.TransferFail)
                    return@launch
                }

                updateState(PartyBandOtaState.Installing)

                DebugLog.info(TAG, "start install.")
                if (!startInstall()) {
                    DebugLog.error(TAG, "ota failed,Install Fail")
                    updateState(PartyBandOtaState.Idle, PartyBandOtaError.InstallFail)
                    return@launch
                }
            }

            // Reached both after a successful install and when the version already matched, so
            // both paths end with a BR/EDR reconnect.
            DebugLog.info(TAG, "install success with ble broadcast. start reconnect to ble.")
            updateState(PartyBandOtaState.Verifying)
            if (!device.syncBrEdrConnectWithTimeout(context)) {
                DebugLog.error(TAG, "ota failed,reconnect fail")
                updateState(PartyBandOtaState.Idle, PartyBandOtaError.VerifyFail)
                return@launch
            }

            DebugLog.info(TAG, "ota success!!!")
            updateState(PartyBandOtaState.Idle)
        }
    }

    /**
     * On attach, completes whichever deferred is current: startFlow's wait or the one set by
     * startTransfer. On detach, closes the firmware file. Only during Transferring does it cancel
     * the whole flow and report TransferFail.
     */
    private fun onUsbStateChanged(attached: Boolean) {
        if (attached) {
            transferCompletion?.complete(Unit)
        } else {
            randomAccessFile?.close()
            if (state == PartyBandOtaState.Transferring) {
                transferJob?.cancel()
                updateState(PartyBandOtaState.Idle, PartyBandOtaError.TransferFail)
            }
        }
    }
}
