/*
 * Extension functions that drive a BaseDevice's Bluetooth links: a GATT link opened either
 * securely or insecurely, and a BR/EDR link. The callback-style entry points lead to
 * connectGattByType. It takes the secure path only when a V3 Bluetooth link is up on a
 * CombinedDevice or V5DeviceSession, and otherwise uses the insecure path. The suspending helpers
 * turn SessionListener events into one Boolean or status: they register a listener, resume on a
 * deciding event, and remove the listener on resume or cancellation. The timeout wrappers retry
 * these helpers inside Tools.repeatWithTimeout and turn a null outcome into false.
 */
package com.quavorio.connect

import android.content.Context
import app.device.listener.SessionListener
import app.productconfig.ProductConfigHelper
import app.thread.AppDispatchers
import com.quavorio.discover.bean.BaseDevice
import com.quavorio.discover.bean.CombinedDevice
import com.quavorio.discover.bean.V5DeviceSession
import com.quavorio.discover.bean.bt.BaseBTDevice
import com.quavorio.discover.util.Tools
import com.quavorio.log.DebugLog
import com.quavorio.log.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Fire-and-forget insecure GATT connect. It returns without acting if the GATT session is already
 * connected or connecting, if a V3 Bluetooth link is up, if the device is offline on Bluetooth
 * while its product config supports BLE control over Bluetooth, or if there is no GATT session. It
 * reports no result; callers that need one use connectGattByType.
 */
internal fun BaseDevice<*, *, *, *, *, *>.asyncInsecureGattConnect(context: Context) {
    if (getGattSession()?.isConnected == true ||
        getGattSession()?.isConnecting == true
    ) {
        LogUtils.debug("ZentaliaMRM") {
            "asyncInsecureGattConnect: isConnected[${getGattSession()?.isConnected}],isConnecting[$this.gattSession?.isConnecting]"
        }
        return
    }
    if (isV3BtConnected()) {
        LogUtils.debug("ZentaliaMRM") {
            "asyncInsecureGattConnect: device.isSecureBleSupport[${isV3BtConnected()}]"
        }
        return
    }

    if (!isBtOnline() && ProductConfigHelper.supportsBleControlOnBt(deviceId)) {
        LogUtils.debug("ZentaliaMRM") {
            "asyncInsecureGattConnect: isBluetoothConnected[${isBtOnline()}]"
        }
        return
    }

    val session = getGattSession()
    if (session == null) {
        LogUtils.debug("ZentaliaMRM") {
            "asyncInsecureGattConnect: gattSession is null"
        }
        return
    }

    session.connect(context)
}

internal fun BaseDevice<*, *, *, *, *, *>.asyncSelfAdaptGattConnect(
    scope: CoroutineScope,
    logTag: String,
    context: Context,
    onPairing: (() -> Unit)?,
    onConnectSuc: (() -> Unit)?,
    onConnectFail: (() -> Unit)?
): Job {
    // Runs on the worker dispatcher. The returned Job lets the caller cancel the attempt, and
    // cancelling it also ends any listener wait inside through invokeOnCancellation.
    return scope.launch(AppDispatchers.workerDispatcher) {
        connectGattByType(
            logTag = logTag,
            context = context,
            onPairing = onPairing,
            onConnectSuc = onConnectSuc,
            onConnectFail = onConnectFail
        )
    }
}

suspend fun BaseDevice<*, *, *, *, *, *>.connectGattByType(
    logTag: String,
    context: Context,
    onPairing: (() -> Unit)?,
    onConnectSuc: (() -> Unit)?,
    onConnectFail: (() -> Unit)?
) {
    // The secure path is only taken for device types that implement it.
    if (isV3BtConnected()) {
        // With a V3 link on any other device type, control falls through to the insecure path
        // instead of failing.
        if (this is CombinedDevice
            || this is V5DeviceSession<*>
        ) {
            handleSecureGattConnect(
                logTag = logTag,
                context = context,
                pairing = onPairing,
                connectSuc = onConnectSuc,
                connectFail = onConnectFail
            )
            return
        }
    }
    handleInsecureGattConnect(
        logTag = logTag,
        context = context,
        connectSuc = onConnectSuc,
        connectFail = onConnectFail
    )
}

