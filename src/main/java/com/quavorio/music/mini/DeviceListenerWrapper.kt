/*
 * Base session listener for one device, identified by uuid, that passes every connection callback
 * on to the interface defaults and adds two helpers for subclasses. A per-action throttle
 * remembers when each action was last marked, and updatePlayerItem hands the uuid to the updater
 * on the main dispatcher through the supplied scope.
 */
package com.quavorio.music.mini

import app.device.listener.SessionListener
import app.thread.AppDispatchers
import com.quavorio.connect.BaseBrEdrSession
import com.quavorio.connect.BaseGattSession
import com.quavorio.connect.EnumConnectionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

abstract class DeviceListenerWrapper(
    internal val uuid: String,
    internal val coroutineScope: CoroutineScope,
    internal val updater: (String) -> Unit
) : SessionListener {
    /**
     * Maps an action key to the wall-clock millis at which it was last marked.
     */
    private val lastActionTimes = HashMap<String, Long>()

    override fun onBrEdrStatusChanged(status: EnumConnectionStatus, session: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrStatusChanged(status, session)
    }

    override fun onBrEdrData(data: ByteArray) {
        super.onBrEdrData(data)
    }

    override fun onGattStatusChanged(status: EnumConnectionStatus, session: BaseGattSession<*, *, *>) {
        super.onGattStatusChanged(status, session)
    }

    override fun onGattSizeChanged(size: Int, session: BaseGattSession<*, *, *>) {
        super.onGattSizeChanged(size, session)
    }

    override fun onGattData(data: ByteArray) {
        super.onGattData(data)
    }

    override fun onGattError(exception: Exception, session: BaseGattSession<*, *, *>) {
        super.onGattError(exception, session)
    }

    override fun onBrEdrSizeChanged(size: Int, session: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrSizeChanged(size, session)
    }
    override fun onBrEdrError(exception: Exception, session: BaseBrEdrSession<*, *, *>) {
        super.onBrEdrError(exception, session)
    }

    protected fun getCoroutineScope(): CoroutineScope {
        return coroutineScope
    }

    protected fun getUpdater(): ((String)-> Unit) {
        return updater
    }

    fun getUuid(): String {
        return uuid
    }

    /**
     * 过滤 ：节流
     */
    protected fun isActionThrottled(action: String): Boolean {
        // Checking does not record a time: if marked at 10000, a check at 12000 is throttled and
        // one at 13000 is not, since 3000 is not below 3000; abs also throttles if the clock moved
        // back by less than 3 s.
        val lastTime = lastActionTimes[action]
        return lastTime != null && abs(System.currentTimeMillis() - lastTime) < 3000L
    }

    fun markActionTime(action: String) {
        lastActionTimes[action] = System.currentTimeMillis()
    }

    protected open fun updatePlayerItem() {
        // Runs the updater on the main dispatcher whatever thread calls this.
        coroutineScope.launch(AppDispatchers.mainDispatcher) {
            updater(uuid)
        }
    }
}
