/*
 * Finds a USB dongle by the configured PID and VID hex strings, obtains permission, opens it
 * through LibUsb, then reads mic status records from it or runs a firmware update over its bulk
 * endpoints. initManager must run first: it stores the identifiers and file path, registers the
 * broadcast receivers and starts the connection check, whose success moves the shared state to
 * USBPrepared. Reading info, custom commands and startOTA all require that state and share the
 * single connection field. The OTA flow sends the file in numbered chunks, each answered by a
 * status packet, then waits for the device to come back through a USB broadcast before it
 * completes the install result. It then reads the info again and compares the dongle version with
 * remoteVer. Blocking LibUsb transfers run on a fresh single-thread context per operation, and
 * most callbacks are posted to the main thread.
 */
package com.quavorio.smartmic

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import app.util.crc.ForwardCrc
import ble.bytes.HexUtils
import com.blankj.utilcode.util.ConvertUtils
import com.quavorio.discover.util.Tools
import com.quavorio.smartmic.base.DfuStatus
import dfu.DfuApplyCommand
import dfu.DfuCancelCommand
import dfu.DfuDataCommand
import dfu.DfuStartCommand
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import protocol.CommandPacket
import android.hardware.usb.UsbManager
import android.os.Build
import app.battery.BatteryInfo2
import com.blankj.utilcode.util.Utils
import com.quavorio.command.calvolin.gatt.aimic.GeneralMicInfo
import com.quavorio.command.calvolin.gatt.ota.RemoteOTAConfig
import com.quavorio.libusb.LibUsb
import com.quavorio.log.DebugLog
import command.StopCommand
import java.nio.ByteBuffer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.Dispatchers
import com.ralteto.one.configuration.impl.runOnMainThread
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 单例：
 * 管理 JaldeTra 麦克风 Dongle 的 USB 连接、信息读取与 OTA 升级
 */