private suspend fun BaseDevice<*, *, *, *, *, *>.handleInsecureGattConnect(
    logTag: String,
    context: Context?,
    connectSuc: (() -> Unit)?,
    connectFail: (() -> Unit)?
) {
    // An authorized (secure) GATT session is torn down before falling back to the plain GATT path.
    if (isBtBonded() && !isBtAuthorized()) {
        // Bonded without authorization is taken as an existing insecure link, so success is
        // reported without reconnecting.
        LogUtils.debug(logTag) {
            "handleInSecureGattConnect() >>> [$uuid] already connected."
        }
        connectSuc?.invoke()
        return
    } else if (isBtBonded()) {
        LogUtils.debug(logTag) {
            "handleInSecureGattConnect() >>> disconnect last gatt session cause it was secure connect"
        }
        // Reaching here means the link is bonded and authorized, so it is dropped before the
        // insecure attempt.
        disconnectGatt()
    }
    LogUtils.debug(logTag) {
        "handleInSecureGattConnect() >>> start non-secure gatt connect"
    }
    // Makes up to three attempts with 500 ms pauses when the defaults are used. A null context
    // yields false here.
    val result = syncInsecureGattConnectWithTimeout(context = context)
    LogUtils.debug(logTag) {
        "handleInSecureGattConnect() >>> non-secure gatt connect result[$result]"
    }
    if (result) {
        connectSuc?.invoke()
    } else {
        connectFail?.invoke()
    }
}

/**
 * The checks run in order. A bonded and authorized link succeeds at once. A secure link still
 * connecting or connected is awaited. Only then is any other session dropped, so an in-flight
 * secure attempt is never torn down.
 */
private suspend fun BaseDevice<*, *, *, *, *, *>.handleSecureGattConnect(
    logTag: String,
    context: Context,
    pairing: (() -> Unit)?,
    connectSuc: (() -> Unit)?,
    connectFail: (() -> Unit)?
) {
    if (isBtBonded() && isBtAuthorized()) {
        LogUtils.debug(logTag) {
            "handleSecureGattConnect() >>> [$uuid] already connected."
        }
        connectSuc?.invoke()
        return
    } else if ((isBtConnecting() || isBtConnected()) && getGattSession()?.isSecure == true) {
        LogUtils.debug(logTag) {
            "handleSecureGattConnect() >>> [$uuid] already connecting."
        }
        // Only a secure session that is already in progress is awaited. PAIRING events go to
        // pairing, and the first other status decides the outcome, so any status but CONNECTED
        // counts as failure.
        val status = awaitSecureGattStatus(pairing)
        LogUtils.debug(logTag) {
            "handleSecureGattConnect() >>> [$uuid] connect result[$status]"
        }
        if (status == EnumConnectionStatus.CONNECTED) {
            connectSuc?.invoke()
        } else {
            connectFail?.invoke()
        }
        return
    } else if (isBtBonded() || isBtConnecting() || isBtConnected()) {
        LogUtils.debug(logTag) {
            "handleSecureGattConnect() >>> [$uuid] disconnect last gatt session cause it was not secure connect"
        }
        // Reached for a bonded but unauthorized link, or for a connecting or connected link whose
        // session is not secure.
        disconnectGatt()
    }
    LogUtils.debug(logTag) {
        "handleSecureGattConnect() >>> [$uuid] start secure gatt connect"
    }
    // connectGattByType only calls this for these two types. Both get the same wrapped callbacks,
    // so null caller callbacks are simply skipped. They differ only in the extra onDisconnected
    // and reporter arguments.
    if (this is CombinedDevice) {
        secureBleGattConnect(
            context = context,
            logTag = logTag,
            onPairing = { pairing?.invoke() },
            onPairFailed = { connectFail?.invoke() },
            onConnected = { connectSuc?.invoke() },
            onDisconnected = null
        )
    } else if (this is V5DeviceSession<*>) {
        secureBleGattConnect(
            context = context,
            logTag = logTag,
            onPairing = { pairing?.invoke() },
            onPairFailed = { connectFail?.invoke() },
            onConnected = { connectSuc?.invoke() },
            onDisconnected = {},
            iConnectReporter = null
        )
    } else {
        // Any other type reports failure rather than falling back to an insecure connect.
        LogUtils.error(logTag) {
            "handleSecureGattConnect() >>> [$uuid] unsupported secure BLE device type."
        }
        connectFail?.invoke()
    }
}

