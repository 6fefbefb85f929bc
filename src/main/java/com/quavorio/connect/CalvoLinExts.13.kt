package com.quavorio.connect

import com.quavorio.command.calvolin.bean.EnumBtType
import com.quavorio.command.calvolin.bean.EnumSoftwareType
import com.quavorio.command.calvolin.gatt.ota.req.ReqDfuStartCommand
import com.quavorio.command.calvolin.gatt.radio.RadioInfo
import com.quavorio.discover.bean.CalvoLinDevice
import com.quavorio.discover.util.Tools
import com.quavorio.task.calvolin.ota.DfuStatus
import kotlinx.coroutines.suspendCancellableCoroutine
import app.productconfig.ProductConfigHelper
import kotlin.coroutines.resume

/**
 * 发送立体声组名，等待设备回复
 */
private suspend fun CalvoLinDevice.setGroupNameAndWait(
    protocol: Int,
    groupName: String
): Boolean = suspendCancellableCoroutine { continuation ->
    val isAccepted: (ByteArray) -> Boolean = { payload -> payload.isNotEmpty() }
    // 监听对象在创建时注册，收到回复后注销并恢复协程
    object : GattReplyListener {
        /**
         * Registering at creation, before the send below, ensures a reply that arrives immediately
         * is not missed.
         */
        init {
            registerGattReplyListener(protocol, this)
        }

        override fun onReply(payload: ByteArray) {
            // Unregistering first makes this listener handle only one reply.
            unregisterGattReplyListener(protocol, this)
            // Skips resuming a continuation that was already cancelled.
            if (continuation.isActive) {
                // An empty payload counts as rejection and yields false.
                continuation.resume(isAccepted(payload))
            }
        }
    }
    sendRenameStereo(protocol, groupName)
}

/**
 * 查询当前电台列表，等待设备回复
 */
private suspend fun CalvoLinDevice.queryRadioListAndWait(
    radioType: RadioInfo.Type,
    protocol: Int,
    logTag: String?
): Boolean = suspendCancellableCoroutine { continuation ->
    val isAccepted: (ByteArray) -> Boolean = { payload -> payload.isNotEmpty() }
    // 监听对象在创建时注册，收到回复后注销并恢复协程
    object : GattReplyListener {
        /**
         * Registered before the radio command is sent, so a fast reply still reaches this
         * listener.
         */
        init {
            registerGattReplyListener(protocol, this, logTag)
        }

        override fun onReply(payload: ByteArray) {
            unregisterGattReplyListener(protocol, this)
            if (continuation.isActive) {
                continuation.resume(isAccepted(payload))
            }
        }
    }
    sendRadioCommand(
        protocol,
        RadioInfo.Command.FunctionalityCurrentRadioList,
        byteArrayOf(RadioInfo.Command.RadioType.cmd.toByte(), 1, radioType.code)
    )
}

/**
 * 在超时内重复尝试启动或恢复DFU升级
 */
suspend fun DfuBtSession.syncStartOrResumeDfuFlowWithTimeout(
    dfuCrc: Int,
    dfuSize: Int,
    dfuVersion: String,
    bpType: EnumBtType,
    softwareType: EnumSoftwareType,
    repeatTimes: Int,
    timeoutMills: Long
): Boolean = Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
    syncStartDfuUpdate(dfuCrc, dfuSize, dfuVersion, bpType, softwareType)
} == true

fun CalvoLinDevice.haveAlias(): Boolean {
    val pid = deviceId
    // False when deviceId is null or the config lookup returns null or false.
    return pid != null && ProductConfigHelper.isSupportLightControl(pid) == true
}

suspend fun CalvoLinDevice.syncGen3RenameStereoWithTimeout(
    groupName: String,
    protocol: Int
): Boolean = Tools.repeatWithTimeout(0, 6000L) {
    setGroupNameAndWait(protocol, groupName)
} ?: false

suspend fun CalvoLinDevice.syncNotifyRadioListNotifyWithTimeout(
    radioType: RadioInfo.Type,
    protocol: Int,
    logTag: String?
): Boolean = Tools.repeatWithTimeout(0, 6000L) {
    queryRadioListAndWait(radioType, protocol, logTag)
} ?: false

/**
 * 发送DFU启动命令，设备回复就绪状态时返回true
 */
suspend fun CalvoLinDevice.syncStartOrResumeDfuFlowWithTimeout(
    protocol: Int,
    dfuCrc: Int, dfuSize: Int, dfuVersion: String,
    bpType: EnumBtType,
    softwareType: EnumSoftwareType
): Boolean {
    val command = ReqDfuStartCommand(dfuCrc, dfuSize, dfuVersion, bpType, softwareType)
    val dfuStatus = sendGattCommandAndAwait(command, DfuStatus.Companion::fromPayload, protocol = protocol)
    // A missing status (null) returns false, the same as a non-ready status.
    return dfuStatus?.isReady() == true
}

fun CalvoLinDevice.isProductFeatureSupported(): Boolean {
    val pid = deviceId
    return pid != null && ProductConfigHelper.isProductFeatureSupported(pid) == true
}
