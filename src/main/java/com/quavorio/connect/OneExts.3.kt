package com.quavorio.connect

import android.content.Context
import com.quavorio.command.one.bean.ConnectBravonixBroadcastRequest
import com.quavorio.command.one.bean.GetGroupInfoRsp
import com.quavorio.command.one.bean.GetGroupParameterRsp
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog2
import app.device.listener.SessionListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

// 带超时的重复请求
suspend fun CombinedDevice.syncGetGroupInfoWithTimeout(
    logTag: String,
    repeatTimes: Int,
    timeoutMills: Long
): GetGroupInfoRsp? {
    return Tools.repeatWithTimeout(repeatTimes, timeoutMills) {
        getGroupInfo2(this, logTag)
    }
}

private suspend fun BaseDevice<*, *, *, *, *, *>.awaitBleConnect(context: Context): EnumConnectionStatus {
    // When the device is already bonded and authorized, the GATT link is left alone and the result
    // is CONNECTED.
    if (isBtBonded && isBtAuthorized) {
        return EnumConnectionStatus.CONNECTED
    }

    disconnectGatt()

    return suspendCancellableCoroutine { cont ->
        val device = this
        val session = device.getGattSession()
            ?: run {
                // Without a GATT session the attempt fails at once as DISCONNECTED, and the caller
                // may retry.
                Tools.safeResume(cont, EnumConnectionStatus.DISCONNECTED)
                return@suspendCancellableCoroutine
            }

        val sessionListener = object : SessionListener {
            override fun onGattStatusChanged2(
                connectionStatus: EnumConnectionStatus,
                baseGattSession: BaseGattSession<*, *, *>
            ) {
                when (connectionStatus) {
                    EnumConnectionStatus.DISCONNECTED -> {
                        device.registerListener(this)
                        Tools.safeResume(cont, EnumConnectionStatus.DISCONNECTED)
                    }

                    EnumConnectionStatus.PAIRING -> {
                        device.registerListener(this)
                        Tools.safeResume(cont, EnumConnectionStatus.PAIRING)
                    }


                    EnumConnectionStatus.PRE_PAIR -> {
                        device.registerListener(this)
                        Tools.safeResume(cont, EnumConnectionStatus.PRE_PAIR)
                    }

                    else -> { /* do nothing*/
                    }
                }
            }

            // Success is reported on this size callback; a CONNECTED status alone falls into the
            // else branch and is ignored.
            override fun onGattSizeChanged(size: Int, baseGattSession: BaseGattSession<*, *, *>) {
                device.registerListener(this)
                Tools.safeResume(cont, EnumConnectionStatus.CONNECTED)
            }
        }

        cont.invokeOnCancellation {
            device.registerListener(sessionListener)
        }

        // The listener is added before connect4 so that callbacks from this attempt are not
        // missed.
        device.addListener(sessionListener)
        session.connect4(context, true)
    }
}

fun CombinedDevice.getSmartBtnMixWithMusic(): Boolean? {
    // Returns null when any level of the configuration is absent.
    return this.smartBtnConfigInfo?.smartBtnConfig?.soundscapeV2?.isMixWithMusicEnabled
}

private suspend fun CombinedDevice.startBravonixBroadcast(
    logTag: String,
    params: ConnectBravonixBroadcastRequest,
    port: String
): Boolean {
    return suspendCancellableCoroutine { cont ->
        val device = this
        BasicResponseGattCallbackH(logTag, device, cont, this)
        device.sendBravonixBroadcast(params, port)
    }
}

private suspend fun CombinedDevice.awaitGroupParameter(logTag: String): GetGroupParameterRsp {
    return suspendCancellableCoroutine { cont ->
        val device = this
        object : DeviceRequestContinuation<GetGroupParameterRsp>(logTag, device, cont, null) {
            override fun onGroupParameterQ3(rsp: GetGroupParameterRsp) {
                device.registerListener(this)
                Tools.safeResume(cont, rsp)
            }
        }

        device.requestGroupParameter()
    }
}

private suspend fun BaseDevice<*, *, *, *, *, *>.syncSecureBleGattConnectWithTimeout(
    context: Context?,
    repeatTimes: Int,
    timeoutMills: Long,
    logTag: String
): EnumConnectionStatus {
    // The whole retry loop runs inside one timeoutMills limit rather than one limit per attempt.
    val connectWithRetriesResult = Tools.repeatWithTimeout(0, timeoutMills) {
        if (context == null) {
            DebugLog2.error(logTag) {
                "syncSecureBleGattConnectWithTimeout() >>> missing context"
            }

            return@repeatWithTimeout EnumConnectionStatus.DISCONNECTED
        }

        // Retry waits cycle through 1500, 2000 and 2500 ms and then repeat, so the fourth wait is
        // 1500 ms again.
        val delayIntervals = generateSequence(0) { (it+1) % 3 }
            .map { listOf(1500L, 2000L, 2500L)[it] }
            .iterator()

        var leftTimes = repeatTimes

        DebugLog2.debug(logTag) {
            "syncSecureBleGattConnectWithTimeout() >>> try to connect with leftTimes[$leftTimes]"
        }
        var connectRst = awaitBleConnect(context)

        while (true) {
            DebugLog2.debug(logTag) {
                "syncSecureBleGattConnectWithTimeout() >>> connect result[$connectRst] with leftTimes[$leftTimes]"
            }

            // PAIRING and PRE_PAIR end the loop just like CONNECTED; only other results lead to
            // another attempt.
            if (
                connectRst == EnumConnectionStatus.CONNECTED
                || connectRst == EnumConnectionStatus.PAIRING
                || connectRst == EnumConnectionStatus.PRE_PAIR) {
                break
            }

            leftTimes -= 1
            val delayInterval = delayIntervals.next()
            DebugLog2.debug(logTag) { "syncSecureBleGattConnectWithTimeout() >>> delayInterval[$delayInterval]ms" }
            delay(delayInterval)

            // repeatTimes counts retries after the first attempt: 2 gives three attempts, and 0
            // gives one. A wait still follows the last failure before the loop ends.
            if (leftTimes < 0) {
                break
            }
            DebugLog2.debug(logTag) {
                "syncSecureBleGattConnectWithTimeout() >>> try to connect with leftTimes[$leftTimes]"
            }

            connectRst = awaitBleConnect(context)
        }

        DebugLog2.info(logTag) { "syncSecureBleGattConnectWithTimeout() >>> return connectRst[$connectRst]" }

        connectRst
    }

    // A null result from the timed block is reported as DISCONNECTED, so callers always get a
    // status.
    if (connectWithRetriesResult == null) {
        return EnumConnectionStatus.DISCONNECTED
    }

    return connectWithRetriesResult
}