/**
 * Suspends until the GATT session reports a status other than PAIRING; a PAIRING event only
 * invokes the callback and keeps waiting. No connect is issued here, so it depends on an attempt
 * that is already under way.
 */
private suspend fun BaseDevice<*, *, *, *, *, *>.awaitSecureGattStatus(
    pairing: (() -> Unit)?
): EnumConnectionStatus = suspendCancellableCoroutine { continuation ->
    val listener = object : SessionListener {
        override fun onGattStatusChanged(
            status: EnumConnectionStatus,
            session: BaseGattSession<*, *, *>
        ) {
            when (status) {
                EnumConnectionStatus.PAIRING -> pairing?.invoke()
                else -> {
                    removeListener(this)
                    Tools.safeResume(continuation, status)
                }
            }
        }
    }
    continuation.invokeOnCancellation {
        removeListener(listener)
    }
    addListener(listener)
}

/**
 * Returns true at once when isBtBusy, without looking at BR/EDR state, and false when there is no
 * BR/EDR session. Otherwise a size change means success, DISCONNECTED means failure, and any other
 * status keeps waiting.
 */
suspend fun BaseDevice<*, *, *, *, *, *>.syncBrEdrConnect(context: Context?): Boolean {
    //Already connected or busy.
    if (isBtBusy()) return true
    return suspendCancellableCoroutine { outerContinuation ->
        val brEdr = getBrEdrSession()
        if (brEdr == null) {
            Tools.safeResume(outerContinuation, false)
        } else {
            // Wait for `onBrEdrSizeChanged` before resolving the connect result.
            val listener = object : SessionListener {
                override fun onBrEdrStatusChanged(
                    status: EnumConnectionStatus,
                    session: BaseBrEdrSession<*, *, *>
                ) {
                    when (status) {
                        EnumConnectionStatus.DISCONNECTED -> {
                            removeListener(this)
                            Tools.safeResume(outerContinuation, false)
                        }

                        else -> {}
                    }
                }

                override fun onBrEdrSizeChanged(
                    size: Int,
                    session: BaseBrEdrSession<*, *, *>
                ) {
                    removeListener(this)
                    Tools.safeResume(outerContinuation, true)
                }
            }
            outerContinuation.invokeOnCancellation {
                removeListener(listener)
            }
            addListener(listener)
            // The listener is added before connect3 so an early event reaches it. With a null
            // context no connect is started, and only a later event or cancellation ends the wait.
            context?.let { brEdr.connect3(it) }
        }
    }
}

suspend fun BaseDevice<*, *, *, *, *, *>.syncBrEdrConnectWithTimeout(
    context: Context?,
    repeatTimes: Int = 3,
    timeoutMills: Long = 15 * 1000L
): Boolean {
    // Return `false` if all attempts time out or still are not alive after each attempt.
    return Tools.repeatWithTimeout(
        repeatTimes = repeatTimes,
        timeoutMills = timeoutMills
    ) {
        // A null context gives false without any attempt.
        if (context == null) return@repeatWithTimeout false
        // The local repeatTimes shadows the parameter. The do-while makes one try plus one per
        // remaining count, so the default 3 gives up to 4 calls to syncBrEdrConnect per block,
        // stopping at the first true.
        var repeatTimes = repeatTimes
        var result = false
        do {
            result = syncBrEdrConnect(context)
        } while (!result && repeatTimes-- > 0)
        return@repeatWithTimeout result
    } ?: false
}

/**
 * Chooses from the current state whether to reuse, await or restart the insecure link. Bonded
 * without authorization is success, and connecting without authorization is awaited without a new
 * connect. Any other state leads to a fresh connect.
 */
suspend fun BaseDevice<*, *, *, *, *, *>.connectInsecureGatt(
    context: Context?
): Boolean {
    if (isBtBonded() && !isBtAuthorized()) {
        return true
    } else if (isBtConnecting() && !isBtAuthorized()) {
        return connectInsecureGattSession(context = context, needConnect = false)
    } else if (isBtBonded() || isBtConnecting() && isBtAuthorized()) {
        disconnectGatt()
    }
    return connectInsecureGattSession(context = context, needConnect = true)
}

/**
 * Resolves true on the first GATT size change and false on DISCONNECTED; other statuses keep
 * waiting, and a missing session gives false. With needConnect false it only waits on an attempt
 * already under way.
 */
