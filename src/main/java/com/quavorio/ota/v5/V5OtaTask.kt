/*
 * Runs one firmware update for a device session as a coroutine flow. startFlow checks the link and
 * takes a local image or a downloaded image whose MD5 matches. It then streams the image in
 * device-driven chunks on a dedicated thread, waits for the device to reboot and reconnect, and
 * compares its reported version with the target. State and progress reach the caller only through
 * the observer, and each checked failure in the flow ends at Idle with an error. While the device
 * reboots, a ticker job reports estimated progress until checkForFWVersion cancels it and
 * completes installDeferred. exit tears everything down, and the task cannot be restarted after
 * that.
 */
package com.quavorio.ota.v5

import android.annotation.SuppressLint
import android.content.Context
import app.productconfig.ProductConfigHelper
import app.v5.FeatureQueryCommand
import app.v5.V5DevInfoFeatParser
import bluetooth.Md5Utils
import com.blankj.utilcode.util.Utils
import com.quavorio.connect.syncBrEdrConnectWithTimeout
import com.quavorio.connect.syncInsecureGattConnectWithTimeout
import com.quavorio.connect.disconnectBrEdr
import com.quavorio.connect.syncWaitV5BleOnline
import com.quavorio.connect.syncWaitV5DeviceOnlineAndLEReconnectWithTimeout
import com.quavorio.discover.DeviceStore
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.download.DownloadSetQueue
import com.quavorio.log.DebugLog
import com.quavorio.log.DebugLog2
import com.quavorio.v5protocol.bean.devinfofeat.V5DevInfoFeatID
import com.quavorio.v5protocol.bean.devinfofeat.V5FirmwareVersion
import com.quavorio.v5protocol.bean.devinfofeat.V5PrepareOtaPath
import com.quavorio.v5protocol.bean.devinfofeat.v5ClzDevInfoFeatIDMap
import com.ralteto.one.configuration.model.Firmware
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext

/**
 * Implements CoroutineScope by handing back its private scope's context, so every launch here runs
 * on Dispatchers.Main and cancelling the task cancels every job it started.
 */