@Suppress("DEPRECATION")
@OptIn(ExperimentalStdlibApi::class)
object JaldeTraMicOTAManagerImpl : CoroutineScope by CoroutineScope(Dispatchers.Default),
    UsbAttachListener {

    //监听USB插拔广播的接收器
    private var usbReceiver = UsbReceiver()

    /**
     * [lastCheckTime] 上次时间
     * [speedFactor] 用于控制OTA过程中的速度因子
     */
    private var lastCheckTime = 0L
    /**
     * speedFactor is the shared progress step. During transfer it holds the last reported percent,
     * and during install it holds the loop index. calculateElapsedTime multiplies the remaining
     * 100 - speedFactor steps by the gap since its previous call. stopCheckAndCloseDevice resets
     * both values to 0.
     */
    private var speedFactor: Int = 0

    /**
     * [devicePid] PID
     * [deviceVid] VID
     * [deviceMid] MID
     * [remoteVer] 要升级的目标版本
     * [localPath] OTA文件的存储全路径
     * [whatsNewBean] 改版日志内容
     */

    lateinit var devicePid: String
        private set
    lateinit var deviceVid: String
        private set
    lateinit var deviceMid: String
        private set
    lateinit var remoteVer: String
        private set
    /**
     * startOTABlock sends the file at this path. Like the other lateinit fields it is set only in
     * initManager, and it must be set before findUsbDevice, the attach callbacks or startOTA read
     * them; reading one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var localPath: String
    lateinit var whatsNewBean: Map<String, RemoteOTAConfig.WhatsNew>
        private set

    /**
     *[permissionDeferred] 控制等待用户授予权限对话框点击后的协程
     */
    private var permissionDeferred: CompletableDeferred<Unit>? = null

    /**
     * 该参数用于控制是否跳过对Dongle及两只麦克风连接状态的校验
     * dongleConnectStatus = jaldeTraDongleConnectStatus
     * micInfo?.jaldeTraMic1Enable && micInfo?.jaldeTraMic2Enable
     *
     * 缺省默认false
     */
    var skipMicCheck = false

    /**
     * 该参数用于控制是否跳过对双手柄麦克风电池的校验
     * mic1BatteryInfo.acWithoutBattery == true || mic1BatteryInfo.isCharging == true || mic1BatteryInfo.batteryLevel >= 30
     * mic2BatteryInfo.acWithoutBattery == true || mic2BatteryInfo.isCharging == true || mic2BatteryInfo.batteryLevel >= 30
     *
     * 缺省默认false
     */
    var skipBatteryCheck = false

    /**
     *[stateCallback] 状态变更回调
     *[rawDataCallback] 接收到的原数据
     *[sendResultCallback] 发送数据后的结果
     */
    var stateCallback: ((USBState, USBError?) -> Unit)? = null
    /**
     * Invoked on the main thread with every non-empty packet readPacket receives, including
     * packets that readExpectedResponse later discards.
     */
    var rawDataCallback: ((ByteArray) -> Unit)? = null
    /**
     * Invoked on the main thread after every bulkWrite, with whether LibUsb returned a
     * non-negative result and the bytes that were written.
     */
    var sendResultCallback: ((Boolean, ByteArray) -> Unit)? = null

    //OTA流程的协程Job
    private var otaJob: Job? = null

    /**
     * [connection] OTA目标设备连接
     */
    private var connection: UsbDeviceConnection? = null

    /**
     * Volatile because changeState writes it from coroutines on Default or Main, while the
     * single-thread I/O contexts and the public checks read it. USBPrepared is the gate for
     * reading info, custom writes and startOTA.
     */
    @Volatile
    private var state: USBState = USBState.Idle

    //SmartMicInfo信息
    val micInfo: GeneralMicInfo = GeneralMicInfo()

    /**
     *[usbCheckJob] 更新麦克风信息的Job协程
     *[installJob]  更新安装进度的Job协程
     */
    private var usbCheckJob: Job? = null
    /**
     * installJob only drives the timed progress display. installCompletion carries the real
     * install result, which is completed by the onDeviceDetached path or by cancelInstall.
     */
    private var installJob: Job? = null

    /**
     *[installCompletion] 安装过程中是否成功安装的pending结果
     */
    private var installCompletion: CompletableDeferred<Boolean>? = null

    /**
     *[usbManager] 系统USB服务
     */
    /**
     *[usbPermissionAction] USB权限请求结果广播的Action
     */
    private val usbManager: UsbManager by lazy { createUsbManager() }
    /**
     * The PendingIntent built in checkAndRequestPermission and the receiver registered in
     * registerPermissionReceiver use this one action string.
     */
    private val usbPermissionAction = Utils.getApp().packageName + ".USB_PERMISSION"

    /**
     * 对权限进行监听
     */
    private val usbPermissionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Completes on any broadcast with this action, whether permission was granted or
            // denied. checkAndRequestPermission then calls hasPermission again to learn the
            // outcome. When no request is waiting, the safe call does nothing.
            permissionDeferred?.complete(Unit)
        }
    }

    private fun createUsbManager(): UsbManager {
        return Utils.getApp().getSystemService(UsbManager::class.java)
    }

    private fun calculateElapsedTime(): Long {
        val currentTime = System.currentTimeMillis()
        // Returns -1 on the first call after a reset (lastCheckTime 0). Otherwise it returns an
        // estimate of the time left in ms: the remaining steps times the gap since the previous
        // call. Example: speedFactor 40 and 500 ms since the last call give (100 - 40) * 500 =
        // 30000. Each call also moves lastCheckTime forward, so the estimate assumes one call per
        // reported step.
        val elapsedTime = if (lastCheckTime == 0L) -1L else (100 - speedFactor) * (currentTime - lastCheckTime)
        lastCheckTime = currentTime
        return elapsedTime
    }

    /**
     * Returns false without writing unless the state is USBPrepared and a connection is open. The
     * write runs on a new dedicated thread, and any throwable becomes false.
     */
    private suspend fun writeCustomMessage(hexContent: String): Boolean {
        DebugLog.debug("MicSmartOTAManager", "writeCustomMessage called")
        if (state != USBState.USBPrepared) {
            DebugLog.error("MicSmartOTAManager", "writeCustomMessage failed,state not correct, state = $state")
            return false
        }
        val conn = connection
        if (conn == null) {
            DebugLog.error("MicSmartOTAManager", "writeCustomMessage failed,conn == null")
            return false
        }
        return try {
            // use closes the dispatcher and its thread after withContext returns, so every call
            // creates and tears down its own thread.
            newSingleThreadContext("JaldeTraOtaCtx_$devicePid").use { ctx ->
                withContext(ctx) {
                    writeCustomMessageBlock(hexContent = hexContent, conn = conn)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Writes to OUT endpoint 0x02 through LibUsb, using the connection's file descriptor; a
     * descriptor of -1 means the connection is closed. Success means a non-negative LibUsb result,
     * and the same value is posted to sendResultCallback.
     */
    internal fun bulkWrite(conn: UsbDeviceConnection, data: ByteArray, timeout: Int = 1000): Boolean {
        if (conn.fileDescriptor == -1) {
            return false  // 如果连接已关闭，可以安全地提前返回
        }
        // 端点 0x02 (OUT)
        val result = LibUsb.bulkTransferWrite(
            conn.fileDescriptor,
            2,
            data,
            data.size,
            timeout
        )
        // The check avoids posting a main-thread task when no listener is set. The callback is
        // read again when the task runs, so clearing it in between drops the report.
        if (sendResultCallback != null) {
            runOnMainThread {
                sendResultCallback?.invoke(result >= 0, data)
            }
        }
        return result >= 0
    }

    private fun changeState(state: USBState, error: USBError?) {
        DebugLog.debug("MicSmartOTAManager", "changeState old.state = ${this.state}, new.state = $state, error = $error")
        // A report whose state equals the current one is dropped together with its error. For
        // example, after initManager sets Idle, a later Idle carrying CanNotFindUsbDevice does not
        // reach stateCallback. The field is updated at once, and the callback is posted to the
        // main thread.
        if (state == this.state) {
            return
        }
        this.state = state
        runOnMainThread {
            stateCallback?.invoke(state, error)
        }
    }

    /**
     * Returns true at once if permission is already held. Otherwise it shows the system request
     * and suspends, with no timeout, until usbPermissionReceiver fires. It then answers from
     * hasPermission.
     */
    private suspend fun checkAndRequestPermission(usbDevice: UsbDevice): Boolean {
        if (!usbManager.hasPermission(usbDevice)) {
            val flags = PendingIntent.FLAG_IMMUTABLE
            val pendingIntent = PendingIntent.getBroadcast(
                Utils.getApp(),
                0,
                Intent(usbPermissionAction),
                flags
            )
            usbManager.requestPermission(usbDevice, pendingIntent)
            //请求权限，并通过deferred等待用户手动授予权限
            val deferred = CompletableDeferred<Unit>()
            // Published in the shared field so usbPermissionReceiver can complete it;
            // stopCheckAndCloseDevice clears the field.
            permissionDeferred = deferred
            deferred.await()
        }
        return usbManager.hasPermission(usbDevice)
    }

    /**
     * 检测设备是否连接
     *
     * @param onStateChanged 状态变更
     */
    private fun checkDongleConnect(onStateChanged: (USBState, USBError?) -> Unit) {
        // Runs on this object's Default scope, and the launched job is not stored in any field.
        this.launch {
            checkDongleConnectBlock(onStateChanged = onStateChanged)
        }
    }

    private fun closeDevice() {
        DebugLog.debug("MicSmartOTAManager", "closeDevice called")
        connection?.let {
            // Calls LibUsb.release with 1, the same first argument openDevice passes to init and
            // switchAlternateSetting, before closing the Android connection. The connection field
            // is nulled even when it was already null.
            LibUsb.release(1)
            it.close()
        }
        connection = null
    }

    /**
     * Ready when powered without a battery, when charging, or when the level is 30 or more. A null
     * batteryLevel counts as 0, so an unknown level without power fails; a level of 25 while not
     * charging also gives false.
     */
    private fun isBatteryReady(batteryInfo: BatteryInfo2): Boolean {
        if (batteryInfo.acWithoutBattery) return true
        if (batteryInfo.isCharging) return true
        if ((batteryInfo.batteryLevel ?: 0) >= 30) return true
        return false
    }

    private fun findUsbDevice(): UsbDevice? {
        val calvoLinDevice = devicePid
        DebugLog.debug("MicSmartOTAManager", "findUsbDevice:calvoLinDevice-> $calvoLinDevice")
        val deviceList = usbManager.deviceList
        return deviceList.toList().find {
            // Each 16-bit ID is rendered as four lowercase hex digits, big-endian, and compared
            // with the configured string ignoring case. productId 4660 becomes "1234", so
            // devicePid must be given as four hex digits without a prefix. The first match is
            // returned, or null if there is none.
            val pidString = ByteBuffer.allocate(2).putShort(it.second.productId.toShort()).array().toHexString()
            val vendorIdString = ByteBuffer.allocate(2).putShort(it.second.vendorId.toShort()).array().toHexString()
            DebugLog.debug("MicSmartOTAManager", "findUsbDevice deviceList.toList().find  pidString = $pidString, vendorIdString = $vendorIdString")
            pidString.equals(devicePid, true)
                    && vendorIdString.equals(deviceVid, true)
        }?.second
    }

    /**
     * Completes a pending install with false so the await in startInstall returns, then stops the
     * progress job. When nothing is pending, both steps are no-ops.
     */
    private fun cancelInstall() {
        installCompletion?.complete(false)
        installCompletion = null
        installJob?.cancel()
        installJob = null
    }

    private fun registerPermissionReceiver(context: Context) {
        // From API 33 a receiver flag is required; the receiver is registered as exported so the
        // permission broadcast sent through the PendingIntent can reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(usbPermissionReceiver, IntentFilter(usbPermissionAction), Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(usbPermissionReceiver, IntentFilter(usbPermissionAction))
        }
    }

    private fun registerUsbReceiver(context: Context) {
        val filter = IntentFilter().apply {
            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        }
        // Adds this object as a UsbReceiver callback, so onDeviceAttached and onDeviceDetached run
        // for attach and detach broadcasts.
        usbReceiver.addCallback(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(usbReceiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(usbReceiver, filter)
        }
    }

    private fun launchInstallPercentageUpdateJob(onInstallPercentage: (Int, Long) -> Unit) {
        // Cancels any previous progress job so that only one ticks at a time.
        installJob?.cancel()
        installJob = launch {
            launchInstallPercentageUpdateJobBlock(onInstallPercentage = onInstallPercentage)
        }
    }

    private fun openDevice(usbDevice: UsbDevice): Boolean {
        try {
            // Returns true without opening anything when a connection already exists, whichever
            // device it belongs to. On the new path, LibUsb is initialised on the descriptor and
            // switched to an alternate setting before connection is published. Any failure is
            // logged and returns false.
            if (connection != null) return true
            val conn = usbManager.openDevice(usbDevice)
            if (conn == null) {
                throw Exception("open device failed")
            } else {
                val ret = LibUsb.init(conn.fileDescriptor, 1)
                if (ret != 0) {
                    throw Exception("LibUsb init failed")
                }
                val ret2 = LibUsb.switchAlternateSetting(1, 1)
                if (ret2 != 0) {
                    throw Exception("LibUsb switchAlternateSetting failed")
                }
                connection = conn
                return true
            }

        } catch (e: Exception) {
            DebugLog.error("MicSmartOTAManager", "openDevice fail ${e.stackTraceToString()}")
            return false
        }
    }

    /**
     * Uses the same guards and per-call thread as writeCustomMessage. The block loops until the
     * state leaves USBPrepared or the coroutine is cancelled, so this call suspends for as long as
     * the dongle stays prepared.
     */
    private suspend fun readAndUpdateSmartMicInfo(onJaldeTraMicInfoUpdate: (GeneralMicInfo) -> Unit): Boolean {
        DebugLog.debug("MicSmartOTAManager", "getAndUpdateSmartMicInfo called")
        if (state != USBState.USBPrepared) {
            DebugLog.error("MicSmartOTAManager", "getSmartMicInfo failed,state not correct, state = $state")
            return false
        }
        val conn = connection
        if (conn == null) {
            DebugLog.error("MicSmartOTAManager", "getSmartMicInfo failed,conn == null")
            return false
        }
        return try {
            newSingleThreadContext("JaldeTraOtaCtx_$devicePid").use { ctx ->
                withContext(ctx) {
                    readAndUpdateSmartMicInfoBlock(conn = conn, onJaldeTraMicInfoUpdate = onJaldeTraMicInfoUpdate)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
    }

    internal fun readExpectedResponse(conn: UsbDeviceConnection, expectCmd: Byte, timeout: Int = 1000): ByteArray? {
        // 最多读 3 次，返回首个以 0xAA 开头且命令字匹配的包
        for (i in 0 until 3) {
            val pktData = readPacket(conn = conn, timeout = timeout)
            if (pktData != null && pktData.size >= 2) {
                if (pktData[0] == 0xAA.toByte() && pktData[1] == expectCmd) {
                    return pktData
                }
            }
        }
        return null
    }

    /**
     * 读取一包（最多 64 字节）：
     * - 不做分包拼接、不做校验/容错
     * - 返回截断到实际长度的 ByteArray；连接已关闭或未读到数据时返回 null
     */
    internal fun readPacket(conn: UsbDeviceConnection, timeout: Int = 1000): ByteArray? {
        if (conn.fileDescriptor == -1) {
            return null  // 如果连接已关闭，可以安全地提前返回
        }
        val buf = ByteArray(64)
        // 端点 0x82 (IN)
        val ret = LibUsb.bulkTransferRead(
            conn.fileDescriptor,
            130,
            buf, 64, timeout
        )
        // ret is the byte count, so a 20-byte read returns a 20-byte copy. A zero or negative
        // LibUsb result gives null.
        val data = if (ret > 0) buf.take(ret).toByteArray() else null
        if (data != null && rawDataCallback != null) {
            runOnMainThread {
                rawDataCallback?.invoke(data)
            }
        }
        return data
    }

    /**
     *
     * 异步方法，用于启动安装过程。
     * @param onInstallPercentage 一个回调函数，用于更新安装进度。它接收两个参数：进度百分比和时间。
     * @return 返回一个布尔值，表示安装是否成功。
     */
    private suspend fun startInstall(onInstallPercentage: (Int, Long) -> Unit): Boolean {
        // A fresh deferred is created before the progress job starts, so the onDeviceDetached path
        // can complete it while the install is running.
        installCompletion = CompletableDeferred()
        launchInstallPercentageUpdateJob(onInstallPercentage = onInstallPercentage)
        // Waits at most 60 * 1000 * 6 = 360000 ms. A null result, from the timeout or from no
        // pending deferred, cancels the install and returns false. The progress job's 101 ticks of
        // 3.6 s take about 363.6 s, slightly longer than this limit.
        val ret = withTimeoutOrNull(60 * 1000 * 6L) { startInstallBlock() }
        return ret ?: run {
            cancelInstall()
            false
        }
    }

    /**
     * 在单线程上下文中向设备传输OTA文件
     */
    private suspend fun startTransfer(otaFilePath: String, onTransferPercentage: (Int, Long) -> Unit): Boolean {
        // Checks only that a connection is open, then runs the transfer on its own single-thread
        // context, which is closed when the block returns.
        DebugLog.debug("MicSmartOTAManager", "startTransfer called")
        val conn = connection
        if (conn == null) {
            DebugLog.debug("MicSmartOTAManager", "startTransfer called, conn == null")
            return false
        }
        return newSingleThreadContext("JaldeTraOtaCtx_$devicePid").use { ctx ->
            withContext(ctx) {
                startTransferBlock(conn = conn, otaFilePath = otaFilePath, onTransferPercentage = onTransferPercentage)
            }
        }
    }

    /**
     * Nothing is sent when no connection is open, and the bulkWrite result is ignored.
     */
    private fun sendStopCommand() {
        connection?.let {
            bulkWrite(it, StopCommand().build(), 1000)
        }

    }

    /**
     * Errors are logged and swallowed, such as unregistering a receiver that was never registered,
     * so onDestroy can run before initManager.
     */
    private fun unregisterPermissionReceiver() {
        try {
            Utils.getApp().unregisterReceiver(usbPermissionReceiver)
        } catch (e: Throwable) {
            DebugLog.error("MicSmartOTAManager", "unRegisterPermissionReceiver error, ${e.message}")
        }
    }

    private fun unregisterUsbDeviceReceiver() {
        try {
            usbReceiver.removeCallback(this)
            Utils.getApp().unregisterReceiver(usbReceiver)
        } catch (e: Throwable) {
            DebugLog.error("MicSmartOTAManager", "unRegisterUSBDeviceReceiver error, ${e.message}")
        }
    }

    /**
     * 初始化USB设备参数
     *
     * @param devicePid                     设备的PID
     * @param deviceVid                     设备的VID
     * @param deviceMid                     设备的MID
     * @param remoteVer                     目标设备版本
     * @param localPath                     OTA文件的存储路径
     * @param whatsNewBean                  改版日志
     */
    fun initManager(
        context: Context,
        devicePid: String,
        deviceVid: String,
        deviceMid: String,
        remoteVer: String,
        localPath: String,
        whatsNewBean: Map<String, RemoteOTAConfig.WhatsNew>,
    ) {
        DebugLog.debug("MicSmartOTAManager", "initManager callled, devicePid = $devicePid, deviceVid = $deviceVid, remoteVer = $remoteVer")
        // Identifiers are stored before the receivers are registered and the dongle is checked,
        // because findUsbDevice and the attach callbacks read devicePid and deviceVid. Resetting
        // to Idle and clearing micInfo drops the results of a previous session.
        this.devicePid = devicePid
        this.deviceVid = deviceVid
        this.deviceMid = deviceMid
        this.remoteVer = remoteVer
        this.localPath = localPath
        this.whatsNewBean = whatsNewBean
        changeState(USBState.Idle, null)
        micInfo.clear()
        registerUsbReceiver(context)
        registerPermissionReceiver(context)
        // The check's result goes through changeState, so USBPrepared reaches stateCallback on the
        // main thread once the dongle has been found, permitted and opened.
        checkDongleConnect { state, error ->
            changeState(state, error)
        }
    }

    /**
     * For a device whose IDs match the configured ones, this callback cancels the info reader,
     * sends a stop command, closes the connection, clears micInfo and resets the state to Idle.
     * Other devices are ignored.
     */
    override fun onDeviceAttached(usbDevice: UsbDevice) {
        DebugLog.info("MicSmartOTAManager", "onUsbDetached")
        val pidString = ByteBuffer.allocate(2).putShort(usbDevice.productId.toShort()).array().toHexString()
        val vendorIdString = ByteBuffer.allocate(2).putShort(usbDevice.vendorId.toShort()).array().toHexString()
        if (pidString.equals(devicePid, true) && vendorIdString.equals(deviceVid, true)) {
            stopCheckAndCloseDevice()
            changeState(USBState.Idle, null)
        }
    }

    /**
     * For a matching device, this callback reruns the connection check. The check's result updates
     * the state and completes a pending install with true only if the dongle reached USBPrepared;
     * cancelInstall then stops the progress job.
     */
    override fun onDeviceDetached(usbDevice: UsbDevice) {
        DebugLog.info("MicSmartOTAManager", "onUsbAttached")
        val pidString = ByteBuffer.allocate(2).putShort(usbDevice.productId.toShort()).array().toHexString()
        val vendorIdString = ByteBuffer.allocate(2).putShort(usbDevice.vendorId.toShort()).array().toHexString()
        if (pidString.equals(devicePid, true) && vendorIdString.equals(deviceVid, true)) {
            checkDongleConnect { st, err ->
                changeState(st, err)
                // This completion ends the await in startInstall during OTA. With no install
                // pending, it does nothing.
                installCompletion?.complete(st == USBState.USBPrepared)
                installCompletion = null
                cancelInstall()
            }
        }
    }

    /**
     * 检测smartmic的连接状态
     *
     * @return 连接状态
     */
    fun isDongleAndTwoMicConnected(): Boolean {
        DebugLog.debug(
            "MicSmartOTAManager",
            "isDongleAndTwoMicConnected dongleConnectStatus = ${micInfo.jaldeTraDongleConnectStatus}, mic1Enable = ${micInfo.jaldeTraMic1Enable} , mic2Enable = ${micInfo.jaldeTraMic2Enable} "
        )
        // Unless skipMicCheck is set, this requires the dongle to be connected, both mics enabled
        // and both mics to report micGenVersion 5. A null mic record fails the comparison.
        if (!skipMicCheck) {
            return micInfo.jaldeTraDongleConnectStatus && micInfo.jaldeTraMic1Enable && micInfo.jaldeTraMic1Info?.micGenVersion == 5 && micInfo.jaldeTraMic2Enable && micInfo.jaldeTraMic2Info?.micGenVersion == 5
        }
        return true
    }

    fun isDonglePrepared(): Boolean {
        DebugLog.debug("MicSmartOTAManager", "isDonglePrepared state = $state")
        return state == USBState.USBPrepared
    }

    /**
     * Dongle已连接，且两只麦克风都处于外接电源、充电中或电量不低于30时，校验通过
     */
    fun isSmartMicBatteryReady(): Boolean {
        val dongleConnectStatus = micInfo.jaldeTraDongleConnectStatus
        val mic1BatteryInfo = micInfo.jaldeTraMic1Info?.micBatteryInfo
        val mic2BatteryInfo = micInfo.jaldeTraMic2Info?.micBatteryInfo
        DebugLog.debug(
            "MicSmartOTAManager",
            "isSmartMicBatteryReady dongleConnectStatus = $dongleConnectStatus, mic1BatteryInfo = $mic1BatteryInfo , mic2BatteryInfo = $mic2BatteryInfo "
        )
        if (!skipBatteryCheck) {
            // Elvis binds tighter than &&, so this reads dongle && (mic1 ready ?: false) && (mic2
            // ready ?: false). A missing mic record or missing battery info counts as not ready.
            return micInfo.jaldeTraDongleConnectStatus && micInfo.jaldeTraMic1Info?.micBatteryInfo?.let {
                isBatteryReady(it)
            } ?: false && micInfo.jaldeTraMic2Info?.micBatteryInfo?.let {
                isBatteryReady(it)
            } ?: false
        }
        return true
    }

    /**
     * 释放资源并关闭USB设备
     */
    fun onDestroy() {
        DebugLog.debug("MicSmartOTAManager", "onDestroy called")
        usbCheckJob?.cancel()
        usbCheckJob = null
        otaJob?.cancel()
        otaJob = null
        // The callbacks are cleared before the Idle change, so that change is not reported to
        // anyone. The receivers are unregistered before the device is closed.
        stateCallback = null
        rawDataCallback = null
        sendResultCallback = null
        changeState(USBState.Idle, null)
        unregisterPermissionReceiver()
        unregisterUsbDeviceReceiver()
        stopCheckAndCloseDevice()
    }

    /**
     * 发送smartmic命令
     *
     * @param hexContent 十六进制命令
     */
    fun sendCommand(hexContent: String) {
        // The write result is not returned to the caller and is visible only through
        // sendResultCallback. When the state is not USBPrepared, nothing is written and that
        // callback does not fire.
        this.launch {
            sendCommandBlock(hexContent = hexContent)
        }
    }

    fun startOTA(
        onStateChanged: (OTAState, OtaError?) -> Unit,
        onTransferPercentage: (Int, Long) -> Unit,
        onInstallPercentage: (percentage: Int, time: Long) -> Unit,
    ) {
        DebugLog.debug("MicSmartOTAManager", "start ota flow,the new firmware is: $remoteVer")
        // Does nothing unless the state is USBPrepared, and reports nothing in that case. Before
        // launching, it stops the info-reading job, whose loop would otherwise keep reading from
        // the same IN endpoint. It also cancels any running OTA and sends a stop command.
        if (state != USBState.USBPrepared) {
            DebugLog.warn("MicSmartOTAManager", "device is not opened, The OTA process is cannot being executed")
            return
        }
        DebugLog.debug("MicSmartOTAManager", "start ota flow,the state is: $state")
        usbCheckJob?.cancel()
        usbCheckJob = null
        otaJob?.cancel()
        otaJob = null
        sendStopCommand()
        otaJob = launch {
            startOTABlock(
                onStateChanged = onStateChanged,
                onTransferPercentage = onTransferPercentage,
                onInstallPercentage = onInstallPercentage
            )
        }
    }

    /**
     * 停止检测并关闭设备
     */
    fun stopCheckAndCloseDevice() {
        DebugLog.debug("MicSmartOTAManager", "stopCheckAndCloseDevice called")
        try {
            usbCheckJob?.cancel()
            usbCheckJob = null
            sendStopCommand()
            closeDevice()
        } catch (e: Throwable) {
            DebugLog.error("MicSmartOTAManager", "exitOTA called, ${e.message}")
        } finally {
            // The finally block resets shared fields even if closing throws. It nulls connection,
            // drops the permission waiter reference and resets the timing state, so the next
            // calculateElapsedTime returns -1. The state field is left unchanged.
            micInfo.clear()
            connection = null
            permissionDeferred = null
            lastCheckTime = 0
            speedFactor = 0
        }
    }

    fun updateSmartMicInfo(onJaldeTraMicInfoUpdate: (GeneralMicInfo) -> Unit) {
        // Cancels the previous reader before launching the new one.
        usbCheckJob?.cancel()
        usbCheckJob = null
        usbCheckJob = launch {
            updateSmartMicInfoBlock(onJaldeTraMicInfoUpdate = onJaldeTraMicInfoUpdate)
        }
    }

    /**
     * 取消OTA流程
     */
    fun cancelOTA() {
        DebugLog.debug("MicSmartOTAManager", "cancelOTA called")
        // Cancellation runs on the Default scope after this call has returned.
        launch {
            cancelOTABlock()
        }
    }

    // ========== the coroutine bodies of the functions above ==========

    /**
     * Write a custom message to smartMic.
     *
     * @param hexContent The message in hex string.
     *
     * @return Whether the message is sent successfully.
     */
    private fun writeCustomMessageBlock(hexContent: String, conn: UsbDeviceConnection): Boolean {
        // The hex text is converted to bytes and written as one bulk transfer with the default
        // 1000 ms timeout.
        val message = HexUtils.stringToBytes(hexContent)
        return bulkWrite(conn, message)
    }

    private suspend fun CoroutineScope.checkDongleConnectBlock(
        onStateChanged: (USBState, USBError?) -> Unit
    ) {
        // check usb device exist
        val usbDevice = findUsbDevice()
        // The steps run in order: find, permission, open. The first failure, or a cancellation,
        // reports Idle with the matching error on the main thread and stops. isActive is checked
        // after each step, since the permission wait has no time limit.
        if (usbDevice == null || !isActive) {
            DebugLog.error(
                "MicSmartOTAManager",
                "ota failed,Can Not Find Device"
            )
            withContext(Dispatchers.Main) { onStateChanged(USBState.Idle, USBError.CanNotFindUsbDevice) }
            return
        }

        // check usb permission
        val hasUsbPermission = checkAndRequestPermission(usbDevice)
        if (!hasUsbPermission || !isActive) {
            DebugLog.error(
                "MicSmartOTAManager",
                "ota failed,No usb Permission"
            )
            withContext(Dispatchers.Main) { onStateChanged(USBState.Idle, USBError.NoUsbPermission) }
            return
        }

        // open usb device
        val openSerialPortSuccess = openDevice(usbDevice)
        if (!openSerialPortSuccess || !isActive) {
            DebugLog.error(
                "MicSmartOTAManager",
                "ota failed,Open Device Fail"
            )
            withContext(Dispatchers.Main) { onStateChanged(USBState.Idle, USBError.OpenUsbDeviceFail) }
            return
        }
        DebugLog.debug("MicSmartOTAManager", "UsbDevice Checked OK.")

        // checked all ok
        withContext(Dispatchers.Main) { onStateChanged(USBState.USBPrepared, null) }
    }

    private suspend fun launchInstallPercentageUpdateJobBlock(onInstallPercentage: (Int, Long) -> Unit) {
        // start update installation percentage progress
        for (percentage in 0..100) {
            // The progress is timed, not measured: it ticks 0 through 100 every 3.6 s whatever the
            // device does, and stores the tick in speedFactor for the estimate. Example: tick 10,
            // 3600 ms after tick 9, gives (100 - 10) * 3600 = 324000 ms.
            speedFactor = percentage
            // calculateElapsedTime runs inside the main-thread task, so the gap is measured when
            // the task runs rather than when the tick fired.
            runOnMainThread {
                onInstallPercentage(
                    percentage,
                    calculateElapsedTime(),
                )
            }
            delay(3_600)
        }
    }

    private suspend fun CoroutineScope.readAndUpdateSmartMicInfoBlock(
        conn: UsbDeviceConnection,
        onJaldeTraMicInfoUpdate: (GeneralMicInfo) -> Unit
    ): Boolean {
        // The info request: the mic info request (0xD1, no body, as the speakers' general mic
        // info request), in the DFU commands' frame; the dongle answers with the mic records (D2).
        val packet = object : CommandPacket<Unit>() {
            override fun getCommandCode(): Byte = 0xD1.toByte()
            override fun getBody(): ByteArray? = null
        }
        // Sent once, and the write result is not checked. The loop below then handles every D2
        // record until the state changes or the coroutine is cancelled.
        bulkWrite(conn, packet.encode())

        // Holds the first part of a response that arrived split over several reads
        var respBuffer = ByteArray(0)
        while (isActive && state == USBState.USBPrepared) {
            DebugLog.debug("MicSmartOTAManager", "readAndUpdateSmartMicInfo while loop")
            // A timed-out read continues at once without the 50 ms delay, so each idle iteration
            // is bounded by the 1000 ms timeout of readPacket.
            val receivedData = readPacket(conn) ?: continue
            // A response starts with AA D2, byte 2 is the length of the bytes that follow it
            if (receivedData[0] == 0xAA.toByte() && receivedData[1] == 0xD2.toByte()) {
                val repLen = receivedData[2].toInt()
                // A packet is complete when byte 2 equals the count of bytes after the first
                // three: for a 10-byte packet, byte 2 must be 7. Parsing starts at index 4, so
                // byte 3 is not passed to convertToJaldeTraMicInfo.
                if (repLen == receivedData.size - 3) {
                    DebugLog.debug("MicSmartOTAManager", "readAndUpdateSmartMicInfo whole useful respContent = ${ConvertUtils.bytes2HexString(respBuffer)}")
                    try {
                        val content = receivedData.copyOfRange(4, receivedData.size)
                        GeneralMicInfo.convertToJaldeTraMicInfo(content, micInfo)
                    } catch (e: Throwable) {
                        DebugLog.debug("MicSmartOTAManager", "readAndUpdateSmartMicInfo convertToJaldeTraMicInfo errr = ${e.stackTraceToString()}")
                    }
                    respBuffer = ByteArray(0)
                    // The callback runs on the main thread even if parsing threw, and gets
                    // micInfo as it was last stored.
                    withContext(Dispatchers.Main) {
                        onJaldeTraMicInfoUpdate(micInfo)
                    }
                } else {
                    // A D2 header whose length runs past this packet starts a new buffered
                    // response and replaces any partial one.
                    respBuffer = receivedData
                    DebugLog.debug("MicSmartOTAManager", "readAndUpdateSmartMicInfo sub header respContent = ${ConvertUtils.bytes2HexString(receivedData)}")
                }
            } else {
                if (respBuffer.isNotEmpty() && respBuffer[0] == 0xAA.toByte() && respBuffer[1] == 0xD2.toByte()) {
                    respBuffer += receivedData
                    // A continuation is appended to the buffered D2 header and checked with the
                    // same length rule. Example: a 64-byte header packet with byte 2 = 100 needs a
                    // 39-byte continuation, giving 103 bytes, 100 of them after the first three.
                    val repLen = respBuffer[2].toInt()
                    if (repLen == respBuffer.size - 3) {
                        try {
                            val content = respBuffer.copyOfRange(4, respBuffer.size)
                            GeneralMicInfo.convertToJaldeTraMicInfo(content, micInfo)
                        } catch (e: Throwable) {
                            DebugLog.debug("MicSmartOTAManager", "readAndUpdateSmartMicInfo convertToJaldeTraMicInfo errr = ${e.stackTraceToString()}")
                        }
                        respBuffer = ByteArray(0)
                        withContext(Dispatchers.Main) {
                            onJaldeTraMicInfoUpdate(micInfo)
                        }
                    }
                    DebugLog.debug("MicSmartOTAManager", "readAndUpdateSmartMicInfo sub second respContent = ${ConvertUtils.bytes2HexString(receivedData)}")
                } else {
                    DebugLog.debug("MicSmartOTAManager", "readAndUpdateSmartMicInfo Illegal respContent = ${ConvertUtils.bytes2HexString(receivedData)}")
                    // A packet that neither starts a D2 response nor follows one drops any partial
                    // buffer.
                    respBuffer = ByteArray(0)
                }
            }
            delay(50)
        }
        // Reached only when the loop ends normally, that is, when the state leaves USBPrepared or
        // isActive becomes false.
        return true
    }

    private suspend fun startInstallBlock(): Boolean? {
        // Returns null when no install is pending, otherwise its awaited result.
        val tempInstaller = installCompletion ?: return null
        return tempInstaller.await()
    }

    /**
     * Reports the transfer progress in percent when it changed, with the estimated time left.
     */
    private suspend fun reportTransferProgress(progress: Double, onTransferPercentage: (Int, Long) -> Unit) {
        val progressTmp = (progress * 100).toInt()
        // Reports only when the whole percent changes. For example, 5700 of 57000 bytes gives 10,
        // and later chunks that still round down to 10 are not reported. speedFactor doubles as
        // the last reported percent, so the estimate measures time per percent step.
        if (progressTmp != speedFactor) {
            speedFactor = progressTmp
            val time = calculateElapsedTime()
            withContext(Dispatchers.Main) {
                onTransferPercentage(progressTmp, time)
            }
        }
    }

    /**
     * Protocol order: drain one pending packet, then send DfuStart with the file CRC, the size,
     * the parsed version and 2, and wait up to 3 × 20 s for a Ready status. Then 57-byte chunks
     * are sent, each acknowledged by a status read before the next. Completed triggers DfuApply,
     * whose acceptance is the return value; any other status returns false.
     */
    private suspend fun CoroutineScope.startTransferBlock(
        conn: UsbDeviceConnection,
        otaFilePath: String,
        onTransferPercentage: (Int, Long) -> Unit,
    ): Boolean {
        // Opened on first access, which is the seek below; finally closes it only if it was opened.
        val fileLazy = lazy {
            RandomAccessFile(otaFilePath, "r")
        }
        val file by fileLazy

        DebugLog.debug(
            "MicSmartOTAManager",
            "withContext(newSingleThreadContext(\"JaldeTraOtaCtx_$devicePid\")) called",
        )
        return try {
            speedFactor = 0
            // Resets the step to 0. This call returns -1 only if the timer was reset; otherwise it
            // returns 100 times the gap since the last call in this session.
            val startTime = calculateElapsedTime()
            withContext(Dispatchers.Main) {
                onTransferPercentage(0, startTime)
            }

            // These isActive checks only log, and the transfer continues after them.
            if (!isActive) {
                DebugLog.debug(
                    "MicSmartOTAManager",
                    "before readWithLibUsb(conn), check isActive = false",
                )
            }
            // Reads and discards one packet, waiting up to 1000 ms, before the start command is
            // sent.
            readPacket(conn)

            if (!isActive) {
                DebugLog.debug(
                    "MicSmartOTAManager",
                    "start calculate fileCrc, check isActive = false",
                )
            }
            DebugLog.debug("MicSmartOTAManager", "start calculate fileCrc")
            val fileSize = File(otaFilePath).length().toInt()
            // The file size is truncated to Int, and a null checksum is sent as CRC 0.
            val fileCrc = ForwardCrc.checksumFile(otaFilePath)?.toInt() ?: 0
            val version = remoteVer
            if (!isActive) {
                DebugLog.debug(
                    "MicSmartOTAManager",
                    "write reqDfuStartCommand, check isActive = false",
                )
            }
            DebugLog.debug("MicSmartOTAManager", "write reqDfuStartCommand")
            val reqDfuStartCommand = DfuStartCommand(fileCrc, fileSize, Tools.parseByteList(version), 2)
            bulkWrite(conn, reqDfuStartCommand.encode())

            if (!isActive) {
                DebugLog.debug(
                    "MicSmartOTAManager",
                    "read reqDfuStartCommand response, check isActive = false",
                )
            }
            DebugLog.debug("MicSmartOTAManager", "read reqDfuStartCommand response")
            val reqDfuStartResp = readExpectedResponse(conn, reqDfuStartCommand.requestBytes(), 20000)
            // The reply is matched by the start command's request byte. If none arrives in three
            // reads, !! throws, and the catch below sends DfuCancelCommand and returns false.
            val resp = reqDfuStartCommand.parseStatus(reqDfuStartResp!!)
            if (resp.status == DfuStatus.Status.Ready) {
                DebugLog.debug("MicSmartOTAManager", "ota transferring, $resp")
                // The first access to file opens it here, then rewinds to the start.
                file.seek(0)
                while (isActive) {
                    val bytes = ByteArray(57)
                    val readSize = file.read(bytes)
                    // A negative count means end of file was reached without a Completed status,
                    // and the transfer returns false.
                    if (readSize < 0) {
                        DebugLog.debug(
                            "MicSmartOTAManager",
                            "Dfu read error, readCount = $readSize",
                        )
                        return false
                    }
                    val filePointerPosition = file.filePointer
                    // The zero-based chunk index comes from the file pointer after the read. A
                    // full chunk ending at byte 114 gives 114 / 57 - 1 = 1. A short final chunk of
                    // 20 bytes ending at 134 gives 134 / 57 = 2 with no subtraction, because
                    // integer division already drops the partial chunk. The short chunk is sent
                    // trimmed to readSize.
                    val reqDfuDataCommand =
                        DfuDataCommand(
                            (filePointerPosition / 57).toInt() - (if (readSize < 57) 0 else 1),
                            if (readSize < 57) bytes.sliceArray(0 until readSize) else bytes,
                        )
                    bulkWrite(conn, reqDfuDataCommand.encode())

                    // Chunk acknowledgements are also matched by the start command's request byte
                    // and parsed with its parseStatus, waiting up to 3 × 1000 ms.
                    val reqSetDfuResp = readExpectedResponse(conn, reqDfuStartCommand.requestBytes())
                    val info = reqDfuStartCommand.parseStatus(reqSetDfuResp!!)

                    when (info.status) {
                        DfuStatus.Status.Receiving -> {
                            // Progress is the file pointer over the total length, so it reaches
                            // 100 only after the last chunk.
                            reportTransferProgress(file.filePointer.toDouble() / file.length(), onTransferPercentage)
                        }

                        DfuStatus.Status.Completed -> {
                            val endDfuCommand = DfuApplyCommand()
                            bulkWrite(conn, endDfuCommand.encode())
                            // The apply reply is read with the default timeout, and a missing
                            // reply throws into the catch below.
                            val reqApplyDfuResp = readExpectedResponse(conn, endDfuCommand.requestBytes())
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
            false
        } catch (e: Exception) {
            DebugLog.error("MicSmartOTAManager", "transfer fail ${e.stackTraceToString()}")
            // Any exception, including a missing reply, sends DfuCancelCommand on the same
            // connection before returning false. A CancellationException thrown by a suspend call
            // in the try is an Exception, so it also lands here.
            bulkWrite(conn, DfuCancelCommand().encode())
            false
        } finally {
            DebugLog.debug("MicSmartOTAManager", "finish transfer")
            if (fileLazy.isInitialized()) file.close()
        }
    }

    private suspend fun sendCommandBlock(hexContent: String) {
        // Suspends until the message is written. The hex string is passed through unchanged.
        writeCustomMessage(hexContent)
    }

    // OTA flow run in its own scope: transfer, install, then verify the new version
    private suspend fun CoroutineScope.startOTABlock(
        onStateChanged: (OTAState, OtaError?) -> Unit,
        onTransferPercentage: (Int, Long) -> Unit,
        onInstallPercentage: (Int, Long) -> Unit,
    ) {
        DebugLog.debug("MicSmartOTAManager", "start ota flow,launch transferJob:")
        // start ota
        // wait 2 seconds before starting the transfer
        delay(2000)
        // Transferring and Installing are reported on the OTA coroutine's Default thread. Failures
        // switch to Main, and the verification outcome comes from inside the main-thread info
        // callback.
        onStateChanged(OTAState.Transferring, null)

        val transferResult = startTransfer(localPath) { percentage, value ->
            onTransferPercentage(percentage, value)
        }
        if (!transferResult) {
            DebugLog.debug("MicSmartOTAManager", "ota failed,Transfer Fail")
            // report the failure on the main thread
            withContext(Dispatchers.Main) {
                // Every failure in this flow is reported with the same ReconnectFail error.
                onStateChanged(OTAState.Idle, OtaError.ReconnectFail)
            }
            return
        }
        // start install
        onStateChanged(OTAState.Installing, null)
        // Suspends until the onDeviceDetached path completes installCompletion after the device
        // reconnects, or for at most six minutes.
        val retryCmdResult = startInstall { percentage, value ->
            onInstallPercentage(percentage, value)
        }
        if (!retryCmdResult) {
            DebugLog.debug("MicSmartOTAManager", "ota failed,Install Fail")
            // report the failure on the main thread
            withContext(Dispatchers.Main) {
                onStateChanged(OTAState.Idle, OtaError.ReconnectFail)
            }
            return
        }
        // install success
        DebugLog.debug("MicSmartOTAManager", "ota restart,Install Success")
        onStateChanged(OTAState.Verifying, null)
        DebugLog.debug("MicSmartOTAManager", "ota restart,Verifying it")
        // Needs the state to be USBPrepared again after reconnection. Otherwise
        // readAndUpdateSmartMicInfo returns false at once without calling back, and the isActive
        // check below reports the failure.
        val readMicInfoRet = readAndUpdateSmartMicInfo {
            if (it.jaldeTraDongleConnectStatus) {
                // check if software version is the same as remote
                if (Tools.isMediumEqualsNotOther(it.jaldeTraDongleSoftwareVersion, remoteVer)) {
                    onStateChanged(OTAState.OTAComplete, null)
                } else {
                    onStateChanged(OTAState.Idle, OtaError.ReconnectFail)
                }
            } else {
                onStateChanged(OTAState.Idle, OtaError.ReconnectFail)
            }
            // cancel() resolves to the OTA coroutine's scope, so the first record ends
            // verification, and the read loop stops at its next isActive check or suspension.
            cancel()
        }
        DebugLog.info("MicSmartOTAManager", "ota restart,readMicInfoRet = $readMicInfoRet")
        // the callback cancels the scope once it has reported; still active means no state was
        // reported
        if (isActive) {
            onStateChanged(OTAState.Idle, OtaError.ReconnectFail)
        }
    }

    /**
     * Fetch and update the smartMic info.
     *
     * @param onJaldeTraMicInfoUpdate Callback to receive the fetched info.
     */
    private suspend fun updateSmartMicInfoBlock(onJaldeTraMicInfoUpdate: (GeneralMicInfo) -> Unit) {
        // Suspends for as long as the reader loop runs, and each record reaches the caller on the
        // main thread. The logged result is false when the guards fail or the read throws.
        val invoked = readAndUpdateSmartMicInfo { micInfo -> onJaldeTraMicInfoUpdate(micInfo) }
        DebugLog.info(
            "MicSmartOTAManager",
            "updateSmartMicInfo result = $invoked.",
        )
    }

    private fun cancelOTABlock() {
        val job = otaJob
        // Cancelling otaJob interrupts the flow at its current suspension. cancelInstall then
        // completes any pending install with false and stops the progress job.
        if (job != null) {
            job.cancel()
        }
        otaJob = null
        cancelInstall()
    }
}