private suspend fun BaseDevice<*, *, *, *, *, *>.connectInsecureGattSession(
    context: Context?,
    needConnect: Boolean
): Boolean = suspendCancellableCoroutine { outerContinuation ->
    val gattSession = getGattSession()
    if (gattSession == null) {
        Tools.safeResume(outerContinuation, false)
    } else {
        val listener = object : SessionListener {
            override fun onGattStatusChanged(
                status: EnumConnectionStatus,
                session: BaseGattSession<*, *, *>
            ) {
                when (status) {
                    EnumConnectionStatus.DISCONNECTED -> {
                        removeListener(this)
                        Tools.safeResume(outerContinuation, false)
                    }

                    else -> {}
                }
            }

            override fun onGattSizeChanged(
                size: Int,
                session: BaseGattSession<*, *, *>
            ) {
                removeListener(this)
                Tools.safeResume(outerContinuation, true)
            }
        }
        outerContinuation.invokeOnCancellation {
            removeListener(listener)
        }
        addListener(listener)
        // Connect is issued after the listener is attached so early events reach it; a null
        // context skips the connect.
        if (needConnect) {
            DebugLog.debug("CommonExts", "syncInsecureGattConnect connect called")
            context?.let { gattSession.connect(it) }
        }
    }
}

suspend fun BaseDevice<*, *, *, *, *, *>.syncInsecureGattConnectWithTimeout(
    context: Context?,
    repeatTimes: Int = 2,
    timeoutMills: Long = 15 * 1000L
): Boolean {
    // Return `false` if all attempts time out or still are not alive after each attempt.
    return Tools.repeatWithTimeout(
        repeatTimes = repeatTimes,
        timeoutMills = timeoutMills
    ) {
        if (context == null) return@repeatWithTimeout false
        // Trace with the default 2. The first try fails, the count drops to 1 and it waits 500 ms
        // before a second try. That fails, the count drops to 0 and a third try follows the pause.
        // When that fails too, the count reaches -1 and false is returned after one more pause.
        var repeatTimes = repeatTimes
        var result = connectInsecureGatt(context = context)
        while (!result) {
            // A null btDevice gives a null reason, which never matches, so retrying goes on.
            // Reason code 5 stops retrying at once, without the pause.
            val disconnectReason = btDevice?.disconnectReason
            val disconnectByUser = disconnectReason == 5
            if (disconnectByUser) {
                return@repeatWithTimeout false
            }
            repeatTimes--
            delay(500)
            if (repeatTimes < 0) {
                return@repeatWithTimeout false
            }
            result = connectInsecureGatt(context = context)
        }
        return@repeatWithTimeout result
    } ?: false
}

/**
 * True only when Bluetooth is online, Wi-Fi is not, and none of the busy, bonded, authorized or
 * connecting flags is set.
 */
fun BaseDevice<*, *, *, *, *, *>.isOnlyBluetoothConnected(): Boolean {
    return !isWiFiOnline() && isBtOnline()
            && !isBtBusy()
            && !isBtBonded()
            && !isBtAuthorized()
            && !isBtConnecting()
}

fun BaseDevice<*, *, *, *, *, *>.connectBrEdr(context: Context) {
    // Non-suspending and without a result. It skips when BR/EDR is connected or connecting, and
    // does nothing when there is no BR/EDR session.
    if (getBrEdrSession()?.isConnected() == true ||
        getBrEdrSession()?.isConnecting() == true
    ) {
        return
    }
    getBrEdrSession()?.connect3(context)
}

/**
 * Both device-level disconnect helpers act through btDevice, so they do nothing when it is null.
 */
fun BaseDevice<*, *, *, *, *, *>.disconnectBrEdr() = btDevice?.disconnectBrEdrSession()

fun BaseBTDevice<*, *>.disconnectBrEdrSession() {
    getBrEdrSession()?.close()
}

fun BaseDevice<*, *, *, *, *, *>.disconnectGatt() = btDevice?.disconnectGattSession()

fun BaseBTDevice<*, *>.disconnectGattSession() {
    getGattSession()?.disconnect()
}

/**
 * Disconnects only the SPP session; the GATT and BR/EDR sessions are left as they are.
 */
fun BaseBTDevice<*, *>.stopDeviceService() {
    sppSession?.disconnect()
}