class V5OtaTask(
    device: V5DeviceSession<*>,
    internal val firmware: Firmware?,
    private val isCircleUpdate: Boolean,
    private val observer: V5OtaObserver,
    internal val offlineOtaFilePath:String? //离线升级文件地址
) : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
    /**
     * The handler only logs, so an exception escaping a launched job leaves state unchanged and
     * the observer is not told.
     */
    private val scope = CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
        DebugLog.error(TAG, "coroutine exception ${throwable.stackTraceToString()}")
    })
    /**
     * Replaced by checkBleConnection and after the reboot in syncInstallWaiting, so later steps
     * and exit act on the latest session rather than the one passed in.
     */
    private lateinit var device: V5DeviceSession<*>
    private var otaFile: RandomAccessFile? = null
    private var installJob: Job? = null
    private var installDeferred: CompletableDeferred<Boolean>? = null
    private var startFlowJob: Job? = null
    /**
     * The Lazy is kept separately so exit can ask isInitialized() and close the thread only if a
     * transfer created it, instead of creating a thread just to close it.
     */
    private val dispatcherLazy = lazy { createDispatcher() }
    private val dispatcher by dispatcherLazy

    private val otaDir by lazy { createOtaDir() }
    /**
     * Built from the firmware MD5 and version: md5 "abc" and version "1.2" give "abc_1.2.bin", so
     * a cached download is tied to exactly that image.
     */
    private val fileName by lazy { buildFileName() }


    /**
     * Baseline for computeRemainMillis: a time of 0 means no sample yet, and a remaining time of
     * -1 means no estimate.
     */
    private var lastProgressTimeMillis: Long = 0
    private var lastProgressPercentage = 0
    private var lastRemainMillis: Long = -1

    @Volatile
    private var state: V5OtaState = V5OtaState.Idle

    /**
     * Shared by the transfer (device percentage / 100) and the install ticker (0..100), and read
     * by computeRemainMillis for its estimate.
     */
    internal var installPercentage = 0


    init {
        this.device = device
        // Runs after the property initializers, so the lazy otaDir and fileName can be evaluated
        // here.
        cleanOldFiles()
    }

    private fun setState(newState: V5OtaState, error: V5OtaError? = null) {
        // A repeat of the current state without an error is dropped, so observers are called
        // only on a real change or when an error has to be reported.
        if (newState == state && error == null) return
        state = newState
        observer.onStateChanged(newState, error)
    }

    private suspend fun checkBleConnection(): Boolean {
        // Looks the session up again by uuid because the stored one may be stale. A miss or a
        // non-V5 result fails before any connect attempt.
        device = DeviceStore.findByUuid(device.uuid.orEmpty()) as? V5DeviceSession<*>
            ?: run {
                DebugLog.debug(TAG, "checkBleConnection fail. cannot find device.")
                return false
            }
        return device.syncInsecureGattConnectWithTimeout(Utils.getApp())

    }

    /**
     * check for the FW version
     */
    @SuppressLint("MissingPermission")
    private suspend fun checkForFWVersion(targetVersion: String, newDevice: V5DeviceSession<*>,protocol:Int,context: Context) {
        DebugLog.debug(TAG, "checkForFWVersion() >>> waiting for device to be ready...")
        // 等待5秒，确保设备已经连接
        delay(5000)
        DebugLog.debug(TAG, "checkForFWVersion() >>> device connection state - isGattConnected: ${newDevice.isBtBonded()}, isBrEdrConnected: ${newDevice.isBtBusy()}")

        DebugLog.debug(TAG, "checkForFWVersion() >>> requesting firmware version on protocol[$protocol]...")
        // Protocol 1 reads over BR/EDR and any other value reads over GATT. Each read makes up to
        // three attempts.
        var fwVersion = newDevice.readFirmwareVersionWithRetry(isBredrConnected = protocol == 1)
        // Recovery runs only for BR/EDR and only when a BR/EDR session object exists: disconnect,
        // pause 300 ms, reconnect, then read once more with its own three attempts.
        if (fwVersion?.version.isNullOrEmpty() && protocol == 1) {
            DebugLog.warn(TAG, "checkForFWVersion() >>> BR/EDR read returned empty, checking if bluetoothGatt is null")
            // 检查 BR/EDR session 是否存在
            val brEdrSession = (newDevice.btDevice as? BaseBTDevice<*, *>)?.brEdrSession
            if (brEdrSession != null) {
                DebugLog.warn(TAG, "checkForFWVersion() >>> BR/EDR session exists, forcing reconnect")
                newDevice.disconnectBrEdr()
                delay(300)

                val ok = newDevice.syncBrEdrConnectWithTimeout(context)
                if (!ok) {
                    DebugLog.error(TAG, "checkForFWVersion() >>> BR/EDR reconnect failed, firmware version remains null")
                } else {
                    DebugLog.warn(TAG, "checkForFWVersion() >>> BR/EDR reconnected, retrying firmware read")
                    // reconnect success: retry once immediately
                    fwVersion = newDevice.readFirmwareVersionWithRetry(isBredrConnected = true)
                }
            }
        }
        DebugLog.debug(TAG, "checkForFWVersion() >>> fwVersion response: ${fwVersion?.version}")
        DebugLog.debug(TAG, "checkForFWVersion() >>> newDevice.firmwareVersion: ${newDevice.deviceAddress}")
        DebugLog.debug(TAG, "checkForFWVersion() >>> targetVersion: $targetVersion")
        // The ticker is stopped before the result is known, so the outcome below is the only
        // verification result reported on this path.
        finishInstallCheck()
        installDeferred?.complete(true)

        // 确保版本号不为 null，如果为 null 则使用设备返回的版本或者默认版本
        val actualVersion = fwVersion?.version ?: newDevice.deviceAddress ?: "0.0.0.0.0"
        
        if (actualVersion.isNullOrEmpty()) {
            DebugLog.error(TAG, "checkForFWVersion() >>> FAILED: firmware version is null, connection may have failed")
            setState(V5OtaState.Idle, V5OtaError.VerifyFail)
            return
        }
        
        val result = Tools.compareVersionStrings(
            actualVersion, targetVersion
        )
        DebugLog.debug(TAG, "checkForFWVersion() >>> version comparison result: $result (0 = equal)")
        // Only an exact match counts as success. A version that is higher or lower than the target
        // both give VerifyFail.
        if (result != 0) {
            DebugLog.error(TAG, "checkForFWVersion() >>> FAILED: version mismatch - actual[$actualVersion] != target[$targetVersion]")
            setState(V5OtaState.Idle, V5OtaError.VerifyFail)
        } else {
            DebugLog.info(TAG, "checkForFWVersion() >>> SUCCESS: version verified - actual[$actualVersion] == target[$targetVersion]")
            DebugLog.debug(TAG, "OTA SUCCESS!!!")
            setState(V5OtaState.Idle, null)
        }
    }


    private fun cleanOldFiles() {
        // Every file in the OTA folder except the current image name and the offline path is
        // marked with deleteOnExit, so removal waits until the VM exits.
        otaDir.listFiles()?.forEach { file ->
            if (file.name != fileName && file.name != offlineOtaFilePath) file.deleteOnExit()
        }
    }

    /**
     * The network and disk work runs on IO, while the state change goes to Main because observers
     * are called there.
     */
    private suspend fun download(): String? = withContext(Dispatchers.IO) {
        withContext(Dispatchers.Main) {
            setState(V5OtaState.Downloading)
        }
        val url =
            ProductConfigHelper.getOtaBaseUrl(device.deviceId!!) + firmware?.path
        var localFile = File(otaDir, fileName)
        DebugLog2.debug(TAG) { "start download firmware from server, url: $url, local path: ${localFile.absolutePath}" }
        // Any download error is rethrown as a generic exception. The caller only tells success
        // from failure.
        runCatching {
            DownloadSetQueue.downloadAsFile(url, localFile.absolutePath, null, false)
        }.onFailure {
            throw Exception("http download fail")
        }
        val fileMd5 = Md5Utils.getFileMd5(localFile.absolutePath)
        // The comparison ignores case, so upper- and lower-case hex digests match.
        if (!fileMd5.equals(firmware?.md5, ignoreCase = true)) {
            localFile.deleteOnExit()
            throw Exception("check md5 fail")
        }
        return@withContext localFile.absolutePath
    }

    /**
     * Only stops the ticker. installDeferred is completed separately by checkForFWVersion.
     */
    private fun finishInstallCheck() {
        DebugLog.debug(TAG, "finishInstallCheck called")
        installJob?.cancel()

    }

    private fun getTotalRemainMillis(): Long {
        // maxIdleTime is scaled by 1000: 300 gives 300000 ms. With no deviceId or no configured
        // value, the wait is 10 minutes.
        var maxRebootMins = device.deviceId?.let { ProductConfigHelper.getMaxIdleTime(it) }
        DebugLog.debug(TAG, "getTotalRemainMills>>>> maxRebootMins:$maxRebootMins")
        return if (maxRebootMins != null) maxRebootMins * 1000L else (10 * 60 * 1000L)
    }


    /**
     *  计算升级计算
     */
    private fun launchInstallPercentageUpdateJob() {
        // Cancelling first keeps at most one ticker alive, so two loops never write
        // installPercentage at once.
        installJob?.cancel()
        // Runs 101 ticks (0..100). Each tick waits maxIdleTime*1000/100 ms, so 300 gives 3000 ms
        // per tick and about 300 s in all. After the last tick it waits for the version check,
        // which cancels it first.
        installJob = launch {
            for (i in 0..100) {
                installPercentage = i
                observer.onInstallPercentage(i, computeRemainMillis())
                // The interval is read from config on every tick rather than fixed once when the
                // loop starts.
                val interval =
                    (ProductConfigHelper.getMaxIdleTime(device.deviceId ?: "") * 1000L) / 100
                delay(interval)

            }
            installDeferred?.await()
            setState(V5OtaState.Idle, V5OtaError.VerifyFail)
        }
    }

    private fun createOtaDir() = File(Utils.getApp().filesDir, "V5PortableFirmware").let {
        if (!it.exists()) it.mkdir()
        it
    }

    private fun buildFileName() = "${firmware?.md5}_${firmware?.version}.bin"


    /**
     * Makes up to retryTimes attempts with a pause only between them. The defaults give 3 attempts
     * and at most 2 × 1500 = 3000 ms of pauses. It returns null if every attempt comes back empty.
     */
    private suspend fun V5DeviceSession<*>.readFirmwareVersionWithRetry(
        isBredrConnected:Boolean,
        retryTimes: Int = 3, retryGapMs: Long = 1_500L
    ): V5FirmwareVersion? {
        repeat(retryTimes) { idx ->
            var firmwareVersion: V5FirmwareVersion? = null
            if (isBredrConnected) {
                // A missing transport session, an exception or a reply without a version all count
                // as an empty attempt. The BR/EDR branch finds the feature ID by scanning entries,
                // and the GATT branch uses the class map.
                getBrEdrSession()?.let { brEdrSession ->
                    try {
                        // The !! throws inside the try, so a missing entry is logged and treated
                        // like an empty reply.
                        val clsPayload = V5DevInfoFeatID.entries.firstOrNull { it.payloadClz == V5FirmwareVersion::class }!!
                        val cmd = FeatureQueryCommand(listOf(clsPayload))
                        var response = brEdrSession.syncSendCommand(cmd, V5DevInfoFeatParser.parser)
                        firmwareVersion = response.resp?.firstOrNull() as? V5FirmwareVersion
                    } catch (e: Exception) {
                        DebugLog.error("V5BaseBrEdrSession", "parse device info feature data exception ${V5FirmwareVersion::class},${e.stackTraceToString()}")
                    }
                }
            } else {
                getGattSession()?.let { gattSession ->
                    try {
                        val clsPayload = v5ClzDevInfoFeatIDMap[V5FirmwareVersion::class]!!
                        val cmd = FeatureQueryCommand(listOf(clsPayload))
                        var response = gattSession.syncSendCommand(cmd, V5DevInfoFeatParser.parser)
                        firmwareVersion = response.resp?.firstOrNull() as? V5FirmwareVersion
                    } catch (e: Exception) {
                        DebugLog2.error("V5GattSession") { "parse device info feature data exception ${V5FirmwareVersion::class},${e.stackTraceToString()}" }
                    }
                }
            }
            if (!firmwareVersion?.version.isNullOrEmpty()) return firmwareVersion

            DebugLog.warn(
                TAG,
                "readFirmwareVersionWithRetry() >>> empty response, transport=${if (isBredrConnected) "BREDR" else "LE"}, retry=${idx + 1}/$retryTimes"
            )

            if (idx < retryTimes - 1) {
                delay(retryGapMs)
            }
        }
        return null
    }

    private suspend fun startInstall(): Boolean {
        // A fresh deferred is created before the ticker starts, so the ticker's await and
        // checkForFWVersion's complete refer to the same object. The returned value is not read by
        // syncInstallWaiting.
        installDeferred = CompletableDeferred<Boolean>()
        launchInstallPercentageUpdateJob()
        DebugLog.debug(
            TAG,
            "startInstall , otaRebootTimeout :  ${ProductConfigHelper.getMaxIdleTime(device.deviceId.orEmpty())}"
        )
        return false
    }

    /**
     * Runs on the single OTA thread so file reads and sends stay ordered. It returns true only
     * when the device reports completion.
     */
    private suspend fun startTransfer(otaFilePath: String): Boolean = withContext(dispatcher) {
        try {
            withContext(Dispatchers.Main) {
                setState(V5OtaState.Transferring)
            }
            // Closes any handle left from an earlier run before opening the image again.
            otaFile?.close() // 关闭旧文件
            otaFile = RandomAccessFile(otaFilePath, "r")
            DebugLog.debug(TAG, "OTA File Size : ${otaFile?.length()}")
            val fileLen = otaFile?.length()
            if (fileLen == null) {
                DebugLog2.error(TAG) { "startTransfer() >>> fileStream length is null" }
                return@withContext false
            }
            val fileLength = fileLen

            // 根据设备连接状态判断使用BR/EDR还是LE协议传输OTA
            val isBrEdrConnected = device.isBtBusy()
            val basebtDevice = device.btDevice as? BaseBTDevice<*, *>
            // Only logged. It does not affect the transfer.
            val isLeAudioON = basebtDevice?.isA2dpConnected() == true
            DebugLog.debug(TAG, "OTA transport:isBrEdrConnected=$isBrEdrConnected, isLeAudioActive=$isLeAudioON")

            var otaRet = device.startOta(fileLength, isBrEdrConnected)
            if (otaRet == null) {
                DebugLog2.error(TAG) { "startTransfer() >>> startOTA failed, no response from device" }
                return@withContext false
            }
            DebugLog.debug(TAG, "ota transferring, $otaRet")

            // The device answers startOta with the offset it wants next, so a transfer can resume
            // at a point other than zero.
            var curOffset = otaRet.absoluteOffset
            val newInputFileLen = otaFile?.length() ?: 100L
            DebugLog.debug(TAG, "ota newInputFileLen, $newInputFileLen")
            var isTransferSuccessful = false
            // Chunk size in bytes. With a 1000-byte file and the device asking for offset 960,
            // remainingBufferSize is 40 and a 40-byte array is read.
            val DEFAULT_BYTE_SIZE = 240

            while (isActive) {// 协程处于非活动状态，跳出 while 循环
                val offset = newInputFileLen - curOffset
                // If the device asks for data at or past the end of the file without signalling
                // completion, the transfer counts as failed.
                if (offset <= 0) {
                    isTransferSuccessful = false
                    break
                }
                // Move the file pointer to the desired start position
                otaFile!!.seek(curOffset)

                // Calculate the number of bytes to read, which should not exceed the file's remaining bytes
                val remainingBufferSize = offset.toInt()
                val byteArray = if (remainingBufferSize > DEFAULT_BYTE_SIZE) ByteArray(DEFAULT_BYTE_SIZE) else {
                    ByteArray(remainingBufferSize)
                }
                DebugLog.debug(TAG, "ota remainingBufferSize = $remainingBufferSize  , otaBinaryData = $byteArray")

                // Read data from the specified position
                otaFile!!.read(byteArray)
                // Wrap as ByteBuffer for sending
                val buf = ByteBuffer.wrap(byteArray)
                DebugLog.debug(TAG, "ota transferring buffer remaining ${buf.remaining()}")
                // Copies the wrapped bytes into a new array of the same length, which holds the
                // same content as byteArray.
                val byteRead = ByteArray(buf.remaining())
                buf[byteRead]
                val ret = device.sendOtaData(curOffset, byteRead, isBrEdrConnected)
                if (ret == null) {
                    DebugLog2.error(TAG) { "startTransfer() >>> syncSendOTAData failed, no response from device" }
                    return@withContext false
                }
                DebugLog.debug(TAG, "ota transferring, $ret")
                // The percentage is in hundredths: 10000 means 100%. A lengthToRead of 0 also ends
                // the transfer successfully.
                if (ret.percentage >= 10000 || ret.lengthToRead == 0) {
                    isTransferSuccessful = true
                    break
                }
                // The next offset comes from the device rather than curOffset plus the chunk size,
                // so the device decides whether to resend, skip or continue.
                curOffset = ret.absoluteOffset
                withContext(Dispatchers.Main) {
                    // For example, 4567 becomes 45. The observer is called on Main.
                    installPercentage = ret.percentage / 100
                    observer.onTransferPercentage(installPercentage, computeRemainMillis())
                }
                DebugLog.debug(TAG, "ota newInputFileLen: $newInputFileLen and offset : $curOffset")
            }
            isTransferSuccessful
        } catch (e: Exception) {
            DebugLog.error(TAG, "transfer fail ${e.stackTraceToString()}")
            false
        } finally {
            DebugLog.debug(TAG, "finish transfer")
            // Runs on every exit path, so the image handle is released whether the transfer
            // succeeded or not.
            otaFile?.close()
        }
    }

    private fun prepareOtaPath() {
        // Sent without waiting for a reply, over BR/EDR when isBtBusy() is true and otherwise over
        // LE. It is called only from exit.
        device.asyncSetDevInfoFeat(arrayOf(V5PrepareOtaPath(enable = false)), isBredrConnected = device.isBtBusy())
    }

    private suspend fun syncInstallWaiting(
        context: Context,
        uuid: String,
        targetVersion: String,
        protocol:Int
    ) {
        DebugLog.debug(
            TAG,
            "syncInstallWaiting() >>> prepare uuid[$uuid], targetVersion[$targetVersion], protocol[$protocol]"
        )
        // The ticker starts first, then a fixed 40 s pause lets the device go down before any
        // reconnect wait begins.
        startInstall()
        val interval = 40L * 1000
        delay(interval)
        // The reconnect timeout comes from config: a maxIdleTime of 300 gives 300000 ms.
        val interval2 = getTotalRemainMillis()
        val otaFirstDelayTime = interval2
        DebugLog.debug(
            TAG,
            "syncInstallWaiting() >>> rebootTime[$otaFirstDelayTime], target version[$targetVersion]"
        )

        setState(V5OtaState.Verifying)
        var newDevice:V5DeviceSession<*> ?=null
        // Devices without BLE control on BT wait for BLE to come back. The others wait for the
        // device and a reconnect on the given protocol.
        if (!ProductConfigHelper.supportsBleControlOnBt(device.deviceId)){
            DebugLog2.debug(TAG){ "syncInstallWaiting() >>> syncWaitBleOnline" }
            newDevice = syncWaitV5BleOnline(uuid, context,otaFirstDelayTime)
        }else{
            DebugLog2.debug(TAG){ "syncInstallWaiting() >>> syncWaitV5DeviceOnlineAndA2DPReconnectWithTimeout" }
            newDevice = uuid.syncWaitV5DeviceOnlineAndLEReconnectWithTimeout(protocol, context, otaFirstDelayTime)
        }

        if (newDevice == null) {
            DebugLog.error(
                TAG,
                "syncInstallWaiting() >>> timeout waiting device reconnect on protocol[$protocol]"
            )
            setState(V5OtaState.Idle, V5OtaError.VerifyFail)
            return
        }

        DebugLog.debug(
            TAG,
            "syncInstallWaiting() >>> try to connect gatt with device on protocol[$protocol]:\n${newDevice}"
        )
        // Protocol 1 needs BR/EDR and 2 needs GATT. Any other value skips connecting and goes
        // straight to the version check.
        if (protocol == 1) {
            // 尝试BR/EDR连接
             if (!newDevice.syncBrEdrConnectWithTimeout(context)) {
                DebugLog.error(TAG, "syncInstallWaiting() >>> timeout connect BR/EDR")
                setState(V5OtaState.Idle, V5OtaError.VerifyFail)
                return
            }
        } else if (protocol == 2) {
            DebugLog.debug(TAG, "syncInstallWaiting() >>> syncInsecureGattConnectWithTimeout")
            if (!newDevice.syncInsecureGattConnectWithTimeout(Utils.getApp())) {
                DebugLog.error(TAG, "syncInstallWaiting() >>> timeout connect Gatt")
                setState(V5OtaState.Idle, V5OtaError.VerifyFail)
                return
            }
            DebugLog.debug(TAG, "syncInstallWaiting() >>> Gatt connected successfully")
        }
        // The post-reboot session replaces the old one so exit talks to the live connection.
        device =  newDevice

        checkForFWVersion(targetVersion, newDevice,protocol,context)
    }


    /*-------Tools-------*/


    private fun createDispatcher() = newSingleThreadContext("v5OtaCtx_${device.uuid}")

    /**
     * 剩余时间
     */
    private fun computeRemainMillis(): Long {
        // The first call records a baseline and returns -1. Later calls move the baseline only
        // when the percentage changes, so repeated equal values return the last estimate. A drop,
        // such as 99 from the transfer followed by 0 from the ticker, gives -1.
        val now = System.currentTimeMillis()
        //如果是第一次执行即时为0
        return if (lastProgressTimeMillis == 0L) {
            lastProgressTimeMillis = now
            lastProgressPercentage = installPercentage
            -1
        } else {
            //毫秒
            val prdPerMilli = now - lastProgressTimeMillis
            //还剩多少未完成
            val leftPercentage = 100 - installPercentage
            // Estimates the rest from the time taken by the last percentage change, e.g. 40% done
            // with 3000 ms for the previous 1% gives 60 * 3000 = 180000 ms.
            val donePercentage = installPercentage - lastProgressPercentage
            if (donePercentage != 0) {
                lastRemainMillis = if (donePercentage > 0) leftPercentage * prdPerMilli / donePercentage else -1
                lastProgressTimeMillis = now
                lastProgressPercentage = installPercentage
            }
            lastRemainMillis
        }
    }


    fun exit() {
        // Runs on Main: tells the device about the OTA path, stops the ticker, closes the file and
        // cancels the task's scope. cancel() does not interrupt this non-suspending block, so the
        // dispatcher close after it still runs. Later launches on this task do nothing.
        launch {
            prepareOtaPath()
            finishInstallCheck()
            otaFile?.close()
            this@V5OtaTask.cancel()
            if (dispatcherLazy.isInitialized()) dispatcher.close()
        }
    }

    /**
     * 启动OTA
     */
    fun startFlow(context: Context) {
        DebugLog.debug(
            TAG,
            "start ota flow,the new firmware is: ${firmware?.version}, device version is: ${device.deviceAddress}, device ble address is: ${device.btAddress}"
        )
        // Refuses to start unless the task is Idle and no earlier flow job is still active.
        if (state!= V5OtaState.Idle || startFlowJob?.isActive == true) {
            DebugLog.debug(TAG, "The OTA process is being executed")
            return
        }
        // Steps run in order and stop at the first failure: link check, image, transfer, then
        // install wait and version check.
        startFlowJob = launch {
            if (!checkBleConnection()) {
                setState(V5OtaState.Idle, V5OtaError.TransferFail)
                return@launch
            }
            // An offline path skips both the download and the MD5 check.
            val otaFilePath = offlineOtaFilePath ?: runCatching { download() }.getOrNull()
            if (otaFilePath == null) {
                setState(V5OtaState.Idle, V5OtaError.DownloadFail)
                return@launch
            }
            if (!startTransfer(otaFilePath)) {
                setState(V5OtaState.Idle, V5OtaError.TransferFail)
                return@launch
            }
            setState(V5OtaState.Installing)
            // The protocol is chosen before the reboot: 1 when isBtBusy() is true, else 2. The
            // target is the firmware version, or an empty string with no firmware.
            syncInstallWaiting(
                context,
                device.uuid.orEmpty(),
                firmware?.version.orEmpty(),
                if (device.isBtBusy()) 1 else 2
            )
        }
    }

    companion object {
        private const val TAG = "V5OtaTask"
    }
}
